/*
 * Loads only when ademma.tracking.filter.enabled is set to true. It builds a TrackingFilter, gives
 * it a path matcher for the excluded URL patterns when any are configured, and wraps the filter in
 * a FilterRegistrationBean so the servlet container runs it.
 */
package com.calnono.ademma.common.config;

import com.calnono.ademma.common.filter.TrackingFilter;
import com.calnono.ademma.common.utils.helper.AdemmaUrlPathMatcher;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@ConditionalOnProperty(name = "ademma.tracking.filter.enabled", havingValue = "true")
@Configuration
public class TrackingConfig {

    private static final Logger log = LoggerFactory.getLogger(TrackingConfig.class);

    /**
     * Spring splits a comma-separated value into this array; the placeholder has no default value.
     */
    @Value("${ademma.tracking.filter.excludedUrls}")
    private String[] excludedUrls;

    @Bean
    public TrackingFilter trackingFilter() {

        final TrackingFilter filter = new TrackingFilter();
        // With a null or empty array no matcher is set, and the filter keeps whatever matcher it
        // starts with.
        if (ArrayUtils.isNotEmpty(excludedUrls)) {
            filter.setMatcher(new AdemmaUrlPathMatcher(excludedUrls));
        }

        log.info("Configured ADeMMA TrackingFilter with excludedUrls: '{}'", excludedUrls);

        return filter;
    }

    @Bean
    @DependsOn("trackingFilter")
    public FilterRegistrationBean<TrackingFilter> filterRegistrationBean(final TrackingFilter trackingFilter) {

        // No URL patterns are added, so Spring Boot maps the filter to every request path.
        final FilterRegistrationBean<TrackingFilter> registrationBean = new FilterRegistrationBean<>(trackingFilter);
        registrationBean.setFilter(trackingFilter);
        return registrationBean;
    }

}

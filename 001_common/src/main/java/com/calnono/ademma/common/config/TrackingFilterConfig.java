package com.calnono.ademma.common.config;

import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds "ademma.tracking.filter". Unlike TrackingConfig, this bean is always present, so error
 * handling can tell whether the tracking filter is on; enabled is false when the property is
 * absent.
 */
@Configuration
@ConfigurationProperties("ademma.tracking.filter")
public class TrackingFilterConfig {

    /**
     * Setter written out so JavaBean binding can set the flag; without it the value would stay
     * false.
     */
    @Getter
    private boolean enabled;

    public void setEnabled(final boolean enabled) {

        this.enabled = enabled;
    }
}

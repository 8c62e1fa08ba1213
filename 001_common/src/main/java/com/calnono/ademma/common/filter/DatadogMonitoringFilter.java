/*
 * Servlet filter that runs last among ordered filters and at most once per request. For each
 * request the service selects, it stores monitoring attributes on the request and then passes it
 * down the chain. The service decides both which requests reach the filter and which attributes
 * are written. The filter acts only when monitoring or service-call monitoring is switched on.
 * Failures in its own work are logged and never stop the request from being served.
 */
package com.calnono.ademma.common.filter;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.LOWEST_PRECEDENCE)
public class DatadogMonitoringFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(DatadogMonitoringFilter.class);

    private final DatadogMonitoringService datadogMonitoringService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
        throws ServletException, IOException {
    	// Records whether the chain has started, so the catch block can tell a failure in this
    	// filter from one raised downstream.
    	boolean chainCalled = false;
    	try {
    		if (datadogMonitoringService != null
    		    && (datadogMonitoringService.isEnabled() || datadogMonitoringService.isServiceCallEnabled())) {
    			String method = request.getMethod();
    			String uri = request.getRequestURI();
    			log.debug("DatadogMonitoringFilter. Request to process: URI: '{}', method: '{}'", uri, method);
				datadogMonitoringService.setDatadogAttributesInRequest(request);
				// Read back only for logging; it is null when neither a header nor an endpoint
				// list supplied a code.
				String apiCode = (String)request.getAttribute("DATADOG_MONITORING_API_CODE");
				log.debug("DatadogMonitoringFilter. Activated for URI: '{}', method: '{}', apiCode: '{}'", uri, method, apiCode);
    		} else {
    			log.debug("DatadogMonitoringFilter. DatadogMonitoring is not active. Nothing to do in this filter");
    		}   		
    		chainCalled = true;
    		filterChain.doFilter(request, response);
    	} catch(Exception exc) {
    		// An exception from downstream is passed on; the chain is never run twice.
    		if (chainCalled) {
    			throw exc;
    		}
    		log.error("DatadogMonitoringFilter. Exception {}", exc.toString(), exc);
    		// When monitoring itself failed, the chain still runs once here.
    		filterChain.doFilter(request, response);
    		return;
    	}
    }

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) throws ServletException {
		// Requests the service does not select skip this filter entirely, so doFilterInternal only
		// sees monitored requests.
		boolean shouldNotFilter = !datadogMonitoringService.mustMonitorRequest(request);
		log.debug("DatadogMonitoringFilter. URI '{}' with method '{}' filtered='{}'", request.getRequestURI(), request.getMethod(), shouldNotFilter);
		return shouldNotFilter;
    }

    public DatadogMonitoringFilter(DatadogMonitoringService datadogMonitoringService) {
		this.datadogMonitoringService = datadogMonitoringService;
	}

}

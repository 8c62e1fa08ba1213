/*
 * Decides which requests are monitored, stamps monitoring attributes onto a request, and reports
 * both monitoring switches.
 */
package com.calnono.ademma.common.filter;

import jakarta.servlet.http.HttpServletRequest;

public interface DatadogMonitoringService {

    void setDatadogAttributesInRequest(HttpServletRequest request);

    boolean mustMonitorRequest(HttpServletRequest request);

    boolean isEnabled();

	boolean isServiceCallEnabled();
	
}

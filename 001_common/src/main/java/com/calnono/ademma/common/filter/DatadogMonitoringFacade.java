/*
 * Records a monitoring log entry for a request, built from an error result's codes and message.
 */
package com.calnono.ademma.common.filter;

import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;

import jakarta.servlet.http.HttpServletRequest;

public interface DatadogMonitoringFacade {

    void logDatadogMonitoringIfNecessary(HttpServletRequest httpServletRequest, RestErrorWithInternalCode result);

}

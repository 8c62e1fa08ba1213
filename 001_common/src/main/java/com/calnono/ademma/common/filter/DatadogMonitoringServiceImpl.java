/*
 * Reads monitoring settings once at construction, turning three JSON execution-time group lists
 * and an endpoint list into objects that stay fixed for every later request. The filter and the
 * facade share this state. The filter calls mustMonitorRequest through shouldNotFilter and then
 * setDatadogAttributesInRequest. logDatadogMonitoringIfNecessary repeats the same check and
 * stamping before logging an entry built from an error result. When no endpoint list was
 * configured every request qualifies; otherwise only matching requests do.
 */
package com.calnono.ademma.common.filter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calnono.ademma.common.config.DatadogMonitoringProperties;
import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringArguments;
import com.calnono.ademma.common.model.dto.monitoring.Endpoint;
import com.calnono.ademma.common.model.dto.monitoring.ExecutionTimeGroup;
import com.calnono.ademma.common.utils.formatter.JsonUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;

@Service
class DatadogMonitoringServiceImpl implements DatadogMonitoringService, DatadogMonitoringFacade {

    private static final Logger log = LoggerFactory.getLogger(DatadogMonitoringServiceImpl.class);

    private boolean enabled;
    
    private boolean serviceCallEnabled;

    private List<ExecutionTimeGroup> executionTimeGroupList;

    private List<ExecutionTimeGroup> externalExecutionTimeGroupList;

    private List<ExecutionTimeGroup> serviceCallExecutionTimeGroupList;

    /**
     * Stays null when the endpoint property is blank, which mustMonitorRequest reads as monitor
     * everything; after a configuration failure it holds an empty set that matches nothing.
     */
    private DatadogMonitoringEndpoints datadogMonitoringEndpoints;

    DatadogMonitoringServiceImpl(DatadogMonitoringProperties datadogMonitoringProperties) {
    	this.enabled = datadogMonitoringProperties.isEnabled();
    	this.serviceCallEnabled = datadogMonitoringProperties.isServiceCallEnabled();
    	String listExecutionTimeGroupString = datadogMonitoringProperties.getExecutionTimeGroupList();
    	String listExternalExecutionTimeGroupString = datadogMonitoringProperties.getExternalExecutionTimeGroupList();
    	String listServiceCallExecutionTimeGroupString = datadogMonitoringProperties.getServiceCallExecutionTimeGroupList();
    	// Each group list is parsed only when its string has non-whitespace text; a blank or null
    	// string gives an empty list without a parse attempt.
    	try {
			TypeReference<List<ExecutionTimeGroup>> typeReference = new TypeReference<List<ExecutionTimeGroup>>(){};
    		if (StringUtils.isNotBlank(listExecutionTimeGroupString)) {
    			List<?> unknownTypeList = JsonUtils.stringToList(listExecutionTimeGroupString, typeReference);
    			List<ExecutionTimeGroup> listExecutionTimeGroup = unknownTypeList.stream()
    	    			  .map(ExecutionTimeGroup.class::cast)
    			    	  .collect(Collectors.toList());
        		this.executionTimeGroupList = listExecutionTimeGroup;
    		}
    		else {
        		this.executionTimeGroupList = new ArrayList<>();
    		}
			if (StringUtils.isNotBlank(listExternalExecutionTimeGroupString)) {
				List<?> unknownTypeList = JsonUtils.stringToList(listExternalExecutionTimeGroupString, typeReference);
    			List<ExecutionTimeGroup> listExternalExecutionTimeGroup = unknownTypeList.stream()
    			  .map(ExecutionTimeGroup.class::cast)
    			  .collect(Collectors.toList());
        		this.externalExecutionTimeGroupList = listExternalExecutionTimeGroup;
			}
			else {
        		this.externalExecutionTimeGroupList = new ArrayList<>();
			}
			if (StringUtils.isNotBlank(listServiceCallExecutionTimeGroupString)) {
				List<?> unknownTypeList = JsonUtils.stringToList(listServiceCallExecutionTimeGroupString, typeReference);
    			List<ExecutionTimeGroup> listServiceCallExecutionTimeGroup = unknownTypeList.stream()
    			  .map(ExecutionTimeGroup.class::cast)
    			  .collect(Collectors.toList());
        		this.serviceCallExecutionTimeGroupList = listServiceCallExecutionTimeGroup;
			}
			else {
	    		this.serviceCallExecutionTimeGroupList = new ArrayList<>();
			}
			// Endpoints are parsed after the group lists, so a failure in any group list skips
			// this step and lands in the catch.
			if (StringUtils.isNotBlank(datadogMonitoringProperties.getEndpointList())) {
					// Bad JSON here does not reach the catch below, because
					// DatadogMonitoringEndpoints logs the error and keeps an empty list itself;
					// either way no request then matches.
					datadogMonitoringEndpoints = new DatadogMonitoringEndpoints(datadogMonitoringProperties.getEndpointList());
			}
			log.info("Configured ADeMMA DatadogMonitoringFilter with enabled '{}', service-call-enabled '{}', endpoint-list '{}', execution-time-group-list '{}' and service-call-execution-time-group-list '{}'",
				enabled, serviceCallEnabled, datadogMonitoringEndpoints, listExecutionTimeGroupString, listServiceCallExecutionTimeGroupString);
    	} catch(Exception e) {
            log.error("An exception occurred during DatadogMonitoringFilter configuration {}", e.toString(), e);
    		// All four structures are reset, since parsing may have stopped part-way with some
    		// lists assigned and others still null.
    		this.executionTimeGroupList = new ArrayList<>();
    		this.externalExecutionTimeGroupList = new ArrayList<>();
    		this.serviceCallExecutionTimeGroupList = new ArrayList<>();
        	// An empty endpoint set rather than null, so after a configuration error no request is
        	// selected for monitoring.
        	datadogMonitoringEndpoints = new DatadogMonitoringEndpoints("[]");
    	}
    }

    @Override
    public void setDatadogAttributesInRequest(HttpServletRequest request) {
        // Method and URI are wrapped in an Endpoint only so they can be compared with the
        // configured rules.
        Endpoint requestEndpoint = new Endpoint();
        requestEndpoint.setMethod(request.getMethod());
        requestEndpoint.setUri(request.getRequestURI());
        // A non-blank header value takes priority over the configured lookup. A lookup with no
        // match stores an empty string. With no header and no endpoint list, no API code attribute
        // is set.
        String apiCodeFromHeader = request.getHeader("x-datadog-monitoring-api-code");
        if (StringUtils.isNotBlank(apiCodeFromHeader)) {
            request.setAttribute("DATADOG_MONITORING_API_CODE", apiCodeFromHeader);
        } else if (datadogMonitoringEndpoints != null) {
        	request.setAttribute("DATADOG_MONITORING_API_CODE", datadogMonitoringEndpoints.findApiCodeOfEndpoint(requestEndpoint));
        }
        // Flags are stored as the strings "true" or "false"; the group lists are stored as the
        // same list instances for every request.
        request.setAttribute("DATADOG_MONITORING_ENABLED", String.valueOf(enabled));
        request.setAttribute("DATADOG_MONITORING_SERVICE_CALL_ENABLED", String.valueOf(serviceCallEnabled));
        request.setAttribute("DATADOG_MONITORING_EXECUTION_TIME_GROUP_LIST", executionTimeGroupList);
        request.setAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST", externalExecutionTimeGroupList);
        request.setAttribute("DATADOG_MONITORING_SERVICE_CALL_EXECUTION_TIME_GROUP_LIST", serviceCallExecutionTimeGroupList);
        // Start time in milliseconds since the epoch, taken when the attributes are set.
        request.setAttribute("DATADOG_MONITORING_INIT_TIMESTAMP", new Date().getTime());
    }

    @Override
    public boolean mustMonitorRequest(HttpServletRequest request) {
        if (datadogMonitoringEndpoints == null) {
        	return true;
        }else {
            Endpoint requestEndpoint = new Endpoint();
            requestEndpoint.setMethod(request.getMethod());
            requestEndpoint.setUri(request.getRequestURI());
    		return datadogMonitoringEndpoints.containsEndpoint(requestEndpoint);
        }
    }

    @Override
    public void logDatadogMonitoringIfNecessary(HttpServletRequest httpServletRequest,
            RestErrorWithInternalCode result) {
    	// Uses the same selection as the filter, so error logging is skipped for requests the
    	// filter also ignores.
    	if (!mustMonitorRequest(httpServletRequest)) {
    		return;
    	}
    	// Attributes are set again, overwriting any from the filter, including the start
    	// timestamp, before the request is wrapped and handed to the logging helper.
    	setDatadogAttributesInRequest(httpServletRequest);
    	WebRequest webRequest = new ServletWebRequest(httpServletRequest);
    	DatadogMonitoringArguments datadogMonitoringArguments = createDatadogMonitoringArguments(result);
    	LoggingUtils.logDatadogMonitoring(log, webRequest, datadogMonitoringArguments);
    }

    private DatadogMonitoringArguments createDatadogMonitoringArguments(RestErrorWithInternalCode restErrorWIC) {
        // The numeric code becomes text; the other fields are passed through unchanged.
        String responseCode = String.valueOf(restErrorWIC.getCode());
        String internalErrorCode = restErrorWIC.getInternalCode();
        String errorMessage = restErrorWIC.getMessage();
        String errorDescription = restErrorWIC.getDescription();
        DatadogMonitoringArguments datadogMonitoringArguments = new DatadogMonitoringArguments();
        datadogMonitoringArguments.setResponseCode(responseCode);
        datadogMonitoringArguments.setInternalErrorCode(internalErrorCode);
        datadogMonitoringArguments.setErrorMessage(errorMessage);
        datadogMonitoringArguments.setErrorDescription(errorDescription);
        return datadogMonitoringArguments;
    }

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isServiceCallEnabled() {
		return serviceCallEnabled;
	}

}

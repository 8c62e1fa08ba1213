/*
 * Flat record of one outbound service call made while handling a request. It repeats the request's
 * API code, client id, timestamp and trace id, so a call entry can be matched to its parent
 * request entry. It adds the call's id, its response codes, its duration with a group label, and
 * error details. Every key is upper snake case and is declared the same on both field and setter.
 * ALWAYS makes all ten keys appear, with nulls for unset values.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatadogMonitoringServiceCallData {
    /**
     * These first four keys share their names with DatadogMonitoringData, so both records can be
     * grouped by API_CODE, CLIENT_ID or TRACE_ID.
     */
    @JsonProperty("API_CODE")
    private String apiCode;

    @JsonProperty("CLIENT_ID")
    private String clientId;

    @JsonProperty("TIMESTAMP")
    private String timestamp;

    @JsonProperty("TRACE_ID")
    private String traceId;

    /**
     * The call id is a free string, and nothing here checks that it is unique within a trace.
     */
    @JsonProperty("SERVICE_CALL_ID")
    private String serviceCallId;

    /**
     * Two codes are kept for the call: the response code and an internal one. Either may be null
     * and is then emitted as null.
     */
    @JsonProperty("SERVICE_CALL_RESPONSE_CODE")
    private String serviceCallResponseCode;

    @JsonProperty("SERVICE_CALL_INTERNAL_RESPONSE_CODE")
    private String serviceCallInternalResponseCode;

    /**
     * A boxed Long lets an unmeasured call duration serialize as null rather than 0.
     */
    @JsonProperty("SERVICE_CALL_EXECUTION_TIME")
    private Long serviceCallExecutionTime;

    /**
     * The group label is stored as given, and nothing here derives it from
     * serviceCallExecutionTime.
     */
    @JsonProperty("SERVICE_CALL_EXECUTION_TIME_GROUP")
    private String serviceCallExecutionTimeGroup;

    /**
     * All error information for the call is held in this one string, unlike the three separate
     * error fields on DatadogMonitoringData.
     */
    @JsonProperty("SERVICE_CALL_ERROR_DETAILS")
    private String serviceCallErrorDetails;

    public String getApiCode() {
        return apiCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getServiceCallId() {
        return serviceCallId;
    }

    public String getServiceCallResponseCode() {
        return serviceCallResponseCode;
    }

    public String getServiceCallInternalResponseCode() {
        return serviceCallInternalResponseCode;
    }

    public Long getServiceCallExecutionTime() {
        return serviceCallExecutionTime;
    }

    public String getServiceCallExecutionTimeGroup() {
        return serviceCallExecutionTimeGroup;
    }

    public String getServiceCallErrorDetails() {
        return serviceCallErrorDetails;
    }

    @JsonProperty("API_CODE")
    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    @JsonProperty("CLIENT_ID")
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @JsonProperty("TIMESTAMP")
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("TRACE_ID")
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @JsonProperty("SERVICE_CALL_ID")
    public void setServiceCallId(String serviceCallId) {
        this.serviceCallId = serviceCallId;
    }

    @JsonProperty("SERVICE_CALL_RESPONSE_CODE")
    public void setServiceCallResponseCode(String serviceCallResponseCode) {
        this.serviceCallResponseCode = serviceCallResponseCode;
    }

    @JsonProperty("SERVICE_CALL_INTERNAL_RESPONSE_CODE")
    public void setServiceCallInternalResponseCode(String serviceCallInternalResponseCode) {
        this.serviceCallInternalResponseCode = serviceCallInternalResponseCode;
    }

    @JsonProperty("SERVICE_CALL_EXECUTION_TIME")
    public void setServiceCallExecutionTime(Long serviceCallExecutionTime) {
        this.serviceCallExecutionTime = serviceCallExecutionTime;
    }

    @JsonProperty("SERVICE_CALL_EXECUTION_TIME_GROUP")
    public void setServiceCallExecutionTimeGroup(String serviceCallExecutionTimeGroup) {
        this.serviceCallExecutionTimeGroup = serviceCallExecutionTimeGroup;
    }

    /**
     * If this key were changed apart from the field annotation, read and write names would no
     * longer match.
     */
    @JsonProperty("SERVICE_CALL_ERROR_DETAILS")
    public void setServiceCallErrorDetails(String serviceCallErrorDetails) {
        this.serviceCallErrorDetails = serviceCallErrorDetails;
    }

    @Override
    public String toString() {
        // The output lists all ten fields in declaration order, and nulls print as "null".
        return "DatadogMonitoringServiceCallData(" +
                "apiCode=" + getApiCode() +
                ", clientId=" + getClientId() +
                ", timestamp=" + getTimestamp() +
                ", traceId=" + getTraceId() +
                ", serviceCallId=" + getServiceCallId() +
                ", serviceCallResponseCode=" + getServiceCallResponseCode() +
                ", serviceCallInternalResponseCode=" + getServiceCallInternalResponseCode() +
                ", serviceCallExecutionTime=" + getServiceCallExecutionTime() +
                ", serviceCallExecutionTimeGroup=" + getServiceCallExecutionTimeGroup() +
                ", serviceCallErrorDetails=" + getServiceCallErrorDetails() +
                ")";
    }
}

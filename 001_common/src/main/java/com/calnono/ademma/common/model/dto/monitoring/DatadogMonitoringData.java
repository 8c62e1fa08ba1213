/*
 * Flat record of one monitored request: response code, API code, client, timestamp, trace id, two
 * execution times with their group labels, and three error fields. It travels inside the
 * DatadogMonitoring envelope under upper-snake-case JSON keys. Every property has the same key on
 * both its field and its setter, so the names written on output are the names accepted on input.
 * Unset values are emitted as JSON null rather than left out.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ALWAYS overrides the envelope's NON_NULL rule at this level, so every one of the twelve keys
 * appears in the output even when its value is null.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatadogMonitoringData {

    @JsonProperty("RESPONSE_CODE")
    private String responseCode;

    @JsonProperty("API_CODE")
    private String apiCode;

    @JsonProperty("CLIENT_ID")
    private String clientId;

    /**
     * The timestamp is kept as an opaque string, and no format is parsed or enforced here.
     */
    @JsonProperty("TIMESTAMP")
    private String timestamp;

    @JsonProperty("TRACE_ID")
    private String traceId;

    /**
     * A boxed Long is used so that an unmeasured time stays null and serializes as null instead of
     * 0.
     */
    @JsonProperty("EXECUTION_TIME")
    private Long executionTime;

    /**
     * Held apart from EXECUTION_TIME, so the external part and the overall time are reported as
     * two separate values.
     */
    @JsonProperty("EXTERNAL_EXECUTION_TIME")
    private Long externalExecutionTime;

    /**
     * The group is free text, and nothing in this class links it to executionTime or checks that
     * it fits that value.
     */
    @JsonProperty("EXECUTION_TIME_GROUP")
    private String executionTimeGroup;

    @JsonProperty("EXTERNAL_EXECUTION_TIME_GROUP")
    private String externalExecutionTimeGroup;

    /**
     * A successful request may leave the three error fields null, and they still appear in the
     * JSON as nulls.
     */
    @JsonProperty("INTERNAL_ERROR_CODE")
    private String internalErrorCode;

    @JsonProperty("ERROR_MESSAGE")
    private String errorMessage;

    @JsonProperty("ERROR_DESCRIPTION")
    private String errorDescription;

    public String getResponseCode() {
        return responseCode;
    }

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

    public Long getExecutionTime() {
        return executionTime;
    }

    public Long getExternalExecutionTime() {
        return externalExecutionTime;
    }

    public String getExecutionTimeGroup() {
        return executionTimeGroup;
    }

    public String getExternalExecutionTimeGroup() {
        return externalExecutionTimeGroup;
    }

    public String getInternalErrorCode() {
        return internalErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * If the key on this setter were changed without changing the field's key, reads and writes
     * would use different names.
     */
    @JsonProperty("RESPONSE_CODE")
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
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

    @JsonProperty("EXECUTION_TIME")
    public void setExecutionTime(Long executionTime) {
        this.executionTime = executionTime;
    }

    @JsonProperty("EXTERNAL_EXECUTION_TIME")
    public void setExternalExecutionTime(Long externalExecutionTime) {
        this.externalExecutionTime = externalExecutionTime;
    }

    @JsonProperty("EXECUTION_TIME_GROUP")
    public void setExecutionTimeGroup(String executionTimeGroup) {
        this.executionTimeGroup = executionTimeGroup;
    }

    @JsonProperty("EXTERNAL_EXECUTION_TIME_GROUP")
    public void setExternalExecutionTimeGroup(String externalExecutionTimeGroup) {
        this.externalExecutionTimeGroup = externalExecutionTimeGroup;
    }

    @JsonProperty("INTERNAL_ERROR_CODE")
    public void setInternalErrorCode(String internalErrorCode) {
        this.internalErrorCode = internalErrorCode;
    }

    @JsonProperty("ERROR_MESSAGE")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JsonProperty("ERROR_DESCRIPTION")
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        // The output lists all twelve fields in declaration order, and a null value prints as the
        // text "null".
        return "DatadogMonitoringData(" +
                "responseCode=" + getResponseCode() +
                ", apiCode=" + getApiCode() +
                ", clientId=" + getClientId() +
                ", timestamp=" + getTimestamp() +
                ", traceId=" + getTraceId() +
                ", executionTime=" + getExecutionTime() +
                ", externalExecutionTime=" + getExternalExecutionTime() +
                ", executionTimeGroup=" + getExecutionTimeGroup() +
                ", externalExecutionTimeGroup=" + getExternalExecutionTimeGroup() +
                ", internalErrorCode=" + getInternalErrorCode() +
                ", errorMessage=" + getErrorMessage() +
                ", errorDescription=" + getErrorDescription() +
                ")";
    }
}

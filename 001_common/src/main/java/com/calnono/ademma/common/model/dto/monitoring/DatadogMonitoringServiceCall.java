/*
 * Envelope that puts one DatadogMonitoringServiceCallData under the JSON key
 * "DATADOG_MONITORING_SERVICE_CALL". With NON_NULL, a missing payload leaves out the key. Unknown
 * keys are ignored when reading.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatadogMonitoringServiceCall {
    @JsonProperty("DATADOG_MONITORING_SERVICE_CALL")
    private DatadogMonitoringServiceCallData datadogMonitoringServiceCallData;

    public DatadogMonitoringServiceCallData getDatadogMonitoringServiceCallData() {
        return datadogMonitoringServiceCallData;
    }

    /**
     * The setter repeats the key so that reading binds the same name the field writes.
     */
    @JsonProperty("DATADOG_MONITORING_SERVICE_CALL")
    public void setDatadogMonitoringServiceCallData(DatadogMonitoringServiceCallData datadogMonitoringServiceCallData) {
        this.datadogMonitoringServiceCallData = datadogMonitoringServiceCallData;
    }

    @Override
    public String toString() {
        return "DatadogMonitoringServiceCall(" +
                "datadogMonitoringServiceCallData=" + getDatadogMonitoringServiceCallData() +
                ")";
    }
}

/*
 * Wraps one DatadogMonitoringData payload under the single JSON key "DATADOG_MONITORING", so
 * Jackson writes and reads it as a one-field envelope. Because of NON_NULL, an unset payload drops
 * the key and the object serializes as {}. Unknown keys in incoming JSON are skipped instead of
 * failing the read.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatadogMonitoring {
    @JsonProperty("DATADOG_MONITORING")
    private DatadogMonitoringData datadogMonitoringData;

    public DatadogMonitoringData getDatadogMonitoringData() {
        return datadogMonitoringData;
    }

    /**
     * The setter repeats the upper-case key so that reads bind the same name that the field
     * annotation uses for writes.
     */
    @JsonProperty("DATADOG_MONITORING")
    public void setDatadogMonitoringData(DatadogMonitoringData datadogMonitoringData) {
        this.datadogMonitoringData = datadogMonitoringData;
    }

    @Override
    public String toString() {
        return "DatadogMonitoring(" +
                "datadogMonitoringData=" + getDatadogMonitoringData() +
                ")";
    }
}

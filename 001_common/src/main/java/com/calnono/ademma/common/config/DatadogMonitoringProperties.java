/*
 * Holds the settings bound from the ademma.datadog.monitoring prefix: two on/off switches and four
 * values kept as plain strings. Spring Boot fills the fields through the setters while binding,
 * and Lombok's getters expose them.
 */
package com.calnono.ademma.common.config;

import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("ademma.datadog.monitoring")
public class DatadogMonitoringProperties {

    /**
     * Defaults to false when the property is absent, as serviceCallEnabled does.
     */
    @Getter
    private boolean enabled;

    @Getter
    private boolean serviceCallEnabled;

    /**
     * Stored as one raw string. This class does no splitting or checking, and the field stays null
     * when the property is unset.
     */
    @Getter
    private String endpointList;

    @Getter
    private String executionTimeGroupList;

    @Getter
    private String externalExecutionTimeGroupList;

    @Getter
    private String serviceCallExecutionTimeGroupList;

    public void setEnabled(final boolean enabled) {

        this.enabled = enabled;
    }

    public void setServiceCallEnabled(final boolean serviceCallEnabled) {

        this.serviceCallEnabled = serviceCallEnabled;
    }

    public void setEndpointList(final String endpointList) {

        this.endpointList = endpointList;
    }

    public void setExecutionTimeGroupList(final String executionTimeGroupList) {

        this.executionTimeGroupList = executionTimeGroupList;
    }

    public void setExternalExecutionTimeGroupList(final String externalExecutionTimeGroupList) {

        this.externalExecutionTimeGroupList = externalExecutionTimeGroupList;
    }

    public void setServiceCallExecutionTimeGroupList(final String serviceCallExecutionTimeGroupList) {

        this.serviceCallExecutionTimeGroupList = serviceCallExecutionTimeGroupList;
    }
}

/*
 * Binds the settings under ademma.common.utilities.rest-controller-advice: switches for how
 * responses are looked up, two lists of response entries, and the client settings for a response
 * finder API. Spring Boot calls the setters while binding and Lombok getters expose each value;
 * the class only stores them.
 */
package com.calnono.ademma.common.config;

import java.util.List;

import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("ademma.common.utilities.rest-controller-advice")
public class RestControllerAdviceConfig {

    /**
     * Kept as a String rather than a boolean, so whatever text is bound is stored as is, and it is
     * null when the property is absent.
     */
    @Getter
    private String responseFinderEnabled;
    /**
     * The boolean fields here default to false when their property is not set.
     */
    @Getter
    private boolean responsesInConfiguration;
    /**
     * Both lists are bound from indexed or comma-separated properties, and they stay null, not
     * empty, when nothing is configured.
     */
    @Getter
    private List<String> ademmaResponsesList;
    @Getter
    private List<String> responsesList;

    @Getter
    private boolean internalCodeInResponse;

    @Getter
    private boolean responseFinderApiEnabled;
    /**
     * These five API settings are plain strings, each null until bound. The class does not check
     * that they are set together.
     */
    @Getter
    private String responseFinderApiInfrastructure;
    @Getter
    private String responseFinderApiClientId;
    @Getter
    private String responseFinderApiClientSecret;
    @Getter
    private String responseFinderApiEndpoint;
    @Getter
    private String responseFinderApiAuthToken;

    public void setResponseFinderEnabled(final String responseFinderEnabled) {

        this.responseFinderEnabled = responseFinderEnabled;
    }

    public void setResponsesInConfiguration(final boolean responsesInConfiguration) {

        this.responsesInConfiguration = responsesInConfiguration;
    }

    public void setAdemmaResponsesList(final List<String> ademmaResponsesList) {

        this.ademmaResponsesList = ademmaResponsesList;
    }

    public void setResponsesList(final List<String> responsesList) {

        this.responsesList = responsesList;
    }

    public void setInternalCodeInResponse(final boolean internalCodeInResponse) {

        this.internalCodeInResponse = internalCodeInResponse;
    }

    public void setResponseFinderApiEnabled(final boolean responseFinderApiEnabled) {

        this.responseFinderApiEnabled = responseFinderApiEnabled;
    }

    public void setResponseFinderApiInfrastructure(final String responseFinderApiInfrastructure) {

        this.responseFinderApiInfrastructure = responseFinderApiInfrastructure;
    }

    public void setResponseFinderApiClientId(final String responseFinderApiClientId) {

        this.responseFinderApiClientId = responseFinderApiClientId;
    }

    public void setResponseFinderApiClientSecret(final String responseFinderApiClientSecret) {

        this.responseFinderApiClientSecret = responseFinderApiClientSecret;
    }

    public void setResponseFinderApiEndpoint(final String responseFinderApiEndpoint) {

        this.responseFinderApiEndpoint = responseFinderApiEndpoint;
    }

    public void setResponseFinderApiAuthToken(final String responseFinderApiAuthToken) {

        this.responseFinderApiAuthToken = responseFinderApiAuthToken;
    }
}

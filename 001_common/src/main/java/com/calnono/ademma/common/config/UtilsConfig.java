/*
 * Binds the two finder microservice names under ademma.common.utilities.finders. Each field starts
 * with a built-in name that a bound property replaces through its setter, so an unset property
 * keeps the default.
 */
package com.calnono.ademma.common.config;

import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("ademma.common.utilities.finders")
public class UtilsConfig {

    @Getter
    private String microserviceLiteralFinderName = "ademma-message-literal-finder";
    @Getter
    private String microserviceResponseFinderName = "ademma-message-response-finder";

    public void setMicroserviceLiteralFinderName(final String microserviceLiteralFinderName) {

        this.microserviceLiteralFinderName = microserviceLiteralFinderName;
    }

    public void setMicroserviceResponseFinderName(final String microserviceResponseFinderName) {

        this.microserviceResponseFinderName = microserviceResponseFinderName;
    }
}

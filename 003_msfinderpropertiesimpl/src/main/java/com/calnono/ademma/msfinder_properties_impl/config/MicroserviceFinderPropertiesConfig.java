/*
 * Holds the name-to-address map bound from properties under the "ademma.msfinder" prefix, which
 * the finder service reads on every lookup.
 */
package com.calnono.ademma.msfinder_properties_impl.config;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("ademma.msfinder")
public class MicroserviceFinderPropertiesConfig {

    /**
     * Spring Boot fills this from keys such as ademma.msfinder.addresses-list.<name>; it stays
     * null if no such keys exist.
     */
    private Map<String, String> addressesList;

    public Map<String, String> getAddressesList() {
        return addressesList;
    }

    public void setAddressesList(Map<String, String> addressesList) {
        this.addressesList = addressesList;
    }
}

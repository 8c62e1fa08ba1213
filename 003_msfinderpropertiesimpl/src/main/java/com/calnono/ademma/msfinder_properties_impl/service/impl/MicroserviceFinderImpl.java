/*
 * Resolves a service address by looking up the given name in the bound property map. It returns
 * null either when the name is absent or when no map was bound, and it logs an error only in the
 * second case.
 */
package com.calnono.ademma.msfinder_properties_impl.service.impl;

import com.calnono.ademma.msfinder.service.MicroserviceFinder;
import com.calnono.ademma.msfinder_properties_impl.config.MicroserviceFinderPropertiesConfig;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MicroserviceFinderImpl implements MicroserviceFinder {
    public static final Logger logger = LoggerFactory.getLogger(MicroserviceFinder.class);

    @Autowired
    private MicroserviceFinderPropertiesConfig orchestratorConfig;

    public String getAddress(String msName) {
        Map<String, String> config = orchestratorConfig.getAddressesList();
        // A null map means no addresses were configured at all. An unknown name in a present map
        // falls through get and returns null without logging.
        if (config != null) {
            return config.get(msName);
        } else {
            logger.error("There is not any MS address in configuration file");
        }
        return null;
    }
}

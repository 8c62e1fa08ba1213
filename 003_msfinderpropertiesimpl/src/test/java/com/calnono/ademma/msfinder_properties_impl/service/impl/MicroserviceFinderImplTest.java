package com.calnono.ademma.msfinder_properties_impl.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnono.ademma.msfinder.service.MicroserviceFinder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ComponentScan;

@SpringBootTest(properties = "ademma.msfinder.addresses-list.ademma-message-response-finder=http://localhost:8081")
class MicroserviceFinderImplTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @ComponentScan("com.calnono.ademma.msfinder_properties_impl")
    static class TestApplication {
    }

    @Autowired
    private MicroserviceFinder microserviceFinder;

    @Test
    void givesTheConfiguredAddressAndNullForAnUnknownName() {
        assertEquals("http://localhost:8081", microserviceFinder.getAddress("ademma-message-response-finder"));
        assertNull(microserviceFinder.getAddress("unknown-ms"));
    }
}

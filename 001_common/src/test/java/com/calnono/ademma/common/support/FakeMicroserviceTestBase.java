/*
 * Base class for MockMvc tests that boot the test application with response finder lookups on,
 * internal codes shown in error responses and a 10 ms wait between retries for one retry instance.
 * A single static fake is registered as both finder addresses through dynamic properties. Every
 * subclass therefore reaches the same fake.
 */
package com.calnono.ademma.common.support;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * A service with caching enabled whose response finder, literal finder and other microservices are
 * one fake microservice; the tracking filter is off. Subclasses share this context.
 */
@SpringBootTest(classes = TestApplication.class, properties = {
        "ademma.common.utilities.rest-controller-advice.response-finder-enabled=true",
        "ademma.common.utilities.rest-controller-advice.internal-code-in-response=true",
        "resilience4j.retry.instances.ademmaSyncInternalCallerClientRT.wait-duration=10ms"})
@Import(FakeMicroserviceTestBase.CachingConfig.class)
@AutoConfigureMockMvc
public abstract class FakeMicroserviceTestBase {

    // The field is static, so the fake exists once the class loads and its url supplier can be
    // resolved when the context reads properties.
    protected static final FakeMicroservice FAKE = new FakeMicroservice();

    @TestConfiguration
    @EnableCaching
    static class CachingConfig {
    }

    @DynamicPropertySource
    static void addresses(DynamicPropertyRegistry registry) {
        registry.add("ademma.msfinder.addresses-list.ademma-message-response-finder", FAKE::url);
        registry.add("ademma.msfinder.addresses-list.ademma-message-literal-finder", FAKE::url);
    }
}

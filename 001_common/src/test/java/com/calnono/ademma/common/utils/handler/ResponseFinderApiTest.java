/*
 * Boots the test application with lookups going to a token-protected catalogue endpoint, starting
 * from a configured token that the fake rejects. The endpoint's path has application, response and
 * language placeholders. Both the catalogue and the token address point at this class's own fake,
 * so a test can check the whole exchange: the rejected lookup, the token request with the client
 * credentials, and the retried lookup with the new bearer and client id header. A second test
 * checks that an infrastructure value other than the configured one makes no call at all.
 */
package com.calnono.ademma.common.utils.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnono.ademma.common.config.RestControllerAdviceConfig;
import com.calnono.ademma.common.support.FakeMicroservice;
import com.calnono.ademma.common.support.FakeMicroservice.Received;
import com.calnono.ademma.common.support.FakeMicroservice.Reply;
import com.calnono.ademma.common.support.TestApplication;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Error lookups through the token-protected catalogue API.
 */
@SpringBootTest(classes = TestApplication.class, properties = {
        "ademma.common.utilities.rest-controller-advice.response-finder-enabled=true",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-enabled=true",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-infrastructure=IBM",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-client-id=client-1",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-client-secret=secret-1",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-endpoint=/catalog/{application_id}/{response_id}/{language_id}",
        "ademma.common.utilities.rest-controller-advice.response-finder-api-auth-token=expired-token"})
@AutoConfigureMockMvc
class ResponseFinderApiTest {

    // This class does not extend the shared base, so it has its own fake and, with its different
    // properties, its own context.
    private static final FakeMicroservice FAKE = new FakeMicroservice();

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private RestControllerAdviceConfig config;

    @DynamicPropertySource
    static void addresses(DynamicPropertyRegistry registry) {
        registry.add("ademma.msfinder.addresses-list.ademma-message-response-finder", FAKE::url);
        // The token address is the fake's url plus /token, matching the reply the first test
        // registers.
        registry.add("ademma.msfinder.addresses-list.api-get-token-error-management", () -> FAKE.url() + "/token");
    }

    @Test
    void expiredTokenIsRenewedOnceAndTheBearerAndClientIdAreSent() throws Exception {
        FAKE.reply("/token", 200, "{\"access_token\":\"fresh-token\"}");
        // Only the renewed bearer gets the catalogue answer; the configured token gets 401, which
        // triggers the renewal.
        FAKE.reply("/catalog/APP1/E001/en", request -> "Bearer fresh-token".equals(request.header("Authorization"))
                ? new Reply(200, "{\"code\":\"409\",\"level\":\"ERROR\",\"message\":\"From the API\",\"description\":\"d\"}")
                : new Reply(401, ""));

        // The code 409 in the catalogue reply becomes the HTTP status, and its message becomes the
        // error message.
        mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E001"))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors[0].message").value("From the API"));

        List<Received> received = FAKE.received("/");
        // The three calls come in this order: lookup with the configured token, token request, and
        // the lookup retried once.
        assertEquals(3, received.size());
        assertEquals("Bearer expired-token", received.get(0).header("Authorization"));
        assertEquals("/token", received.get(1).uri());
        assertTrue(received.get(1).body().contains("client_id=client-1"));
        assertTrue(received.get(1).body().contains("client_secret=secret-1"));
        assertEquals("Bearer fresh-token", received.get(2).header("Authorization"));
        assertEquals("client-1", received.get(2).header("X-Ibm-Client-Id"));
        // The new token is written back into the config bean, so later lookups in this context
        // start with it.
        assertEquals("fresh-token", config.getResponseFinderApiAuthToken());
    }

    @Test
    void infrastructureOtherThanIbmMakesNoLookup() throws Exception {
        // The fake keeps requests from earlier tests, so the count is compared with its value
        // before the call.
        int before = FAKE.received("/").size();
        // The context shares this config bean, so the finally block restores the value whatever
        // the outcome.
        config.setResponseFinderApiInfrastructure("AWS");
        try {
            mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E001"))
                    .andExpect(status().is(516));
        } finally {
            config.setResponseFinderApiInfrastructure("IBM");
        }
        assertEquals(before, FAKE.received("/").size());
    }
}

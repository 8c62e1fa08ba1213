/*
 * Drives the business and external exception endpoints against the shared fake response finder. It
 * checks the lookup path, the headers passed on, the response built from the reply, and the
 * fallback when the finder cannot be reached. The context and fake are shared with other
 * subclasses, so a changed finder address would outlive the test unless it is restored.
 */
package com.calnono.ademma.common.utils.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnono.ademma.common.support.FakeMicroservice;
import com.calnono.ademma.common.support.FakeMicroservice.Received;
import com.calnono.ademma.common.support.FakeMicroserviceTestBase;
import com.calnono.ademma.msfinder_properties_impl.config.MicroserviceFinderPropertiesConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Error lookups in the response finder microservice.
 */
class ResponseFinderTest extends FakeMicroserviceTestBase {

    /**
     * Lookups for APP1 go to this prefix followed by the code, /languages/ and the language, which
     * is en when no Accept-Language is sent.
     */
    private static final String RESPONSES = "/arch_messages/applications/APP1/responses/";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private MicroserviceFinderPropertiesConfig addresses;

    @Test
    void lookupSendsAuthorizationAndB3IdsAndIsCached() throws Exception {
        FAKE.reply(RESPONSES + "F001/languages/en", 200,
                "{\"code\":\"409\",\"level\":\"ERROR\",\"message\":\"Limit {amount} exceeded\",\"description\":\"d\"}");
        // Two identical requests are sent; the count below shows only the first reached the fake,
        // so the second was answered from the cache.
        for (int i = 0; i < 2; i++) {
            // amount=10 is a query parameter, so it fills the {amount} placeholder of the stubbed
            // message.
            mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "F001").param("amount", "10")
                            .header("Authorization", "Bearer user-token").header("X-B3-TraceId", "trace-1").header("X-B3-SpanId", "span-1"))
                    .andExpect(status().isConflict())
                    .andExpect(jsonPath("$.errors[0].code").value("F001"))
                    .andExpect(jsonPath("$.errors[0].message").value("Limit 10 exceeded"));
        }
        List<Received> received = FAKE.received(RESPONSES + "F001/");
        assertEquals(1, received.size());
        assertEquals("Bearer user-token", received.get(0).header("Authorization"));
        assertEquals("trace-1", received.get(0).header("X-B3-TraceId"));
        assertEquals("span-1", received.get(0).header("X-B3-SpanId"));
    }

    @Test
    void externalBusinessExceptionIsLookedUpByOriginAndNativeErrorKeepingTheInternalCode() throws Exception {
        // External errors are looked up by origin and native error, in the language taken from
        // Accept-Language.
        FAKE.reply("/arch_messages/applications/APP1/origins/BANK/native_errors/N42/languages/es", 200,
                "{\"internalCode\":\"AD_EXT_0001\",\"code\":\"502\",\"level\":\"ERROR\",\"message\":\"Bank down\",\"description\":\"d\"}");
        // The reply's internalCode replaces N42 as the error code, since the base class turns
        // internal codes on, and 502 becomes the status.
        mockMvc.perform(get("/test/external").param("app", "APP1").param("code", "N42").param("origin", "BANK")
                        .header("Accept-Language", "es"))
                .andExpect(status().isBadGateway())
                .andExpect(jsonPath("$.errors[0].code").value("AD_EXT_0001"))
                .andExpect(jsonPath("$.errors[0].message").value("Bank down"));
    }

    @Test
    void finderThatIsDownGivesTheDefaultErrors() throws Exception {
        // put returns the previous address, which the finally block puts back so other tests in
        // the shared context still reach the fake.
        String address = addresses.getAddressesList().put("ademma-message-response-finder", FakeMicroservice.refusingUrl());
        try {
            // F404 has no cached reply and the finder cannot be reached, so the response falls
            // back to status 516.
            mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "F404"))
                    .andExpect(status().is(516));
            // An exception the handler has no specific case for gives 500 with the generic code,
            // even with the finder down.
            mockMvc.perform(get("/test/throw/anything-else"))
                    .andExpect(status().isInternalServerError())
                    .andExpect(jsonPath("$.errors[0].code").value("AD_GEN_0001"));
        } finally {
            addresses.getAddressesList().put("ademma-message-response-finder", address);
        }
    }
}

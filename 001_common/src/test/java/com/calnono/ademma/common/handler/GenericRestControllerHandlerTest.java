/*
 * Checks the error handler with no message catalogue and with internal-code-in-response on, so
 * each error's code field holds the internal code and not the HTTP status. Each /test/throw/{name}
 * endpoint throws one kind of exception. The business, list, external and detailed endpoints check
 * what happens when an exception lacks a code or status.
 */
package com.calnono.ademma.common.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnono.ademma.common.support.TestApplication;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The handler with no message catalogue: every error is built from its fixed code and status.
 */
@SpringBootTest(classes = TestApplication.class,
        properties = "ademma.common.utilities.rest-controller-advice.internal-code-in-response=true")
@AutoConfigureMockMvc
class GenericRestControllerHandlerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void standardExceptionsGiveTheirFixedStatusAndInternalCode() throws Exception {
        // Maps each endpoint suffix to its expected status and internal code. bad-request and
        // not-readable share AD_VAL_0001, and any unlisted exception falls through to 500 with
        // AD_GEN_0001.
        Map<String, Object[]> expected = Map.ofEntries(
                Map.entry("bad-request", new Object[] {400, "AD_VAL_0001"}),
                Map.entry("not-readable", new Object[] {400, "AD_VAL_0001"}),
                Map.entry("credentials", new Object[] {401, "AD_SEC_0001"}),
                Map.entry("denied", new Object[] {403, "AD_SEC_0002"}),
                Map.entry("not-found", new Object[] {404, "AD_JPA_0001"}),
                Map.entry("exists", new Object[] {400, "AD_JPA_0002"}),
                Map.entry("rate", new Object[] {429, "AD_RES_0001"}),
                Map.entry("mapping", new Object[] {400, "AD_MAP_0001"}),
                Map.entry("retry", new Object[] {503, "AD_RES_0002"}),
                Map.entry("circuit", new Object[] {503, "AD_RES_0003"}),
                Map.entry("orchestrator", new Object[] {500, "AD_ORC_0001"}),
                Map.entry("delivery", new Object[] {500, "AD_MES_0001"}),
                Map.entry("anything-else", new Object[] {500, "AD_GEN_0001"}));
        for (Map.Entry<String, Object[]> entry : expected.entrySet()) {
            MvcResult result = mockMvc.perform(get("/test/throw/" + entry.getKey())).andReturn();
            assertEquals(entry.getValue()[0], result.getResponse().getStatus(), entry.getKey());
            // startsWith on the raw body also fixes the JSON layout: the code must be the first
            // field of the first error entry.
            assertTrue(result.getResponse().getContentAsString().startsWith("{\"errors\":[{\"code\":\"" + entry.getValue()[1] + "\""), entry.getKey());
        }
    }

    @Test
    void validationErrorsGiveOneEntryPerFieldAndObjectError() throws Exception {
        // An amount of 0 breaks one field rule and one object-level rule on the object "order", so
        // two entries are returned, the field error first. The descriptions follow the two
        // patterns shown.
        mockMvc.perform(post("/test/orders").contentType(MediaType.APPLICATION_JSON).content("{\"amount\":0}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors.length()").value(2))
                .andExpect(jsonPath("$.errors[0].code").value("AD_VAL_0002"))
                .andExpect(jsonPath("$.errors[0].description").value("Field error in object order on field amount: must be positive"))
                .andExpect(jsonPath("$.errors[1].description").value("Error in object: order: total mismatch"));
    }

    @Test
    void unacceptableAcceptHeaderGives406WithErrorHeaderAndNoBody() throws Exception {
        // /test/json cannot answer in XML, so the result is 406 with an "error" header naming the
        // acceptable type and an empty body.
        mockMvc.perform(get("/test/json").accept(MediaType.APPLICATION_XML))
                .andExpect(status().isNotAcceptable())
                .andExpect(header().string("error", "Acceptable MIME type: application/json"))
                .andExpect(content().string(""));
    }

    @Test
    void incompleteBusinessExceptionsGiveTheDefault516() throws Exception {
        // A business exception with no code, an external one with code N42, and a list with an
        // empty code all end in the default 516. The first gives the code AD_GEN_0000.
        mockMvc.perform(get("/test/business").param("app", "APP1"))
                .andExpect(status().is(516))
                .andExpect(jsonPath("$.errors[0].code").value("AD_GEN_0000"));
        mockMvc.perform(get("/test/external").param("app", "APP1").param("code", "N42"))
                .andExpect(status().is(516));
        mockMvc.perform(get("/test/list").param("codes", ""))
                .andExpect(status().is(516));
    }

    @Test
    void detailedBusinessExceptionTakesStatusLevelAndMessageFromTheException() throws Exception {
        // The path value 409 becomes the status, and code, level, message and description all come
        // from the exception itself. Status 0 falls back to the 516 default.
        mockMvc.perform(get("/test/detailed/409"))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors[0].code").value("DET_01"))
                .andExpect(jsonPath("$.errors[0].level").value("WARNING"))
                .andExpect(jsonPath("$.errors[0].message").value("Detailed message"))
                .andExpect(jsonPath("$.errors[0].description").value("Detailed description"));
        mockMvc.perform(get("/test/detailed/0"))
                .andExpect(status().is(516))
                .andExpect(jsonPath("$.errors[0].code").value("AD_GEN_0000"));
    }
}

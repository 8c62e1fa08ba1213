/*
 * Checks the REST error handler when the response catalogue comes from configuration, as
 * pipe-separated entries read as code, status, level, message and description, with an optional
 * sixth language field. A code present in both the ADEMMA list and the service list is taken from
 * the ADEMMA list: the 422 entry wins over the 418 one. Placeholders such as {amount} are filled
 * from the exception's parameters.
 */
package com.calnono.ademma.common.handler;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnono.ademma.common.support.TestApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The handler with its catalogue in configuration.
 */
@SpringBootTest(classes = TestApplication.class, properties = {
        "ademma.common.utilities.rest-controller-advice.responses-in-configuration=true",
        "ademma.common.utilities.rest-controller-advice.ademma-responses-list[0]=AD_VAL_0001|422|WARNING|Configured bad request|From the ADEMMA list",
        "ademma.common.utilities.rest-controller-advice.responses-list[0]=AD_VAL_0001|418|ERROR|Wrong list|Must not be used",
        "ademma.common.utilities.rest-controller-advice.responses-list[1]=E001|409|ERROR|Limit {amount} exceeded|Amount {amount} is over {limit}",
        "ademma.common.utilities.rest-controller-advice.responses-list[2]=E002|403|INFO|Solo en espanol|Entrada es|es",
        "ademma.common.utilities.rest-controller-advice.responses-list[3]=E002|404|INFO|English only|Entry en|en"})
@AutoConfigureMockMvc
class ConfigurationCatalogueTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void businessExceptionFindsItsEntryAndReplacesTheParameters() throws Exception {
        // E001 maps to status 409, which also becomes the code field. The values 10 and 5 replace
        // {amount} and {limit} in both the message and the description.
        mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E001").param("amount", "10").param("limit", "5"))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors[0].code").value("409"))
                .andExpect(jsonPath("$.errors[0].level").value("ERROR"))
                .andExpect(jsonPath("$.errors[0].message").value("Limit 10 exceeded"))
                .andExpect(jsonPath("$.errors[0].description").value("Amount 10 is over 5"));
    }

    @Test
    void unknownCodeGivesTheDefault516() throws Exception {
        // E999 is in neither list, so the default applies: status 516 and the message "Generic
        // error".
        mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E999"))
                .andExpect(status().is(516))
                .andExpect(jsonPath("$.errors[0].message").value("Generic error"));
    }

    @Test
    void listBusinessExceptionGivesOneEntryEachWithTheFirstStatus() throws Exception {
        // Each code gets one error entry, in request order. The response status comes from the
        // first code, and E999 gives 516. The amount 5 in the second message is supplied by the
        // /test/list handler, not by this request.
        mockMvc.perform(get("/test/list").param("codes", "E999", "E001"))
                .andExpect(status().is(516))
                .andExpect(jsonPath("$.errors.length()").value(2))
                .andExpect(jsonPath("$.errors[0].code").value("516"))
                .andExpect(jsonPath("$.errors[1].code").value("409"))
                .andExpect(jsonPath("$.errors[1].message").value("Limit 5 exceeded"));
    }

    @Test
    void ademmaCodesComeFromTheAdemmaListAndLanguageEntriesMatchOnlyTheirLanguage() throws Exception {
        // The message comes from the configured entry, but the description "bad" comes from the
        // exception, not from the configured description.
        mockMvc.perform(get("/test/throw/bad-request"))
                .andExpect(status().is(422))
                .andExpect(jsonPath("$.errors[0].message").value("Configured bad request"))
                .andExpect(jsonPath("$.errors[0].description").value("bad"));
        // Accept-Language es-ES matches the entry marked es, so the response is its 403.
        mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E002").header("Accept-Language", "es-ES"))
                .andExpect(status().isForbidden());
        // The language in the context header, en, takes precedence over Accept-Language es, so the
        // en entry with 404 is chosen.
        mockMvc.perform(get("/test/business").param("app", "APP1").param("code", "E002")
                        .header("X-santander-multiparam-context", "{\"language\":{\"code\":\"en\"}}").header("Accept-Language", "es"))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errors[0].message").value("English only"));
    }
}

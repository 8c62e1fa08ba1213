package com.calnono.ademma.common.utils.literal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.support.FakeMicroserviceTestBase;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Literals from the literal finder microservice.
 */
class LiteralFinderUtilsTest extends FakeMicroserviceTestBase {

    private static final String LITERALS = "/arch_messages/applications/APP1/literals/";

    @Autowired
    private LiteralFinderUtils literalFinderUtils;

    @Test
    void languageComesFromTheArgumentThenTheContextThenEnglish() {
        FAKE.reply(LITERALS + "HELLO/languages/fr", 200, "{\"literalBase\":\"HELLO\",\"language\":\"fr\",\"literal\":\"Bonjour\"}");
        FAKE.reply(LITERALS + "HELLO/languages/es", 200, "{\"literalBase\":\"HELLO\",\"language\":\"es\",\"literal\":\"Hola\"}");
        FAKE.reply(LITERALS + "HELLO/languages/en", 200, "{\"literalBase\":\"HELLO\",\"language\":\"en\",\"literal\":\"Hello\"}");
        ExecutionContext spanish = ExecutionContext.buildExecutionContext("Bearer a", "{\"language\":{\"code\":\"es\"}}",
                null, null, null, "trace-1", null, "span-1", "1");
        ExecutionContext none = ExecutionContext.buildExecutionContext("Bearer a", null, null, null, null, "trace-1", null, "span-1", "1");

        assertEquals("Bonjour", literalFinderUtils.findLiteral(spanish, "APP1", "HELLO", "fr").getLiteral());
        assertEquals("Hola", literalFinderUtils.findLiteral(spanish, "APP1", "HELLO").getLiteral());
        assertEquals("Hello", literalFinderUtils.findLiteral(none, "APP1", "HELLO").getLiteral());
        assertEquals("Bearer a", FAKE.received(LITERALS + "HELLO/languages/es").get(0).header("Authorization"));
        assertEquals("trace-1", FAKE.received(LITERALS + "HELLO/languages/es").get(0).header("X-B3-TraceId"));
    }

    @Test
    void notFoundGivesNull() {
        ExecutionContext context = ExecutionContext.buildExecutionContext(null, null, null, null, null, null, null, null, null);
        assertNull(literalFinderUtils.findLiteral(context, "APP1", "MISSING"));
    }
}

/*
 * Starts a minimal context holding only LiteralConfig and property binding, on a valid base
 * configuration. The base sets default language en, languages en and es, and a welcome literal in
 * both. One test adds a single property per case and expects start-up to fail with an
 * IllegalStateException naming the broken rule. The other test resolves a literal from the
 * request's Accept-Language.
 */
package com.calnono.ademma.common.utils.literal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * Literals from configuration, as LiteralConfig binds and checks them at start-up.
 */
class LiteralConfigTest {

    private static final String PREFIX = "ademma.common.utilities.literals.";

    /**
     * The runner is immutable, so each withPropertyValues below yields a new runner built on this
     * valid base.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(LiteralConfig.class)
            .withPropertyValues(PREFIX + "defaultLanguageForLiterals=en", PREFIX + "languages-for-literals=en,es",
                    PREFIX + "literals-map.welcome.en=Welcome", PREFIX + "literals-map.welcome.es=Bienvenido");

    @Test
    void startUpFailsOnEachInconsistentConfiguration() {
        // Each row holds one property added to the base and a fragment of the expected message.
        // For example, bye with only en breaks the rule that each literal has every listed
        // language.
        String[][] inconsistent = {
                {PREFIX + "defaultLanguageForLiterals=", "defaultLanguageForLiterals must have a value"},
                {PREFIX + "languages-for-literals=", "languageForLiterals must be non-empty"},
                {PREFIX + "defaultLanguageForLiterals=fr", "must contain defaultLanguageForLiterals"},
                {PREFIX + "literals-map.bye.en=Bye", "literalBase bye does not have the expected languages"},
                {PREFIX + "literals-map.welcome.es= ", "literalBase welcome has some blank value"}};
        for (String[] configuration : inconsistent) {
            runner.withPropertyValues(configuration[0]).run(context -> {
                Throwable failure = context.getStartupFailure();
                // Bean creation wraps start-up failures, so the root cause is the one checked.
                while (failure.getCause() != null) {
                    failure = failure.getCause();
                }
                // The property is passed as the assertion message, naming the case that failed.
                assertInstanceOf(IllegalStateException.class, failure, configuration[0]);
                assertTrue(failure.getMessage().contains(configuration[1]), failure.getMessage());
            });
        }
    }

    @Test
    void requestLanguageIsUsedAndAnUnlistedOneFallsBackToTheDefault() {
        runner.run(context -> {
            LiteralConfig literalConfig = context.getBean(LiteralConfig.class);
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.addHeader("Accept-Language", "es-ES");
            // es-ES resolves to the listed es, while fr, which is not listed, falls back to the
            // default en.
            assertEquals("Bienvenido", literalConfig.findLiteralWithRequestLanguage("welcome", new ServletWebRequest(request)));
            MockHttpServletRequest french = new MockHttpServletRequest();
            french.addHeader("Accept-Language", "fr");
            assertEquals("Welcome", literalConfig.findLiteralWithRequestLanguage("welcome", new ServletWebRequest(french)));
        });
    }
}

/*
 * Holds literal texts per language, bound from the properties under
 * ademma.common.utilities.literals, and validates them once after binding. The bean is only
 * created when the default-language property is set. checkLiteralProperties skips all checks when
 * no literals map is configured. Otherwise it requires a non-blank default language that appears
 * in a non-empty language list, and it requires every literal to define exactly those languages
 * with non-blank texts. Lookups then take the language from the request, fall back to the default,
 * and read the text from the nested map by literal base and language id.
 */
package com.calnono.ademma.common.utils.literal;

import com.calnono.ademma.common.utils.handler.RestControllerAdviceUtils;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.CollectionUtils;
import org.springframework.web.context.request.WebRequest;

/**
 * This class holds the configured literals per language, so no microservice
 * call is needed to retrieve them.
 *
 * The language is taken from the request, or the default language for literals
 * is used when the request does not provide one or provides an unavailable one.
 *
 */
@Configuration
@ConfigurationProperties(LiteralConfig.LITERALS_CONFIGURATION_KEY)
@ConditionalOnProperty(LiteralConfig.DEFAULT_LANGUAGE_FOR_LITERALS)
public class LiteralConfig {
	private static final Logger log = LoggerFactory.getLogger(LiteralConfig.class);

	private static final String ERROR_IN_CONFIGURATION = "ERROR IN CONFIGURATION";

	protected static final String LITERALS_CONFIGURATION_KEY = "ademma.common.utilities.literals";
	protected static final String DEFAULT_LANGUAGE_FOR_LITERALS = LITERALS_CONFIGURATION_KEY
			+ ".defaultLanguageForLiterals";

	// application.properties
	private String defaultLanguageForLiterals;
	private List<String> languagesForLiterals;
	/**
	 * The outer key is the literal base, the inner key is a language id, and the value is the
	 * text; for example, properties literalsMap.greeting.en and literalsMap.greeting.es give one
	 * base with two languages.
	 */
	private Map<String, Map<String, String>> literalsMap;

	@PostConstruct
	public void checkLiteralProperties() {
		// With no literals map configured, the default language and language list are left
		// unvalidated.
		if ( this.literalsMap == null ) {
			return;
		}
		if ( StringUtils.isBlank(defaultLanguageForLiterals) ) {
			throw new IllegalStateException(ERROR_IN_CONFIGURATION
					+ ": If property literals is not null then defaultLanguageForLiterals must have a value too.");
		}
		if ( CollectionUtils.isEmpty(languagesForLiterals) ) {
			throw new IllegalStateException(ERROR_IN_CONFIGURATION
					+ ": If property literals is not null then languageForLiterals must be non-empty.");
		}
		// The blank and empty checks run first, so this contains call never sees a null list or a
		// blank default.
		if ( !languagesForLiterals.contains(defaultLanguageForLiterals) ) {
			throw new IllegalStateException(ERROR_IN_CONFIGURATION
					+ ": List languageForLiterals must contain defaultLanguageForLiterals");
		}
		checkThatAllLiteralsHaveTheExpectedLanguages();
		checkThatAllLiteralsValuesAreNonBlank();
	}

	private void checkThatAllLiteralsHaveTheExpectedLanguages() {
		this.literalsMap.forEach((literalBase, languagesAndValues) -> {
			Set<String> languagesOfLiteral = languagesAndValues.keySet();
			// Containment in both directions means the two sets of languages must be equal,
			// ignoring duplicates and order. With languages [en, es], a literal with only en
			// fails, and so does a literal with en, es and fr.
			boolean languagesAreCorrect = languagesOfLiteral.containsAll(this.languagesForLiterals)
					&& this.languagesForLiterals.containsAll(languagesOfLiteral);
			if ( !languagesAreCorrect ) {
				throw new IllegalStateException(ERROR_IN_CONFIGURATION + ": literalBase " + literalBase
						+ " does not have the expected languages " + languagesForLiterals);
			}
		});
	}

	private void checkThatAllLiteralsValuesAreNonBlank() {
		this.literalsMap.forEach((literalBase, languagesAndValues) -> {
			// A value counts as blank when it is null, empty or only whitespace.
			boolean someValueIsBlank = languagesAndValues.values().stream().anyMatch(StringUtils::isBlank);
			if ( someValueIsBlank ) {
				throw new IllegalStateException(
						ERROR_IN_CONFIGURATION + ": literalBase " + literalBase + " has some blank value");
			}
		});
	}

	public String findLiteralWithRequestLanguage(String literalBase, WebRequest webRequest) {
		// The request language is used when present; otherwise the default is used. For example,
		// with languages [en, es] and default en, a request asking for fr is logged as unavailable
		// and resolved to en.
		String language = RestControllerAdviceUtils.getLanguageFromRequest(webRequest)
				.orElse(this.defaultLanguageForLiterals);
		boolean languageNotAvailable = !this.languagesForLiterals.contains(language);
		if ( languageNotAvailable ) {
			log.error("Request language " + language + " is not in the list of languages for literals. "
					+ "Default language " + defaultLanguageForLiterals + " will be used.");
			language = defaultLanguageForLiterals;
		}
		return findLiteralByBaseAndLanguage(literalBase, language);
	}

	public String findLiteralByBaseAndLanguage(String literalBase, String languageId) {
		if ( StringUtils.isBlank(literalBase) ) {
			throw new IllegalArgumentException("literalBase is blank");
		}
		if ( StringUtils.isBlank(languageId) ) {
			throw new IllegalArgumentException("languageId is blank");
		}
		var literal = this.literalsMap.get(literalBase);
		if ( literal == null ) {
			throw new IllegalArgumentException("Could not find literalBase " + literalBase);
		}
		// An unknown base throws, but a language missing from the inner map returns null. After
		// validation, each literal holds every listed language, so the request-language path
		// always finds a text.
		return literal.get(languageId);
	}

	// region Getters and setters
	public String getDefaultLanguageForLiterals() {
		return defaultLanguageForLiterals;
	}

	public List<String> getLanguagesForLiterals() {
		return languagesForLiterals;
	}

	public Map<String, Map<String, String>> getLiteralsMap() {
		return literalsMap;
	}

	public void setDefaultLanguageForLiterals(String defaultLanguageForLiterals) {
		this.defaultLanguageForLiterals = defaultLanguageForLiterals;
	}

	public void setLanguagesForLiterals(List<String> languagesForLiterals) {
		this.languagesForLiterals = languagesForLiterals;
	}

	public void setLiteralsMap(Map<String, Map<String, String>> literalsMap) {
		this.literalsMap = literalsMap;
	}
	// endregion
}

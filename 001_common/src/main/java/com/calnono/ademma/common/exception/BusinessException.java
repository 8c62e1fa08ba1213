/*
 * Unchecked business error identified by application, code and language, with parameter maps for
 * the message and description literals. Lombok builds a constructor that takes these five values
 * in declared order, and getMessage returns the generated toString that lists them.
 */
package com.calnono.ademma.common.exception;

import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@RequiredArgsConstructor
@SuppressWarnings({"overrides", "java:S1160"})
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = -4960225635470569534L;

    private final String application;
    private final String code;
    private final String language;
    private final Map<String, String> messageLiteralParameters;
    private final Map<String, String> descriptionLiteralParameters;

    @Override
    public String getMessage() {

        return toString();
    }
}

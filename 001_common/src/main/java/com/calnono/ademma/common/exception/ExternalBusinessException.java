/*
 * Unchecked error with the same fields as a business error plus an origin between code and
 * language. Lombok's constructor takes the six values in declared order, and getMessage returns
 * the generated toString of all of them.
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
public class ExternalBusinessException extends RuntimeException {

    private static final long serialVersionUID = 6442729744291688049L;

    private final String application;
    private final String code;
    private final String origin;
    private final String language;
    private final Map<String, String> messageLiteralParameters;
    private final Map<String, String> descriptionLiteralParameters;

    @Override
    public String getMessage() {

        return toString();
    }
}

/*
 * Unchecked error that holds its text in errorDetail. getMessage reads that field because none of
 * the constructors hands a message to the superclass.
 */
package com.calnono.ademma.common.exception;

import java.util.List;

/**
 * Clase RuntimeException que corresponde a un error del tipo CIRCUIT BREAKER.
 */
public class CircuitBreakerException extends RuntimeException {

    private static final long serialVersionUID = -7280113957897207244L;

    private static final String ERROR_MESSAGE_CONCAT_SEPARATOR = " | ";

    private String errorDetail;

    public CircuitBreakerException(final String errorDetail) {

        this.errorDetail = errorDetail;
    }

    public CircuitBreakerException() {

        super();
    }

    /**
     * Details are joined with " | ", so ["timeout", "open"] becomes "timeout | open", and an empty
     * list yields "".
     */
    public CircuitBreakerException(final List<String> errorDetails) {

        this.errorDetail = String.join(ERROR_MESSAGE_CONCAT_SEPARATOR, errorDetails);
    }

    @Override
    public String getMessage() {

        return this.errorDetail;
    }
}

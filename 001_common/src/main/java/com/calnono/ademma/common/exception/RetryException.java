/*
 * Unchecked error whose getMessage returns errorDetail. That is the given text, the given list
 * joined with " | " (for example "a | b"), or null after the no-argument constructor.
 */
package com.calnono.ademma.common.exception;

import java.util.List;

public class RetryException extends RuntimeException {

    private static final long serialVersionUID = 5753364418948131197L;

    private static final String ERROR_MESSAGE_CONCAT_SEPARATOR = " | ";

    private String errorDetail;

    public RetryException(final String errorDetail) {

        this.errorDetail = errorDetail;
    }

    public RetryException() {

        super();
    }

    public RetryException(final List<String> errorDetails) {

        this.errorDetail = String.join(ERROR_MESSAGE_CONCAT_SEPARATOR, errorDetails);
    }

    @Override
    public String getMessage() {

        return this.errorDetail;
    }
}

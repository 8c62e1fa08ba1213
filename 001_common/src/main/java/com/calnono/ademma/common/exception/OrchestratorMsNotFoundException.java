/*
 * Unchecked error for the orchestrator's not-found case. It stores its text in errorDetail and
 * returns it from getMessage, since the superclass is never given a message.
 */
package com.calnono.ademma.common.exception;

import java.util.List;

/**
 * Clase RuntimeException que corresponde a un error del tipo 404 NOT FOUND para el orchestrator.
 */
public class OrchestratorMsNotFoundException extends RuntimeException {

    private static final long serialVersionUID = -8583236999114830812L;

    private static final String ERROR_MESSAGE_CONCAT_SEPARATOR = " | ";

    private String errorDetail;

    public OrchestratorMsNotFoundException(final String errorDetail) {

        this.errorDetail = errorDetail;
    }

    public OrchestratorMsNotFoundException() {

        super();
    }

    /**
     * Joins the details with " | ", so ["x", "y"] yields "x | y".
     */
    public OrchestratorMsNotFoundException(final List<String> errorDetails) {

        this.errorDetail = String.join(ERROR_MESSAGE_CONCAT_SEPARATOR, errorDetails);
    }

    @Override
    public String getMessage() {

        return this.errorDetail;
    }
}

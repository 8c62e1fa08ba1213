/*
 * Mutable holder for four error strings: response code, internal error code, message and
 * description. Their names match the error fields of DatadogMonitoringData. It carries no Jackson
 * annotations, so any Jackson serialization uses the plain bean names. Every field starts null,
 * and the setters store values without checking them.
 */
package com.calnono.ademma.common.model.dto.monitoring;

public class DatadogMonitoringArguments {

    private String responseCode;

    private String internalErrorCode;

    private String errorMessage;


    private String errorDescription;

    public String getResponseCode() {
        return responseCode;
    }

    public String getInternalErrorCode() {
        return internalErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setInternalErrorCode(String internalErrorCode) {
        this.internalErrorCode = internalErrorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}

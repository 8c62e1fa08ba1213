package com.calnono.ademma.common.utils.error;

import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.model.dto.error.ListRestErrorWithInternalCode;
import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;
import com.calnono.ademma.common.utils.CommonConstants;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

/**
 * Utils class to build lists of rest errors that carry an internal code
 */
public class ErrorUtilsWithInternalCode {

    private static final Logger log = LoggerFactory.getLogger(ErrorUtilsWithInternalCode.class);

    /**
     * Build a generic error with unknown cause {@link ListRestErrorWithInternalCode}
     * 
     * @param e An unkown exception
     * @return a generic error
     */
    public static ListRestErrorWithInternalCode buildGenericError(Exception e) {
        // Code 500 and its reason phrase are logged together with the exception message; the stack
        // trace follows on the next line.
        log.error("Error code: {}, error message: {}, error description: {}", HttpStatus.INTERNAL_SERVER_ERROR.value(), HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase(), e.getMessage());
        LoggingUtils.logStackTraceError(log, e);
        // Unknown failures always carry internal code AD_GEN_0001 with HTTP 500, which keeps them
        // apart from the AD_GEN_0000 default errors below.
        return ListRestErrorWithInternalCode.buildListError("AD_GEN_0001", HttpStatus.INTERNAL_SERVER_ERROR.value(),"An exception occurred.", LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a generic erro with expected cause {@link ListRestErrorWithInternalCode}
     * 
     * @param e The detected exception
     * @param error The expected error
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildGenericError(Exception e, RestErrorWithInternalCode error) {
        // This overload writes only the stack trace and no summary line, unlike the one-argument
        // version.
        LoggingUtils.logStackTraceError(log, e);
        // The internal code comes from the supplied error. getCode() is a String and
        // Integer.parseInt throws NumberFormatException when it is null or not numeric, and that
        // exception replaces the error being reported.
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Build a list of errors {@link ListRestErrorWithInternalCode}
     * 
     * @param e Exception detected
     * @param error The error associated with the exception
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(Exception e, RestErrorWithInternalCode error) {
        // The description position is logged from e.getMessage(), not from error.getDescription(),
        // which is never read here.
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), e.getMessage());
        // The response description is also the exception message, so the original error's own
        // description is dropped.
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Build a list of errors from a error {@link ListRestErrorWithInternalCode}
     * 
     * @param error An object error 
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(RestErrorWithInternalCode error) {
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), error.getDescription());
        // Every field, including the internal code, is taken from the RestErrorWithInternalCode
        // itself.
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }
    
    /**
     * Add a error to current list of errors {@link ListRestErrorWithInternalCode}
     * 
     * @param error New error to add
     * @param list List of errors
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode addErrorToList(RestErrorWithInternalCode error, ListRestErrorWithInternalCode list) {
        // Logs before appending, so the log line appears even if parsing the code fails
        // afterwards.
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), error.getDescription());
        // The entry is appended to the given list, and the result of the static addErrorToList is
        // returned to the caller.
        return ListRestErrorWithInternalCode.addErrorToList(list, error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }

    /**
     * Build a list of errors
     * 
     * @param httpStatus Http status of the error
     * @param e The exception detected
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(String internalCode, HttpStatus httpStatus, Exception e) {
        // The internal code is not logged, only the HTTP status, its reason phrase and the
        // exception message, so the log alone cannot tell errors with different internal codes
        // apart.
        log.error("Error code: {}, error message: {}, error description: {}", httpStatus, httpStatus.getReasonPhrase(), e.getMessage());
        // The code and message are derived from httpStatus inside the list type, and the level is
        // always ERROR.
        return ListRestErrorWithInternalCode.buildListError(internalCode, httpStatus, LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a list of errors
     * 
     * @param code Code status for the error
     * @param message Message status for the error
     * @param e The exception detected
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(String internalCode, int code, String message, Exception e) {
        log.error("Error code: {}, error message: {}, error description: {}", code, message, e.getMessage());
        // The level is always ERROR; use the overload that takes a LevelEnum for any other level.
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a list of errors
     * 
     * @param httpStatus http status for the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(String internalCode, HttpStatus httpStatus, String description) {
        log.error("Error code: {}, error message: {}, error description: {}", httpStatus, httpStatus.getReasonPhrase(), description);
        // The description text is passed through unchanged, and null is not checked here.
        return ListRestErrorWithInternalCode.buildListError(internalCode, httpStatus, LevelEnum.ERROR, description);
    }

    /**
     * Build a list of errors
     * 
     * @param code Code status for the error
     * @param level Level signal of the error
     * @param message Complete info of the message about the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(String internalCode, int code, LevelEnum level, String message, String description) {
        // This is the only non-deprecated overload that lets the caller choose the level.
        log.error("Error code: {}, error message: {}, error description: {}", code,  message, description);
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, level, description);
    }

    /**
     * Build a list of default errors
     * 
     * @param template Text to log before default error
     * @param e Exception detected
     * @return a default error from list of errors
     */
    public static ListRestErrorWithInternalCode buildDefaultError(String template, Exception e) {
        // The template is the complete log format. Because the exception is the final argument,
        // SLF4J logs it as a throwable with its stack trace.
        log.error(template, e);
        // Default errors are always AD_GEN_0000 with code 516 and fixed texts, so no detail from
        // the exception reaches the client.
        return ListRestErrorWithInternalCode.buildListError("AD_GEN_0000", CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    /**
     * Add a error and include into a new list of errors
     * 
     * @param template Text to log before default error
     * @param e Exception detected
     * @param list List of current errors
     * @return a default error from list of errors
     */
    public static ListRestErrorWithInternalCode addDefaultErrorToList(String template, Exception e, ListRestErrorWithInternalCode list) {
        log.error(template, e);
        // Appends the same fixed AD_GEN_0000 and 516 entry to the existing list instead of
        // building a new one.
        return ListRestErrorWithInternalCode.addErrorToList(list, "AD_GEN_0000", CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    /**
     * Build a list of errors
     * 
     * @param code Code status for the error
     * @param message Message status for the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildError(String internalCode, int code, String message, String description) {
        // Same as the leveled overload, but the level is always ERROR.
        log.error("Error code: {}, error message: {}, error description: {}", code, message, description);
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, LevelEnum.ERROR, description);
    }

    /**
     * Build a new lists of errors from a {@link List} of validation {@link ObjectError}
     * 
     * @param code Code status for the error
     * @param message Message status for the error
     * @param level Level signal of the error
     * @param listObjetError List of object errors detected for validation class
     * @return a error from list of errors
     */
    public static ListRestErrorWithInternalCode buildListErrorValidation(String internalCode, int code, String message, LevelEnum level, List<ObjectError> listObjetError) {
        // A fresh list is always returned, even when the input is empty. A null input list throws
        // NullPointerException from forEach.
        ListRestErrorWithInternalCode listRestError = new ListRestErrorWithInternalCode();
        // Each entry shares internalCode, code, message and level; only the description built from
        // the ObjectError differs.
        listObjetError.forEach(error -> {
            log.error("Validation error: {}", error.toString());
            // FieldError extends ObjectError, so this check must come first or field names would
            // be lost. For example, the output is "Field error in object order on field amount:
            // must be positive".
            if(error instanceof FieldError) {
                listRestError.addError(internalCode, code, message, level,
                        "Field error in object " + error.getObjectName() + " on field "
                        + ((FieldError) error).getField() + ": " + error.getDefaultMessage());
            } else {
                // Object-level errors have no field and give, for example, "Error in object:
                // order: total mismatch".
                listRestError.addError(internalCode, code, message, level,
                        "Error in object: " + error.getObjectName() + ": " + error.getDefaultMessage());
            }
        });
        return listRestError;
    }

    /**
     * Build a generic error with unknown cause {@link ListRestErrorWithInternalCode}
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param e An unkown exception
     * @return a generic error
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildGenericError(String traceId, String spanId, Exception e) {
        // Deprecated overloads prefix every log line with the bracketed traceId and spanId, for
        // example "[t1][s1] Error code: 500, ...".
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, HttpStatus.INTERNAL_SERVER_ERROR.value(), HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase(), e.getMessage());
        // The trace and span ids are also passed on, so the stack trace lines carry the same
        // identifiers.
        LoggingUtils.logStackTraceError(log, traceId, spanId, e);
        return ListRestErrorWithInternalCode.buildListError("AD_GEN_0001", HttpStatus.INTERNAL_SERVER_ERROR.value(),"An exception occurred.", LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a generic erro with expected cause {@link ListRestErrorWithInternalCode}
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param e The detected exception
     * @param error The expected error
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildGenericError(String traceId, String spanId, Exception e, RestErrorWithInternalCode error) {
        // No summary line is logged here; only the stack trace with trace and span ids is written.
        LoggingUtils.logStackTraceError(log, traceId, spanId, e);
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Build a list of errors {@link ListRestErrorWithInternalCode}
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param e Exception detected
     * @param error The error associated with the exception
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, Exception e, RestErrorWithInternalCode error) {
        // As in the non-deprecated version, the description position uses the exception message.
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, error.getCode(), error.getMessage(), e.getMessage());
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Build a list of errors from a error {@link ListRestErrorWithInternalCode}
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param error An object error 
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, RestErrorWithInternalCode error) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, error.getCode(), error.getMessage(), error.getDescription());
        return ListRestErrorWithInternalCode.buildListError(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }

    /**
     * Build a list of errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param httpStatus Http status of the error
     * @param e The exception detected
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, String internalCode, HttpStatus httpStatus, Exception e) {
        // Here internalCode comes after traceId and spanId, while in buildDefaultError the
        // template comes first, so check the argument order when calling.
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, httpStatus, httpStatus.getReasonPhrase(), e.getMessage());
        return ListRestErrorWithInternalCode.buildListError(internalCode, httpStatus, LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a list of errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param code Code status for the error
     * @param message Message status for the error
     * @param e The exception detected
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, String internalCode, int code, String message, Exception e) {
        // The internal code is again left out of the log line; only the HTTP code is shown.
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code, message, e.getMessage());
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Build a list of errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param httpStatus http status for the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, String internalCode, HttpStatus httpStatus, String description) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, httpStatus, httpStatus.getReasonPhrase(), description);
        return ListRestErrorWithInternalCode.buildListError(internalCode, httpStatus, LevelEnum.ERROR, description);
    }

    /**
     * Build a list of errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param code Code status for the error
     * @param level Level signal of the error
     * @param message Complete info of the message about the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, String internalCode, int code, LevelEnum level, String message, String description) {
        // The level is chosen by the caller and is not added to the log line.
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code,  message, description);
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, level, description);
    }

    /**
     * Build a list of default errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param template Text to log before default error
     * @param e Exception detected
     * @return a default error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildDefaultError(String template, String traceId, String spanId, Exception e) {
        // The template must contain exactly two placeholders, for traceId and spanId; the
        // exception is taken as the throwable and logged with its stack trace.
        log.error(template, traceId, spanId, e);
        // Always returns the fixed AD_GEN_0000 and 516 default entry whatever the ids or exception
        // are.
        return ListRestErrorWithInternalCode.buildListError("AD_GEN_0000", CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    /**
     * Build a list of errors
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param code Code status for the error
     * @param message Message status for the error
     * @param description Description of the error
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildError(String traceId, String spanId, String internalCode, int code, String message, String description) {
        // The same fixed log format as the other deprecated overloads, with a fixed ERROR level.
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code, message, description);
        return ListRestErrorWithInternalCode.buildListError(internalCode, code, message, LevelEnum.ERROR, description);
    }

    /**
     * Build a new lists of errors from a {@link List} of validation {@link ObjectError}
     * 
     * @param traceId ID to trace this thread
     * @param spanId ID to track this thread
     * @param code Code status for the error
     * @param message Message status for the error
     * @param level Level signal of the error
     * @param listObjetError List of object errors detected for validation class
     * @return a error from list of errors
     */
    @Deprecated
    public static ListRestErrorWithInternalCode buildListErrorValidation(String traceId, String spanId, String internalCode, int code, String message, LevelEnum level, List<ObjectError> listObjetError) {
        ListRestErrorWithInternalCode listRestError = new ListRestErrorWithInternalCode();
        // Each validation error is logged with the trace and span ids before its entry is added.
        listObjetError.forEach(error -> {
            log.error("[{}][{}] Validation error: {}", traceId, spanId, error.toString());
            // FieldError must be tested before the general case to include the field name in the
            // description.
            if(error instanceof FieldError) {
                listRestError.addError(internalCode, code, message, level,
                        "Field error in object " + error.getObjectName() + " on field "
                        + ((FieldError) error).getField() + ": " + error.getDefaultMessage());
            } else {
                listRestError.addError(internalCode, code, message, level,
                        "Error in object: " + error.getObjectName() + ": " + error.getDefaultMessage());
            }
        });
        return listRestError;
    }

    private ErrorUtilsWithInternalCode() {
    }
}

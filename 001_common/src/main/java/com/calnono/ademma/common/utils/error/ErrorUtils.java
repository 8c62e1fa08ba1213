/*
 * Turns exceptions, RestError values, Spring HTTP statuses and bean-validation errors into
 * ListRestError response bodies, logging each one through a single SLF4J logger before it is
 * returned. Every builder logs first and then hands its fields to a static factory on
 * ListRestError, so callers only choose which inputs supply the code, message, level and
 * description. The deprecated overloads behave like the current ones, except that they add a
 * "[traceId][spanId]" prefix to the log line or pass the two ids on to the stack-trace logger.
 */
package com.calnono.ademma.common.utils.error;

import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.model.dto.error.ListRestError;
import com.calnono.ademma.common.model.dto.error.RestError;
import com.calnono.ademma.common.utils.CommonConstants;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

public class ErrorUtils {

    /**
     * All methods log through this one logger, so every log line carries the ErrorUtils category
     * no matter which caller built the error.
     */
    private static final Logger log = LoggerFactory.getLogger(ErrorUtils.class);

    /**
     * The result has code 500, the fixed message "An exception occurred." and level ERROR, and it
     * uses the exception's own message as the description. The summary line is logged before the
     * full stack trace.
     */
    public static ListRestError buildGenericError(Exception e) {
        log.error("Error code: {}, error message: {}, error description: {}", HttpStatus.INTERNAL_SERVER_ERROR.value(), HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase(), e.getMessage());
        LoggingUtils.logStackTraceError(log, e);
        return ListRestError.buildListError(HttpStatus.INTERNAL_SERVER_ERROR.value(),"An exception occurred.", LevelEnum.ERROR, e.getMessage());
    }

    /**
     * Unlike the one-argument form, this writes no summary log line, only the stack trace. The
     * code, message and level come from the RestError, but the description is taken from the
     * exception, not from error.getDescription().
     */
    public static ListRestError buildGenericError(Exception e, RestError error) {
        LoggingUtils.logStackTraceError(log, e);
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Logs the summary line without a stack trace. Like every RestError overload here, it requires
     * getCode() to hold a decimal integer string such as "404", because Integer.parseInt throws
     * NumberFormatException on anything else, including null.
     */
    public static ListRestError buildError(Exception e, RestError error) {
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), e.getMessage());
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    /**
     * Every field of the result is copied from the RestError, with the code parsed from its string
     * form, so nothing depends on an exception.
     */
    public static ListRestError buildError(RestError error) {
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), error.getDescription());
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }
    
    /**
     * Logs the error and then delegates to ListRestError.addErrorToList, passing along the list
     * the caller supplied, and returns whatever that factory returns.
     */
    public static ListRestError addErrorToList(RestError error, ListRestError list) {
        log.error("Error code: {}, error message: {}, error description: {}", error.getCode(), error.getMessage(), error.getDescription());
        return ListRestError.addErrorToList(list, Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }

    /**
     * The status object itself is logged as the code, so its toString() appears in the log rather
     * than the bare number. The code and message of the result are left to the HttpStatus-based
     * factory.
     */
    public static ListRestError buildError(HttpStatus httpStatus, Exception e) {
        log.error("Error code: {}, error message: {}, error description: {}", httpStatus, httpStatus.getReasonPhrase(), e.getMessage());
        return ListRestError.buildListError(httpStatus, LevelEnum.ERROR, e.getMessage());
    }

    public static ListRestError buildError(int code, String message, Exception e) {
        log.error("Error code: {}, error message: {}, error description: {}", code, message, e.getMessage());
        return ListRestError.buildListError(code, message, LevelEnum.ERROR, e.getMessage());
    }

    public static ListRestError buildError(HttpStatus httpStatus, String description) {
        log.error("Error code: {}, error message: {}, error description: {}", httpStatus, httpStatus.getReasonPhrase(), description);
        return ListRestError.buildListError(httpStatus, LevelEnum.ERROR, description);
    }

    /**
     * This is the only int-code builder whose level is chosen by the caller; the other int-code
     * builders fix it at LevelEnum.ERROR.
     */
    public static ListRestError buildError(int code, LevelEnum level, String message, String description) {
        log.error("Error code: {}, error message: {}, error description: {}", code, message, description);
        return ListRestError.buildListError(code, message, level, description);
    }

    /**
     * The template is logged with the exception as its last argument, which SLF4J prints as a
     * throwable with its stack trace. The returned error ignores the exception: it always carries
     * ERROR_DEFAULT_HTTP_CODE, "Generic error" and a fixed description.
     */
    public static ListRestError buildDefaultError(String template, Exception e) {
        log.error(template, e);
        return ListRestError.buildListError(CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    /**
     * Logs in the same way as buildDefaultError, but adds the fixed default entry to the supplied
     * list instead of building a new list.
     */
    public static ListRestError addDefaultErrorToList(String template, Exception e, ListRestError list) {
        log.error(template, e);
        return ListRestError.addErrorToList(list, CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    public static ListRestError buildError(int code, String message, String description) {
        log.error("Error code: {}, error message: {}, error description: {}", code, message, description);
        return ListRestError.buildListError(code, message, LevelEnum.ERROR, description);
    }

    /**
     * Builds a new list with one entry per ObjectError, and every entry shares the given code,
     * message and level. An empty input returns a ListRestError to which nothing has been added.
     */
    public static ListRestError buildListErrorValidation(int code, String message, LevelEnum level, List<ObjectError> listObjetError) {
        ListRestError listRestError = new ListRestError();
        listObjetError.forEach(error -> {
            log.error("Validation error: {}", error.toString());
            // A FieldError also names its field. For example, object "user", field "email" and
            // default message "must not be blank" give "Field error in object user on field email:
            // must not be blank", while a global error gives "Error in object: user: must not be
            // blank".
            if(error instanceof FieldError) {
                listRestError.addError(code, message, level,
                        "Field error in object " + error.getObjectName() + " on field "
                        + ((FieldError) error).getField() + ": " + error.getDefaultMessage());
            } else {
                listRestError.addError(code, message, level,
                        "Error in object: " + error.getObjectName() + ": " + error.getDefaultMessage());
            }
        });
        return listRestError;
    }

    /**
     * Same result as buildGenericError(Exception), and both the summary line and the stack-trace
     * call also receive the trace and span ids.
     */
    @Deprecated
    public static ListRestError buildGenericError(String traceId, String spanId, Exception e) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, HttpStatus.INTERNAL_SERVER_ERROR.value(), HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase(), e.getMessage());
        LoggingUtils.logStackTraceError(log, traceId, spanId, e);
        return ListRestError.buildListError(HttpStatus.INTERNAL_SERVER_ERROR.value(),"An exception occurred.", LevelEnum.ERROR, e.getMessage());
    }

    /**
     * As in the current form, only the stack trace is logged, now tagged with the two ids, and the
     * description still comes from the exception message.
     */
    @Deprecated
    public static ListRestError buildGenericError(String traceId, String spanId, Exception e, RestError error) {
        LoggingUtils.logStackTraceError(log, traceId, spanId, e);
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, Exception e, RestError error) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, error.getCode(), error.getMessage(), e.getMessage());
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), e.getMessage());
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, RestError error) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, error.getCode(), error.getMessage(), error.getDescription());
        return ListRestError.buildListError(Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(), error.getDescription());
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, HttpStatus httpStatus, Exception e) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, httpStatus, httpStatus.getReasonPhrase(), e.getMessage());
        return ListRestError.buildListError(httpStatus, LevelEnum.ERROR, e.getMessage());
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, int code, String message, Exception e) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code, message, e.getMessage());
        return ListRestError.buildListError(code, message, LevelEnum.ERROR, e.getMessage());
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, HttpStatus httpStatus, String description) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, httpStatus, httpStatus.getReasonPhrase(), description);
        return ListRestError.buildListError(httpStatus, LevelEnum.ERROR, description);
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, int code, LevelEnum level, String message, String description) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code,  message, description);
        return ListRestError.buildListError(code, message, level, description);
    }

    /**
     * The template is expected to consume traceId and spanId as its first two placeholders, and
     * the trailing exception is printed as the throwable. The returned default error is identical
     * to the one from the two-argument form.
     */
    @Deprecated
    public static ListRestError buildDefaultError(String template, String traceId, String spanId, Exception e) {
        log.error(template, traceId, spanId, e);
        return ListRestError.buildListError(CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error", LevelEnum.fromString("ERROR"), "An error occurred and there is not details about it");
    }

    @Deprecated
    public static ListRestError buildError(String traceId, String spanId, int code, String message, String description) {
        log.error("[{}][{}] Error code: {}, error message: {}, error description: {}", traceId, spanId, code, message, description);
        return ListRestError.buildListError(code, message, LevelEnum.ERROR, description);
    }

    /**
     * Same per-error formatting as the current buildListErrorValidation, and each validation log
     * line is prefixed with the trace and span ids.
     */
    @Deprecated
    public static ListRestError buildListErrorValidation(String traceId, String spanId, int code, String message, LevelEnum level, List<ObjectError> listObjetError) {
        ListRestError listRestError = new ListRestError();
        listObjetError.forEach(error -> {
            log.error("[{}][{}] Validation error: {}", traceId, spanId, error.toString());
            if(error instanceof FieldError) {
                listRestError.addError(code, message, level,
                        "Field error in object " + error.getObjectName() + " on field "
                        + ((FieldError) error).getField() + ": " + error.getDefaultMessage());
            } else {
                listRestError.addError(code, message, level,
                        "Error in object: " + error.getObjectName() + ": " + error.getDefaultMessage());
            }
        });
        return listRestError;
    }

    /**
     * The private constructor stops instantiation, since the class holds only static helpers.
     */
    private ErrorUtils() {
    }
}

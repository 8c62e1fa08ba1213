package com.calnono.ademma.common.utils.logging;

import com.calnono.ademma.common.model.dto.ResponseDTO;
import com.calnono.ademma.common.model.dto.context.Context;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.model.dto.error.ListRestError;
import com.calnono.ademma.common.model.dto.error.RestError;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoring;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringArguments;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringData;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringServiceCall;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringServiceCallData;
import com.calnono.ademma.common.model.dto.monitoring.ExecutionTimeGroup;
import com.calnono.ademma.common.utils.formatter.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.MDC;
import org.springframework.boot.logging.LogLevel;
import org.springframework.http.HttpStatus;
import org.springframework.web.context.request.WebRequest;

/**
 * The Class LoggingUtils.
 *
 */
public class LoggingUtils {

    /** Environment variable names whose values are never logged. */
    private static final String SECRET_KEY_PATTERN = "(?i).*(passw|pwd|secret|key|token|credential).*";

    /**
     * Log environment variables.
     *
     * @param logger the logger
     */
    public static void logEnvironmentVariables(Logger logger) {
        // Every variable is logged at info level in whatever order the map returns; the value is
        // masked when the key names a password, secret, key, token or credential.
        Map<String, String> variables = System.getenv();
        logger.info("List of environment variables:");
        Iterator<String> ite = variables.keySet().iterator();
        while (ite.hasNext()) {
            String next = ite.next();
            logger.info("Key: {}, value: {}", next, next.matches(SECRET_KEY_PATTERN) ? "****" : variables.get(next));
        }
    }

    /**
     * Log controller init.
     *
     * @param logger the logger
     * @param method the method
     * @param data   the data
     */
    public static void logControllerInit(Logger logger, String method, Object data) {
        logger.info("Init controller method {} with data {}", method, data);
    }

    /**
     * Log controller init.
     *
     * @param request the request
     * @param logger  the logger
     * @param method  the method
     * @param data    the data
     * @param apiCode the api code
     */
    public static void logControllerInit(WebRequest request, Logger logger, String method, Object data, String apiCode) {
        logger.info("Init controller method {} with data {}", method, data);
        // the apiCode is kept as request attribute so the monitoring log of the response can use it
        if (isDatadogMonitoringEnabled(request) && StringUtils.isNotBlank(apiCode)) {
            request.setAttribute("DATADOG_MONITORING_API_CODE", apiCode, WebRequest.SCOPE_REQUEST);
        }
    }

    /**
     * Log controller response.
     *
     * @param logger   the logger
     * @param response the response
     */
    public static void logControllerResponse(Logger logger, ResponseDTO response) {
        logger.debug("Received from service: {}", response);
        // The debug line shows the whole response, and the info line shows only its body as JSON.
        // A null response logs an empty string.
        logger.info("Response to invoker: {}", response != null ? JsonUtils.toString(response.getBody()) : StringUtils.EMPTY);
    }

    /**
     * Log controller response.
     *
     * @param logger   the logger
     * @param request  the request
     * @param response the response
     */
    public static void logControllerResponse(Logger logger, WebRequest request, ResponseDTO response) {
        logger.debug("Received from service: {}", response);
        logger.info("Response to invoker: {}", response != null ? JsonUtils.toString(response.getBody()) : StringUtils.EMPTY);
        // The monitoring record is built from the same response: its status becomes the response
        // code, and the first error in its body supplies the message.
        logDatadogMonitoring(logger, request, extractDatadogMonitoringArguments(response));
    }

    /**
     * Extract datadog monitoring arguments.
     *
     * @param response the response
     * @return the datadog monitoring arguments
     */
    static DatadogMonitoringArguments extractDatadogMonitoringArguments(ResponseDTO response) {
        // A null response is reported as 500, so the monitoring record always carries a response
        // code.
        int returnCode = ((response != null) ? response.getStatus().value() : HttpStatus.INTERNAL_SERVER_ERROR.value());
        Optional<RestError> restError = extractRestError(response);
        DatadogMonitoringArguments datadogMonitoringArguments = new DatadogMonitoringArguments();
        datadogMonitoringArguments.setResponseCode(String.valueOf(returnCode));
        // Error message and description are only filled when the body holds at least one error and
        // the first one is not null. Otherwise both stay unset.
        if (restError.isPresent()) {
            datadogMonitoringArguments.setErrorMessage(restError.get().getMessage());
            datadogMonitoringArguments.setErrorDescription(restError.get().getDescription());
        }
        return datadogMonitoringArguments;
    }

    /**
     * Extract rest error.
     *
     * @param response the response
     * @return the optional
     */
    private static Optional<RestError> extractRestError(ResponseDTO response) {
        if (response == null) {
            return Optional.empty();
        }

        Object body = response.getBody();
        ListRestError listRestError = null;
        // A typed ListRestError body is used directly. A generic map body, for example JSON that
        // was deserialized loosely, is converted only when it has exactly the shape checked below.
        if (body instanceof ListRestError) {
            listRestError = (ListRestError) body;
        }
        if (objectIsAMapCastableToListRestError(body)) {
            listRestError = castToListRestError(body);
        }
        // the RestError objects in the collection could be null, hence Optional.ofNullable()
        boolean thereAreRestErrors = (((listRestError != null) && (listRestError.getErrors() != null) && !listRestError.getErrors().isEmpty()));
        if (thereAreRestErrors) {
            // Only the first error is reported. A null first element yields an empty Optional even
            // if later elements are set.
            return Optional.ofNullable(listRestError.getErrors().get(0));
        }
        return Optional.empty();
    }

    /**
     * Cast to list rest error.
     *
     * @param body the body
     * @return the list rest error
     */
    private static ListRestError castToListRestError(Object body) {
        // The conversion is a round trip through JSON text, so the map's keys must match the field
        // names of ListRestError.
        return JsonUtils.stringToObject(JsonUtils.toString(body), ListRestError.class);
    }

    /**
     * Object is A MAP castable to {@link ListRestError}.
     *
     * @param object the object
     * @return true, if successful
     */
    private static boolean objectIsAMapCastableToListRestError(Object object) {
        if (!(object instanceof Map<?, ?> map)) {
            return false;
        }

        String errorsLiteral = "errors";
        // The map must hold exactly one key, "errors", and its value must be a list. Any extra key
        // rejects the body, so a map with both "errors" and "status" is not treated as an error
        // list.
        if ((map.size() == 1) && map.containsKey(errorsLiteral) && (map.get(errorsLiteral) instanceof List<?>)) {
            List<?> list = (List<?>) map.get(errorsLiteral);
            // Null elements are ignored, and an empty list passes, since allMatch is true on an
            // empty stream.
            boolean allElementsAreCastableToRestError = list.stream().filter(Objects::nonNull).allMatch(LoggingUtils::isCastableToRestError);
            if (allElementsAreCastableToRestError) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if is castable to rest error.
     *
     * @param object the object
     * @return true, if is castable to rest error
     */
    private static boolean isCastableToRestError(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof RestError) {
            return true;
        }
        if (!(object instanceof Map<?, ?> map)) {
            return false;
        }

        // A map element qualifies only if every key is a String taken from code, level, message
        // and description, and every non-null value is a String. A subset of those keys, or an
        // empty map, also passes.
        boolean allKeysAreStrings = map.keySet().stream().allMatch(String.class::isInstance);
        boolean allKeysAreAllowed = false;
        boolean allNonNullValuesAreStrings = false;
        if (allKeysAreStrings) {
            Set<String> keys = map.keySet().stream().map(String.class::cast).collect(Collectors.toSet());
            Set<String> allowedKeys = Set.of("code", "level", "message", "description");
            allKeysAreAllowed = allowedKeys.containsAll(keys);
            allNonNullValuesAreStrings = map.values().stream().filter(Objects::nonNull).allMatch(String.class::isInstance);
        }

        return (allKeysAreStrings && allKeysAreAllowed && allNonNullValuesAreStrings);
    }

    /**
     * Log controller response.
     *
     * @param logger   the logger
     * @param response the response
     */
    public static void logControllerResponse(Logger logger, Object response) {
        logger.debug("Response to invoker: {}", response);
        logger.info("Response to invoker: {}", response != null ? JsonUtils.toString(response) : StringUtils.EMPTY);
    }

    /**
     * Log service init.
     *
     * @param logger  the logger
     * @param method  the method
     * @param context the context
     */
    public static void logServiceInit(Logger logger, String method, Context context) {
        // A null context is printed as the text "null" instead of calling toString on it.
        logger.info("Init service method {} with context {}", method, (context != null) ? context.toString() : "null");
    }

    /**
     * Log client init.
     *
     * @param logger  the logger
     * @param method  the method
     * @param context the context
     * @param data    the data
     */
    public static void logClientInit(Logger logger, String method, Context context, Object data) {
        logger.info("Init client method {} with context {} and data {}", method, (context != null) ? context.toString() : "null", data);
    }

    /**
     * Log client init.
     *
     * @param logger            the logger
     * @param method            the method
     * @param context           the context
     * @param data              the data
     * @param request           the request
     * @param serviceCallId the service call id
     */
    public static void logClientInit(Logger logger, String method, Context context, Object data, WebRequest request, String serviceCallId) {
        logger.info("Init client method {} with context {} and data {}", method, (context != null) ? context.toString() : "null", data);
        initDatadogMonitoringServiceCall(request, serviceCallId);
    }

    /**
     * Inits the datadog monitoring service call.
     *
     * @param request           the request
     * @param serviceCallId the service call id
     */
    private static void initDatadogMonitoringServiceCall(WebRequest request, String serviceCallId) {
        if (isDatadogMonitoringServiceCallEnabled(request)) {
            if (StringUtils.isNotBlank(serviceCallId)) {
                // The id and the start time are stored together and only when the id is not blank.
                // A blank id records no start time for the later service call duration.
                request.setAttribute("DATADOG_MONITORING_SERVICE_CALL_ID", serviceCallId, WebRequest.SCOPE_REQUEST);
                request.setAttribute("DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP", new Date().getTime(), WebRequest.SCOPE_REQUEST);
            }
        }
    }

    /**
     * Log client response.
     *
     * @param logger the logger
     * @param method the method
     * @param code   the code
     * @param data   the data
     */
    public static void logClientResponse(Logger logger, String method, HttpStatus code, Object data) {
        logger.info("Response client method {}: code: {}, body: {}", method, code, data);
    }

    /**
     * Log client response.
     *
     * @param logger                  the logger
     * @param method                  the method
     * @param code                    the code
     * @param data                    the data
     * @param request                 the request
     * @param internalResponseCode the internal response code
     * @param errorDetails the error details
     */
    public static void logClientResponse(Logger logger, String method, HttpStatus code, Object data, WebRequest request, String internalResponseCode, String errorDetails) {
        logger.info("Response client method {}: code: {}, body: {}", method, code, data);
        // The HTTP status is passed on as its numeric text, for example "404". The code must not
        // be null here.
        logDatadogMonitoringServiceCall(logger, request, String.valueOf(code.value()), internalResponseCode, errorDetails);
    }

    /**
     * Log error.
     *
     * @param logger the logger
     * @param exc    the exception
     */
    public static void logStackTraceError(Logger logger, Exception exc) {
        logger.error("An exception occurred:", exc);
    }

    /**
     * Log find error response.
     *
     * @param logger    the logger
     * @param errorCode the error code
     */
    public static void logResponseFinderError(Logger logger, String errorCode) {
        logger.error("Error find result is incorrect or null for error code {}", errorCode);
    }

    /**
     * Log whether the response finder is enabled.
     *
     * @param logger  the logger
     * @param enabled the enabled
     */
    public static void logResponseFinderEnabled(Logger logger, boolean enabled) {
        logger.debug("Response finder enabled: {}", enabled);
    }

    /**
     * Log find error literal.
     *
     * @param logger      the logger
     * @param application the application
     * @param code        the code
     * @param language    the language
     */
    public static void logLiteralFinderError(Logger logger, String application, String code, String language) {
        logger.error("Literal find result is incorrect or null for application {} error code {} and language {}", application, code, language);
    }

    /**
     * Log generic records with different message log levels.
     *
     * @param logger  the logger
     * @param level   the level
     * @param message the message
     */
    public static void log(Logger logger, LogLevel level, String message) {

        // A null logger or level silently drops the message. So does any level other than DEBUG,
        // INFO, WARN or ERROR, for example TRACE.
        if (logger == null || level == null) {
            return;
        }

        switch (level) {
            case DEBUG:
                logDebug(logger, message);
                break;
            case INFO:
                logInfo(logger, message);
                break;
            case WARN:
                logWarn(logger, message);
                break;
            case ERROR:
                logError(logger, message);
                break;
            default:
                break;
        }
    }

    /**
     * Log error level message.
     *
     * @param logger  the logger
     * @param message the message
     */
    private static void logError(Logger logger, String message) {
        if (logger.isErrorEnabled()) {
            // The message is passed as an argument to "{}", so any braces inside it are printed as
            // they are and not treated as placeholders.
            logger.error("{}", message);
        }
    }

    /**
     * Log warn level message.
     *
     * @param logger  the logger
     * @param message the message
     */
    private static void logWarn(Logger logger, String message) {
        if (logger.isWarnEnabled()) {
            logger.warn("{}", message);
        }
    }

    /**
     * Log info level message.
     *
     * @param logger  the logger
     * @param message the message
     */
    private static void logInfo(Logger logger, String message) {
        if (logger.isInfoEnabled()) {
            logger.info("{}", message);
        }

    }

    /**
     * Log debug level message.
     *
     * @param logger  the logger
     * @param message the message
     */
    private static void logDebug(Logger logger, String message) {
        if (logger.isDebugEnabled()) {
            logger.debug("{}", message);
        }

    }

    /**
     * Log debug message.
     *
     * @param logger  the logger
     * @param message the message
     */
    public static void debug(Logger logger, String message) {

        if (logger != null) {

            if (logger.isDebugEnabled()) {
                logger.debug("{}", message);
            }
        }
    }

    /**
     * Log info message
     *
     * @param logger  the logger
     * @param message the message
     */
    public static void info(Logger logger, String message) {

        if (logger != null) {

            if (logger.isInfoEnabled()) {
                logger.info("{}", message);
            }
        }
    }

    /**
     * Log warning message
     *
     * @param logger  the logger
     * @param message the message
     */
    public static void warn(Logger logger, String message) {

        if (logger != null) {

            if (logger.isWarnEnabled()) {
                logger.warn("{}", message);
            }
        }
    }

    /**
     * Log error message
     *
     * @param logger  the logger
     * @param message the message
     */
    public static void error(Logger logger, String message) {

        if (logger != null) {

            if (logger.isErrorEnabled()) {
                logger.error("{}", message);
            }
        }
    }

    /**
     * Log error message
     *
     * @param logger    the logger
     * @param message   the message
     * @param exception the exception
     */
    public static void error(Logger logger, String message, Exception exception) {

        if (logger != null) {

            if (logger.isErrorEnabled()) {
                // The exception is the last argument after the placeholder, so it is logged with
                // its stack trace and not used to fill "{}".
                logger.error("{}", message, exception);
            }
        }
    }

    /**
     * Log controller init.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param method  the method
     * @param data    the data
     */
    @Deprecated
    public static void logControllerInit(Logger logger, String traceId, String spanId, String method, Object data) {
        // An empty trace id falls back to the plain format without the "[trace][span]" prefix.
        if (StringUtils.isNotEmpty(traceId)) {
            logger.info("[{}][{}] Init controller method {} with data {}", traceId, spanId, method, data);
        } else {
            logControllerInit(logger, method, data);
        }
    }

    /**
     * Log controller response.
     *
     * @param logger   the logger
     * @param traceId  the trace id
     * @param spanId   the span id
     * @param response the response
     */
    @Deprecated
    public static void logControllerResponse(Logger logger, String traceId, String spanId, ResponseDTO response) {
        logger.debug("[{}][{}] Received from service: {}", traceId, spanId, response);
        logger.info("[{}][{}] Response to invoker: {}", traceId, spanId, response != null ? JsonUtils.toString(response.getBody()) : "");
    }

    /**
     * Log controller response.
     *
     * @param logger   the logger
     * @param traceId  the trace id
     * @param spanId   the span id
     * @param response the response
     */
    @Deprecated
    public static void logControllerResponse(Logger logger, String traceId, String spanId, Object response) {
        logger.debug("[{}][{}] Received from service: {}", traceId, spanId, response);
        logger.info("[{}][{}] Response to invoker: {}", traceId, spanId, response != null ? JsonUtils.toString(response) : "");
    }

    /**
     * Log service init.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param method  the method
     * @param context the context
     */
    @Deprecated
    public static void logServiceInit(Logger logger, String traceId, String spanId, String method, Context context) {
        logger.info("[{}][{}] Init service method {} with context {}", traceId, spanId, method, (context != null) ? context.toString() : "null");
    }

    /**
     * Log client init.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param method  the method
     * @param context the context
     * @param data    the data
     */
    @Deprecated
    public static void logClientInit(Logger logger, String traceId, String spanId, String method, Context context, Object data) {
        logger.info("[{}][{}] Init client method {} with context {} and data {}", traceId, spanId, method, (context != null) ? context.toString() : "null", data);
    }

    /**
     * Log client response.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param method  the method
     * @param code    the code
     * @param data    the data
     */
    @Deprecated
    public static void logClientResponse(Logger logger, String traceId, String spanId, String method, HttpStatus code, Object data) {
        logger.info("[{}][{}] Response client method {}: code: {}, body: {}", traceId, spanId, method, code, data);
    }

    /**
     * Log error.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param exc     the exception
     */
    @Deprecated
    public static void logStackTraceError(Logger logger, String traceId, String spanId, Exception exc) {
        // The ids are concatenated into the message text instead of passed as placeholders, so
        // null ids appear as the text "null".
        StringBuilder sbu = new StringBuilder();
        sbu.append("[");
        sbu.append(traceId);
        sbu.append("]");
        sbu.append("[");
        sbu.append(spanId);
        sbu.append("] ");
        sbu.append(" -> ");
        sbu.append("An exception occurred:");
        logger.error(sbu.toString(), exc);
    }

    /**
     * Log find error response.
     *
     * @param logger    the logger
     * @param traceId   the trace id
     * @param spanId    the span id
     * @param errorCode the error code
     */
    @Deprecated
    public static void logResponseFinderError(Logger logger, String traceId, String spanId, String errorCode) {
        logger.error("[{}][{}] Error find result is incorrect or null for error code {}", traceId, spanId, errorCode);
    }

    /**
     * Log whether the response finder is enabled.
     *
     * @param logger  the logger
     * @param traceId the trace id
     * @param spanId  the span id
     * @param enabled the enabled
     */
    @Deprecated
    public static void logResponseFinderEnabled(Logger logger, String traceId, String spanId, boolean enabled) {
        logger.info("[{}][{}] Response finder enabled: {}", traceId, spanId, enabled);
    }

    /**
     * Log find error literal.
     *
     * @param logger      the logger
     * @param traceId     the trace id
     * @param spanId      the span id
     * @param application the application
     * @param code        the code
     * @param language    the language
     */
    @Deprecated
    public static void logLiteralFinderError(Logger logger, String traceId, String spanId, String application, String code, String language) {
        logger.error("[{}][{}] Literal find result is incorrect or null for application {} error code {} and language {}", traceId, spanId, application,
                code, language);
    }

    /**
     * Log generic records with different message log levels.
     *
     * @param logger  the logger
     * @param level   the level
     * @param context the execution context
     * @param message the message
     */
    @Deprecated
    public static void log(Logger logger, LogLevel level, ExecutionContext context, String message) {

        // The context is required too, because its trace and span ids prefix every message.
        if (logger == null || level == null || context == null) {
            return;
        }

        switch (level) {
            case DEBUG:
                logDebug(logger, context, message);
                break;
            case INFO:
                logInfo(logger, context, message);
                break;
            case WARN:
                logWarn(logger, context, message);
                break;
            case ERROR:
                logError(logger, context, message);
                break;
            default:
                break;
        }
    }

    /**
     * Log error level message.
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    private static void logError(Logger logger, ExecutionContext context, String message) {

        if (logger.isErrorEnabled()) {
            logger.error("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
        }
    }

    /**
     * Log warn level message.
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    private static void logWarn(Logger logger, ExecutionContext context, String message) {
        if (logger.isWarnEnabled()) {
            logger.warn("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
        }
    }

    /**
     * Log info level message.
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    private static void logInfo(Logger logger, ExecutionContext context, String message) {
        if (logger.isInfoEnabled()) {
            logger.info("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
        }
    }

    /**
     * Log debug level message.
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    private static void logDebug(Logger logger, ExecutionContext context, String message) {
        if (logger.isDebugEnabled()) {
            logger.debug("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
        }
    }

    /**
     * Log debug message.
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    @Deprecated
    public static void debug(Logger logger, ExecutionContext context, String message) {

        if (logger != null && context != null) {

            if (logger.isDebugEnabled()) {
                logger.debug("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
            }
        }
    }

    /**
     * Log info message
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    @Deprecated
    public static void info(Logger logger, ExecutionContext context, String message) {

        if (logger != null && context != null) {

            if (logger.isInfoEnabled()) {
                logger.info("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
            }
        }
    }

    /**
     * Log warning message
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    @Deprecated
    public static void warn(Logger logger, ExecutionContext context, String message) {

        if (logger != null && context != null) {

            if (logger.isWarnEnabled()) {
                logger.warn("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
            }
        }
    }

    /**
     * Log error message
     *
     * @param logger  the logger
     * @param context the execution context
     * @param message the message
     */
    @Deprecated
    public static void error(Logger logger, ExecutionContext context, String message) {

        if (logger != null && context != null) {

            if (logger.isErrorEnabled()) {
                logger.error("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message);
            }
        }
    }

    /**
     * Log error message
     *
     * @param logger    the logger
     * @param context   the execution context
     * @param message   the message
     * @param exception the exception
     */
    @Deprecated
    public static void error(Logger logger, ExecutionContext context, String message, Exception exception) {

        if (logger != null && context != null) {

            if (logger.isErrorEnabled()) {
                // Two placeholders take the ids and the third takes the message. The trailing
                // exception is printed as a stack trace.
                logger.error("[{}][{}] {}", context.getXB3TraceId(), context.getXB3SpanId(), message, exception);
            }
        }
    }

    /**
     * Log generic records with different message log levels.
     *
     * @param logger                the logger
     * @param level                 the level
     * @param filterTrackingEnabled the filter tracking enabled
     * @param template              the template
     * @param context               the context
     * @param params                the params
     */
    public static void log(Logger logger, LogLevel level, boolean filterTrackingEnabled, String template, ExecutionContext context,
            Object... params) {

        String templateAux = template;
        // The array is cloned so that prefixing the trace ids never changes the caller's varargs
        // array. A null array stays null.
        Object[] paramsAux = params != null ? params.clone() : null;

        // Data introduction on traceability headers
        if (!filterTrackingEnabled) {
            // The two ids are inserted at the front in reverse order, span first and then trace,
            // so the final order matches the "[trace][span]" prefix. The context must not be null
            // here, because it is used before the null checks below.
            templateAux = "[{}][{}] " + templateAux;
            paramsAux = ArrayUtils.insert(0, paramsAux, context.getXB3SpanId());
            paramsAux = ArrayUtils.insert(0, paramsAux, context.getXB3TraceId());
        } else {
            // With filter tracking on, the ids go into the MDC instead of the message. Existing
            // MDC values are kept, and the context ids are written only when no trace id is there
            // yet. They stay in the MDC after this call returns.
            String xB3TraceId = MDC.get("X-B3-TraceId");
            // If not exist traceId, it is possible to introduce on MDC
            if (StringUtils.isEmpty(xB3TraceId)) {
                MDC.put("X-B3-TraceId", context.getXB3TraceId());
                MDC.put("X-B3-SpanId", context.getXB3SpanId());
            }
        }

        // This check comes after the MDC update, so the ids may be placed in the MDC even when
        // nothing is logged.
        if (logger == null || level == null) {
            return;
        }

        switch (level) {
            case DEBUG:
                logDebug(logger, templateAux, paramsAux);
                break;
            case INFO:
                logInfo(logger, templateAux, paramsAux);
                break;
            case WARN:
                logWarn(logger, templateAux, paramsAux);
                break;
            case ERROR:
                logError(logger, templateAux, paramsAux);
                break;
            default:
                break;
        }
    }

    /**
     * Log error level message.
     *
     * @param logger      the logger
     * @param templateAux the template
     * @param paramsAux   the params
     */
    private static void logError(Logger logger, String templateAux, Object[] paramsAux) {
        if (logger.isErrorEnabled()) {
            logger.error(templateAux, paramsAux);
        }
    }

    /**
     * Log warn level message.
     *
     * @param logger      the logger
     * @param templateAux the template
     * @param paramsAux   the params
     */
    private static void logWarn(Logger logger, String templateAux, Object[] paramsAux) {
        if (logger.isWarnEnabled()) {
            logger.warn(templateAux, paramsAux);
        }
    }

    /**
     * Log info level message
     *
     * @param logger      the logger
     * @param templateAux the template
     * @param paramsAux   the params
     */
    private static void logInfo(Logger logger, String templateAux, Object[] paramsAux) {
        if (logger.isInfoEnabled()) {
            logger.info(templateAux, paramsAux);
        }
    }

    /**
     * Log debug level message.
     *
     * @param logger      the logger
     * @param templateAux the template
     * @param paramsAux   the params
     */
    private static void logDebug(Logger logger, String templateAux, Object[] paramsAux) {
        if (logger.isDebugEnabled()) {
            logger.debug(templateAux, paramsAux);
        }
    }

    /**
     * Log datadog monitoring
     *
     * @param logger  the logger
     * @param request the request
     * @param datadogMonitoringArguments the datadog monitoring arguments
     */
    public static void logDatadogMonitoring(Logger logger, WebRequest request, DatadogMonitoringArguments datadogMonitoringArguments) {

        if (isDatadogMonitoringEnabled(request)) {

            String clientId = extractClientIdForDatadogMonitoring(request);
            String apiCode = extractApiCodeForDatadogMonitoring(request);
            String traceId = extractTraceIdForDatadogMonitoring(request);

            // The attribute is cast directly to Long, so it must be stored as a Long and not as
            // another number type.
            Long initTimestamp = (Long) request.getAttribute("DATADOG_MONITORING_INIT_TIMESTAMP", WebRequest.SCOPE_REQUEST);
            List<ExecutionTimeGroup> listExecutionTimeGroup = (List<ExecutionTimeGroup>) request.getAttribute("DATADOG_MONITORING_EXECUTION_TIME_GROUP_LIST",
                    WebRequest.SCOPE_REQUEST);
            List<ExecutionTimeGroup> listExternalExecutionTimeGroup = null;
            if (request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST", WebRequest.SCOPE_REQUEST) != null) {
                listExternalExecutionTimeGroup = (List<ExecutionTimeGroup>) request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST",
                        WebRequest.SCOPE_REQUEST);
            }

            Date now = new Date();
            SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            String timestamp = sdt.format(now);
            // Duration of the whole request in milliseconds, measured from the
            // DATADOG_MONITORING_INIT_TIMESTAMP attribute. That attribute is read here but never
            // set in this class, so whatever enables monitoring must store it as a Long before the
            // response is logged.
            Long executionTime = now.getTime() - initTimestamp.longValue();

            DatadogMonitoringData datadogMonitoringData = new DatadogMonitoringData();
            datadogMonitoringData.setApiCode(apiCode);
            datadogMonitoringData.setClientId(clientId);
            datadogMonitoringData.setTimestamp(timestamp);
            datadogMonitoringData.setTraceId(traceId);
            datadogMonitoringData.setExecutionTime(executionTime);

            if (request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", WebRequest.SCOPE_REQUEST) != null) {
                // The attribute is stored as a Long by logDatadogMonitoringServiceCall but is read
                // back through its string form. That way any value whose text is a whole number is
                // accepted, while blank values and the literal text "null" are skipped.
                String externalExecutionTimeString = String.valueOf(request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", WebRequest.SCOPE_REQUEST));
                // external execution time might not be set
                if ((StringUtils.isNotBlank(externalExecutionTimeString)) && (!"null".equalsIgnoreCase(externalExecutionTimeString))) {
                    long externalExecutionTime = Long.valueOf(externalExecutionTimeString);
                    datadogMonitoringData.setExternalExecutionTime(externalExecutionTime);
                    if (listExternalExecutionTimeGroup != null) {
                        for (ExecutionTimeGroup etg : listExternalExecutionTimeGroup) {
                            // Both bounds are inclusive, and the first group that matches wins. If
                            // groups overlap, list order decides. For example, with groups 0-100
                            // and 100-200, a time of 100 falls into the first one.
                            if ((externalExecutionTime >= etg.getMin()) && (externalExecutionTime <= etg.getMax())) {
                                datadogMonitoringData.setExternalExecutionTimeGroup(etg.getCode());
                                break;
                            }
                        }
                    }
                }
            }

            if (datadogMonitoringArguments != null) {
                // truncate errorMessage and errorDescription
                String shortErrorMessage = StringUtils.left(datadogMonitoringArguments.getErrorMessage(), 1000);
                String shortErrorDescription = StringUtils.left(datadogMonitoringArguments.getErrorDescription(), 1000);

                // The response code and the internal error code are copied unchanged. Only the two
                // free-text fields are truncated.
                datadogMonitoringData.setResponseCode(datadogMonitoringArguments.getResponseCode());
                datadogMonitoringData.setInternalErrorCode(datadogMonitoringArguments.getInternalErrorCode());
                datadogMonitoringData.setErrorMessage(shortErrorMessage);
                datadogMonitoringData.setErrorDescription(shortErrorDescription);
            }

            if (listExecutionTimeGroup != null) {
                for (ExecutionTimeGroup etg : listExecutionTimeGroup) {
                    // Same inclusive, first-match rule as the external groups. If the list is
                    // missing or no group covers the time, the execution time group stays unset.
                    if ((executionTime >= etg.getMin()) && (executionTime <= etg.getMax())) {
                        datadogMonitoringData.setExecutionTimeGroup(etg.getCode());
                        break;
                    }
                }
            }

            // generate log
            DatadogMonitoring dm = new DatadogMonitoring();
            dm.setDatadogMonitoringData(datadogMonitoringData);
            // The whole record is written as one JSON line at info level, so it can be parsed as a
            // single event. Because it is the format string itself, any "{}" sequence inside the
            // JSON stays as literal text, since there are no arguments to fill it.
            logger.info(JsonUtils.toString(dm));
        }
    }

    /**
     * Extract trace id for datadog monitoring.
     *
     * @param request the request
     * @return the string
     */
    private static String extractTraceIdForDatadogMonitoring(WebRequest request) {
        // verify 1 - MDC
        String traceIdFromMDC = MDC.get("X-B3-TraceId");
        // verify 2 - request attribute
        String traceIdFromRequestAttribute = null;
        if (request.getAttribute("X-B3-TraceId", WebRequest.SCOPE_REQUEST) != null) {
            traceIdFromRequestAttribute = (String) request.getAttribute("X-B3-TraceId", WebRequest.SCOPE_REQUEST);
        }
        // verify 3 - request header
        String traceIdFromRequestHeader = request.getHeader("X-B3-TraceId");
        // get first (if possible)
        return StringUtils.firstNonBlank(traceIdFromMDC, traceIdFromRequestAttribute, traceIdFromRequestHeader);
    }

    /**
     * Extract api code for datadog monitoring.
     *
     * @param request the request
     * @return the string
     */
    private static String extractApiCodeForDatadogMonitoring(WebRequest request) {
        String result = null;
        if (request.getAttribute("DATADOG_MONITORING_API_CODE", WebRequest.SCOPE_REQUEST) != null) {
            // Only set by logControllerInit when monitoring is on and the api code is not blank.
            // Otherwise this stays null and the JSON carries no api code.
            result = (String) request.getAttribute("DATADOG_MONITORING_API_CODE", WebRequest.SCOPE_REQUEST);
        }
        return result;
    }

    /**
     * Extract client id for datadog monitoring.
     *
     * @param request the request
     * @return the string
     */
    private static String extractClientIdForDatadogMonitoring(WebRequest request) {
        // santander client id
        String santanderClientId = request.getHeader("X-Santander-Client-Id");
        // santander client id low case
        String santanderClientIdLC = request.getHeader("x-santander-client-id");
        // ibm client id
        String ibmClientId = request.getHeader("X-Ibm-Client-Id");
        // ibm client id low case
        String ibmClientIdLC = request.getHeader("X-Ibm-Client-Id".toLowerCase());
        // get first (if possible)
        return StringUtils.firstNonBlank(santanderClientIdLC, santanderClientId, ibmClientIdLC, ibmClientId);
    }

    /**
     * Log datadog monitoring service call.
     *
     * @param logger                the logger
     * @param request               the request
     * @param responseCode          the response code
     * @param internalResponseCode  the internal response code
     * @param errorDetails          the error details
     */
    public static void logDatadogMonitoringServiceCall(Logger logger, WebRequest request, String responseCode, String internalResponseCode, String errorDetails) {

        // A call started without a service call id stored no start time, so it has no line.
        if (isDatadogMonitoringServiceCallEnabled(request)
                && request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP", WebRequest.SCOPE_REQUEST) != null) {

            String clientId = extractClientIdForDatadogMonitoring(request);
            String apiCode = extractApiCodeForDatadogMonitoring(request);
            String traceId = extractTraceIdForDatadogMonitoring(request);
            String serviceCallId = (String) request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_ID", WebRequest.SCOPE_REQUEST);
            Long initTimestamp = (Long) request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP", WebRequest.SCOPE_REQUEST);
            List<ExecutionTimeGroup> listExecutionTimeGroup = (List<ExecutionTimeGroup>) request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_EXECUTION_TIME_GROUP_LIST",
                    WebRequest.SCOPE_REQUEST);

            Date now = new Date();
            SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            String timestamp = sdt.format(now);
            // Elapsed milliseconds since logClientInit stored the start timestamp. For example, a
            // start at 1000 and a now of 1350 gives 350. The timestamp attribute was set by
            // initDatadogMonitoringServiceCall earlier in the same request.
            Long executionTime = now.getTime() - initTimestamp.longValue();

            // the service call duration is kept as external execution time for the main monitoring log
            request.setAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", executionTime, WebRequest.SCOPE_REQUEST);

            DatadogMonitoringServiceCallData datadogMonitoringServiceCallData = new DatadogMonitoringServiceCallData();
            datadogMonitoringServiceCallData.setApiCode(apiCode);
            datadogMonitoringServiceCallData.setClientId(clientId);
            datadogMonitoringServiceCallData.setTimestamp(timestamp);
            datadogMonitoringServiceCallData.setTraceId(traceId);
            datadogMonitoringServiceCallData.setServiceCallId(serviceCallId);
            datadogMonitoringServiceCallData.setServiceCallExecutionTime(executionTime);
            datadogMonitoringServiceCallData.setServiceCallResponseCode(responseCode);
            datadogMonitoringServiceCallData.setServiceCallInternalResponseCode(internalResponseCode);
            datadogMonitoringServiceCallData.setServiceCallErrorDetails(errorDetails);

            if (listExecutionTimeGroup != null) {
                for (ExecutionTimeGroup etg : listExecutionTimeGroup) {
                    // Inclusive bounds, and the first match wins. A duration outside every group
                    // leaves the service call group unset.
                    if ((executionTime >= etg.getMin()) && (executionTime <= etg.getMax())) {
                        datadogMonitoringServiceCallData.setServiceCallExecutionTimeGroup(etg.getCode());
                        break;
                    }
                }
            }

            // generate log
            DatadogMonitoringServiceCall dm = new DatadogMonitoringServiceCall();
            dm.setDatadogMonitoringServiceCallData(datadogMonitoringServiceCallData);
            // One JSON line per service call, written at info level like the main monitoring
            // record.
            logger.info(JsonUtils.toString(dm));
        }
    }

    /**
     * Checks if is datadog monitoring enabled.
     *
     * @param request the request
     * @return true, if is datadog monitoring enabled
     */
    private static boolean isDatadogMonitoringEnabled(WebRequest request) {
        boolean result = false;
        if (request.getAttribute("DATADOG_MONITORING_ENABLED", WebRequest.SCOPE_REQUEST) != null) {
            // The flag must be stored as a String. Only text equal to "true", ignoring case, turns
            // monitoring on. Any other text or a missing attribute leaves it off.
            result = Boolean.parseBoolean((String) request.getAttribute("DATADOG_MONITORING_ENABLED", WebRequest.SCOPE_REQUEST));
        }
        return result;
    }

    /**
     * Checks if is datadog monitoring service call enabled.
     *
     * @param request the request
     * @return true, if is datadog monitoring service call enabled
     */
    private static boolean isDatadogMonitoringServiceCallEnabled(WebRequest request) {
        boolean result = false;
        if (request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_ENABLED", WebRequest.SCOPE_REQUEST) != null) {
            // Same rule as the main flag: a String attribute, where only "true", ignoring case,
            // enables the service call record.
            result = Boolean.parseBoolean((String) request.getAttribute("DATADOG_MONITORING_SERVICE_CALL_ENABLED", WebRequest.SCOPE_REQUEST));
        }
        return result;
    }

    /**
     * Instantiates a new logging utils.
     */
    private LoggingUtils() {
    }

}

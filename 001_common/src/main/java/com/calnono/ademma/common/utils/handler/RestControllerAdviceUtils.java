package com.calnono.ademma.common.utils.handler;

import com.calnono.ademma.common.config.RestControllerAdviceConfig;
import com.calnono.ademma.common.config.TrackingFilterConfig;
import com.calnono.ademma.common.config.UtilsConfig;
import com.calnono.ademma.common.model.dto.context.Context;
import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.model.dto.error.RestError;
import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;
import com.calnono.ademma.common.utils.CommonConstants;
import com.calnono.ademma.common.utils.formatter.JsonUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;
import com.calnono.ademma.msfinder.service.MicroserviceFinder;
import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.WebRequest;

public class RestControllerAdviceUtils {

    private static final Logger log = LoggerFactory.getLogger(RestControllerAdviceUtils.class);

    /**
     * Get the traceId from the header of a request
     * @param request The request
     * @return        The value of the traceId header
     */
    public static String getTraceIdFromRequest(WebRequest request) {
        try {
            // A request attribute comes before the header of the same name, so a value set earlier
            // in the request overrides what the client sent.
            String result = (String) request.getAttribute("X-B3-TraceId",WebRequest.SCOPE_REQUEST);
            if (result == null) {
                result = request.getHeader("X-B3-TraceId");
            }
            return result;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the traceId from the header of a request
     * @param request The request
     * @return        The value of the traceId header
     */
    public static String getTraceIdFromRequest(HttpServletRequest request) {
        try {
            return request.getHeader("X-B3-TraceId");
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the spanId from the header of a request
     * @param request The request
     * @return        The value of the spanId header
     */
    public static String getSpanIdFromRequest(WebRequest request) {
        try {
            String result = (String) request.getAttribute("X-B3-SpanId",WebRequest.SCOPE_REQUEST);
            if (result == null) {
                result = request.getHeader("X-B3-SpanId");
            }
            return result;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the spanId from the header of a request
     * @param request The request
     * @return        The value of the spanId header
     */
    public static String getSpanIdFromRequest(HttpServletRequest request) {
        try {
            return request.getHeader("X-B3-SpanId");
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the authorization header in the request.
     * @param request The request
     * @return        The value of the authorization header
     */
    public static String getAuthorizationFromRequest(WebRequest request) {
        try {
            String result = (String) request.getAttribute("Authorization", WebRequest.SCOPE_REQUEST);
            if (result == null) {
                result = request.getHeader("Authorization");
            }
            return result;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the language of a request from one of the following places, in priority order:
     * <ul>
     *     <li>Context header, in the field of language</li>
     *     <li>Standard header: Accept-Language</li>
     *     <li>Default value: en</li>
     * </ul>
     * @param webRequest The request
     * @return           The value of language
     */
    public static String getLanguageForErrorMessage(WebRequest webRequest) {
        return getLanguageFromRequest(webRequest).orElse("en");
    }

    /**
     * Get the language from the context if possible, if not from the standard header
     * @param webRequest The request
     * @return           The value of language
     */
    public static Optional<String> getLanguageFromRequest(WebRequest webRequest) {
        // The first non-blank of context language, "Accept-Language" attribute and header wins;
        // blank values are skipped, not returned.
        String result = StringUtils.firstNonBlank(
                getLanguageFromContext(webRequest),
                (String) webRequest.getAttribute("Accept-Language", WebRequest.SCOPE_REQUEST),
                getLanguageFromHeader(webRequest)
        );
        return Optional.ofNullable(result);
    }

    private static String getLanguageFromContext(WebRequest webRequest) {
        try {
            String context = webRequest.getHeader("X-santander-multiparam-context");
            if (StringUtils.isBlank(context)) {
                return null;
            }
            Context contextObject = JsonUtils.stringToContext(context);
            Context contextDTO = Context.copy(contextObject);
            // A context that parses but fails validation gives no language, and resolution falls
            // through to the next source.
            boolean contextHasValidationErrors = !contextDTO.findValidationErrors().isEmpty();
            if (contextHasValidationErrors) {
                return null;
            }
            if (contextDTO.getLanguage() == null) {
                return null;
            }
            return contextDTO.getLanguage().getCode();

        }
        catch (Exception e) {
            return null;
        }
    }

    private static String getLanguageFromHeader(WebRequest webRequest) {
        String header = webRequest.getHeader("Accept-Language");
        // Only the first two characters are kept, so "es-ES,es;q=0.9" becomes "es"; values of two
        // characters or fewer are returned whole.
        if (header!=null && header.length()>2) {
            return header.substring(0,2);
        }
        else {
            return header;
        }
    }

    /**
     * Find the rest error
     * @param utilsConfig Application configuration for responses
     * @param restControllerAdviceConfig Application configuration for responses
     * @param internalMsFinder Address finder
     * @param internalCaller Syl client
     * @param request Request of the application
     * @param endpoint Endpoint for response finder ms
     * @param application Id of the application (for example ADEMMA)
     * @param errorCodeReceived Native error received. In case of ADEMMA it would be the internal Id 
     * @param lang Language of the user
     * @return The error associated with the code
     */
    public static RestErrorWithInternalCode findRestError(UtilsConfig utilsConfig, RestControllerAdviceConfig restControllerAdviceConfig, MicroserviceFinder internalMsFinder, TrackingFilterConfig trackingFilterConfig, SyncInternalCallerClient internalCaller, WebRequest request, String endpoint, String application, String errorCodeReceived, String lang) {
    	return findRestError(utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig, internalCaller, request, endpoint, application, errorCodeReceived, lang, null);
    }

    /**
     * Find the rest error
     * @param utilsConfig Application configuration for responses
     * @param restControllerAdviceConfig Application configuration for responses
     * @param internalMsFinder Address finder
     * @param internalCaller Syl client
     * @param request Request of the application
     * @param endpoint Endpoint for response finder ms
     * @param application Id of the application (for example ADEMMA)
     * @param errorCodeReceived Native error received. In case of ADEMMA it would be the internal Id 
     * @param lang Language of the user
     * @param origin Origin of native error received.
     * @return The error associated with the code
     */
    public static RestErrorWithInternalCode findRestError(UtilsConfig utilsConfig, RestControllerAdviceConfig restControllerAdviceConfig, MicroserviceFinder internalMsFinder, TrackingFilterConfig trackingFilterConfig, SyncInternalCallerClient internalCaller, WebRequest request, String endpoint, String application, String errorCodeReceived, String lang, String origin) {
        String traceId = getTraceIdFromRequest(request);
        String spanId = getSpanIdFromRequest(request);

        // A missing config or any value other than "true" (case-insensitive) turns the remote
        // lookup off.
        boolean responseFinderEnabled = Boolean.valueOf(restControllerAdviceConfig==null ? "false" : restControllerAdviceConfig.getResponseFinderEnabled());
        // When the tracking filter is enabled, trace and span ids are left out of the call, since
        // the filter is taken to supply them.
        if (trackingFilterConfig.isEnabled()) {
            LoggingUtils.logResponseFinderEnabled(log, responseFinderEnabled);
        }
        else {
            LoggingUtils.logResponseFinderEnabled(log, traceId, spanId, responseFinderEnabled);
        }
        // With the remote finder enabled, configuration lists are never consulted, even when the
        // call returns null.
        if (responseFinderEnabled) {
            return findRestErrorByCallingMs(utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig, internalCaller, request, endpoint, application, errorCodeReceived, lang, origin, traceId, spanId);
        }
        else {
            return findRestErrorFromConfiguration(restControllerAdviceConfig, application, errorCodeReceived, lang);
        }
    }

    private static RestErrorWithInternalCode findRestErrorFromConfiguration(RestControllerAdviceConfig restControllerAdviceConfig, String application, String errorCode, String lang) {
        // Returns null when neither the remote finder nor configuration responses are enabled, so
        // callers must handle a null result.
        boolean responsesInConfiguration = restControllerAdviceConfig==null ? false : restControllerAdviceConfig.isResponsesInConfiguration();
        log.debug("Responses in configuration enabled: {}", responsesInConfiguration);
        if (responsesInConfiguration) {
            // The application name decides which configured list is searched.
            if ("ADEMMA".equalsIgnoreCase(application)) {
                return findRestErrorInConfiguration(errorCode, lang, restControllerAdviceConfig.getAdemmaResponsesList());
            }
            else {
                return findRestErrorInConfiguration(errorCode, lang, restControllerAdviceConfig.getResponsesList());
            }
        }
        else {
            return null;
        }
    }

    private static RestErrorWithInternalCode findRestErrorByCallingMs(UtilsConfig utilsConfig, RestControllerAdviceConfig restControllerAdviceConfig, MicroserviceFinder internalMsFinder, TrackingFilterConfig trackingFilterConfig, SyncInternalCallerClient internalCaller, WebRequest request, String endpoint, String application, String errorCode, String lang, String origin, String traceId, String spanId) {
        String responseFinderAddress = internalMsFinder.getAddress(utilsConfig.getMicroserviceResponseFinderName());
        Map<String, String> parameters = new HashMap<>();
        parameters.put("application_id", application);
        // A null language is sent as "en".
        parameters.put("language_id", lang!=null ? lang : "en");
	    // With an origin, errorCode is sent as a native error id; without one, it is sent as a
	    // response id. executeInternalCall tells the two apart by the presence of "origin_id".
	    if (origin != null) {
	    	parameters.put("origin_id", origin);
	    	parameters.put("native_error_id", errorCode);
	    } else {
	    	parameters.put("response_id", errorCode);
	    }
        return executeInternalCall(restControllerAdviceConfig, trackingFilterConfig, internalMsFinder, internalCaller, request, endpoint, errorCode, traceId, spanId, responseFinderAddress, parameters);
    }

    private static RestErrorWithInternalCode findRestErrorInConfiguration(String errorCode, String lang, List<String> listResponses) {
        RestErrorWithInternalCode result = null;
        if (listResponses!=null) {
            Iterator<String> ite = listResponses.iterator();
            while (ite.hasNext() && result==null) {
                String error = ite.next();
                result=processError(errorCode,lang,error);
            }
        }
        // A code absent from a configured list, or a null list, still produces a generic error, so
        // this path never returns null.
        if (result==null) {
            log.error("Business exception not found: {}",errorCode);
            result = new RestErrorWithInternalCode("AD_GEN_0000",CommonConstants.ERROR_DEFAULT_HTTP_CODE,"Generic error",LevelEnum.fromString("ERROR"),"An error occurred and there is not details about it");
        }
        return result;
    }

    private static RestErrorWithInternalCode processError(String errorCode, String lang, String error) {
        RestErrorWithInternalCode result = null;
        // Entry format: internalCode|httpStatus|level|message|description, with an optional sixth
        // field for language. Any other field count is skipped.
        String [] array = error.split("\\|");
        List<String> tokens = Arrays.asList(array);
        int numberOfTokens = tokens.size();
        boolean correctNumberOfTokens = numberOfTokens==5 || numberOfTokens==6;
        if (correctNumberOfTokens) {
            String internalCode = tokens.get(0);
            if (errorCode.equals(internalCode)) {
                if (numberOfTokens==6) {
                    String errorLang = tokens.get(5);
                    // An entry tagged with a language matches only that language, while an
                    // untagged entry matches any. The first match in list order wins.
                    if (!errorLang.equals(lang)) {
                        return null;
                    }
                }
                String code = tokens.get(1);
                LevelEnum level = LevelEnum.fromString(tokens.get(2));
                String message = tokens.get(3);
                String description = tokens.get(4);
                // A non-numeric or unknown status throws here and is not caught.
                result = new RestErrorWithInternalCode(internalCode,HttpStatus.valueOf(Integer.parseInt(code)),message,level,description);
            }
        }
        return result;
    }

    private static RestErrorWithInternalCode executeInternalCall(RestControllerAdviceConfig restControllerAdviceConfig, TrackingFilterConfig trackingFilterConfig, MicroserviceFinder internalMsFinder, SyncInternalCallerClient internalCaller, WebRequest request, String endpoint, String errorCode, String traceId, String spanId, String responseFinderAddress, Map<String, String> parameters) {
        ResponseEntity<String> response = null;
        String authorization = "";
        if (restControllerAdviceConfig.isResponseFinderApiEnabled()) {
            // Only "IBM" is accepted as the infrastructure; anything else makes the lookup return
            // null.
            if (restControllerAdviceConfig.getResponseFinderApiInfrastructure()==null || !restControllerAdviceConfig.getResponseFinderApiInfrastructure().equalsIgnoreCase("IBM")) {
                log.error("Incorrect configuration found: responseFinderApiEnabled is true but responseFinderApiInfrastructure has not the supported value: {}", "IBM");
                return null;
            }
            String authToken = restControllerAdviceConfig.getResponseFinderApiAuthToken();
            // A cached token is reused. A new one is fetched only when the cached token is missing
            // or empty.
            if (authToken==null || authToken.length()==0) {
                log.info("Preparing call to Response Finder API. Authorization token does not exist. Calling authorization API.");
                authToken = RestControllerAdviceUtilsForIBM.getToken(restControllerAdviceConfig.getResponseFinderApiClientId(), restControllerAdviceConfig.getResponseFinderApiClientSecret(), internalMsFinder, internalCaller);
            }
            if (authToken==null)  {
                log.error("Authorization token is null");
                return null;
            }
            response = RestControllerAdviceUtilsForIBM.callResponseFinderAPI(authToken, restControllerAdviceConfig, internalCaller, traceId, spanId, responseFinderAddress, parameters);
            // On a 401 the token is renewed and the call retried exactly once; the second response
            // is used whatever its status.
            if (response!=null && response.getStatusCode()== HttpStatus.UNAUTHORIZED) {
                log.warn("Preparing call to Response Finder API. Authorization token is expired. Calling authorization API.");
                authToken = RestControllerAdviceUtilsForIBM.getToken(restControllerAdviceConfig.getResponseFinderApiClientId(), restControllerAdviceConfig.getResponseFinderApiClientSecret(), internalMsFinder, internalCaller);
                response = RestControllerAdviceUtilsForIBM.callResponseFinderAPI(authToken, restControllerAdviceConfig, internalCaller, traceId, spanId, responseFinderAddress, parameters);
            }
            // The token is stored on the shared config object so later calls reuse it. Concurrent
            // requests may each refresh and overwrite it.
            restControllerAdviceConfig.setResponseFinderApiAuthToken(authToken);
        }
        else {
            // Without the external API, the caller's own Authorization is forwarded to the
            // response finder.
            authorization = getAuthorizationFromRequest(request);
            if (trackingFilterConfig.isEnabled()) {
                response = internalCaller.get(responseFinderAddress + endpoint, authorization, parameters);
            }
            else {
                response = internalCaller.get(responseFinderAddress + endpoint, authorization, traceId, spanId, parameters);
            }
        }

        if (response!=null && response.getStatusCode() == HttpStatus.OK && response.getBody()!=null) {
        	// Create return object RestError
        	if (parameters.containsKey("origin_id")) {
        		return JsonUtils.stringToObject(response.getBody(), RestErrorWithInternalCode.class);
        	} else {
	            RestError restError = JsonUtils.stringToObject(response.getBody(), RestError.class);
	            RestErrorWithInternalCode restErrorWithInternalCode = new RestErrorWithInternalCode();
	            restErrorWithInternalCode.setInternalCode(errorCode);
	            restErrorWithInternalCode.setCode(restError.getCode());
	            restErrorWithInternalCode.setLevel(restError.getLevel());
	            restErrorWithInternalCode.setMessage(restError.getMessage());
	            restErrorWithInternalCode.setDescription(restError.getDescription()); 
	            return restErrorWithInternalCode;
        	}
        } else {
            // Any non-OK status, missing body or null response ends in a null result.
            if (trackingFilterConfig.isEnabled()) {
                LoggingUtils.logResponseFinderError(log, errorCode);
            }
            else {
                LoggingUtils.logResponseFinderError(log, traceId, spanId, errorCode);
            }
            return null;
        }
    }

    private RestControllerAdviceUtils() {
    	//hide default constructor
    }
}

/*
 * Supports looking up responses through a token-protected API. getToken gets a bearer token with a
 * client-credentials form post, and callResponseFinderAPI sends the lookup as a GET carrying that
 * token, tracing headers and the client id. RestControllerAdviceUtils fetches a token first, calls
 * the API, and on a 401 gets a new token and calls once more.
 */
package com.calnono.ademma.common.utils.handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnono.ademma.common.config.RestControllerAdviceConfig;
import com.calnono.ademma.msfinder.service.MicroserviceFinder;
import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class RestControllerAdviceUtilsForIBM {

    private static final Logger log = LoggerFactory.getLogger(RestControllerAdviceUtilsForIBM.class);

    /**
     * Returns null when the token address is not registered or the body cannot be parsed or has no
     * access_token field; the caller treats null as a failed call.
     */
    public static String getToken(String clientId, String clientSecret, MicroserviceFinder internalMsFinder, SyncInternalCallerClient internalCaller) {
        String result = null;
        // The token endpoint is found by this fixed service name, not through the configuration
        // object.
        String apiTokenAddress = internalMsFinder.getAddress("api-get-token-error-management");
        if (apiTokenAddress!=null) {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            MultiValueMap<String, String> map= new LinkedMultiValueMap<>();
            map.add("client_id", clientId);
            map.add("client_secret", clientSecret);
            map.add("grant_type", "client_credentials");
            map.add("scope", "catalog.all");
            // The body is expected to be JSON such as {"access_token":"abc"}, from which "abc" is
            // returned.
            ResponseEntity<String> responseApiToken = internalCaller.postSSL(apiTokenAddress, headers, map);
            ObjectMapper mapper = new ObjectMapper();
            String json = responseApiToken.getBody();
            try {
                JsonNode node = mapper.readTree(json);
                result = node.get("access_token").asText();
                log.info("Authorization token successfully obtained");
            }
            catch (Exception e) {
                log.error("An error occurred parsing API response ({}) with the response {} " , e.getMessage(), json);
            }
        }
        else {
            log.error("Address for Authorization API not found. Please check address configuration for {}","api-get-token-error-management");
        }
        return result;
    }

    /**
     * The response is returned unchecked, so the caller must inspect its status for OK or
     * UNAUTHORIZED.
     */
    public static ResponseEntity<String> callResponseFinderAPI(String authToken, RestControllerAdviceConfig restControllerAdviceConfig, SyncInternalCallerClient internalCaller, String traceId, String spanId, String responseFinderAddress, Map<String, String> parameters) {
        ResponseEntity<String> response;
        log.info("Calling Response Finder API with parameters {}", parameters);
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", "Bearer " + authToken);
        headers.add("Content-Type", "application/json");
        // Trace and span ids in the current thread's MDC take priority; the passed values are used
        // only when the MDC has none.
        headers.add("X-B3-TraceId", MDC.get("X-B3-TraceId")!=null ? MDC.get("X-B3-TraceId") : traceId);
        headers.add("X-B3-SpanId", MDC.get("X-B3-SpanId")!=null ? MDC.get("X-B3-SpanId") : spanId);
        headers.add("X-Ibm-Client-Id", restControllerAdviceConfig.getResponseFinderApiClientId());
        // The caller's parameters (application_id, language_id, and response_id or origin_id with
        // native_error_id) go to the finder address plus the configured endpoint.
        response = internalCaller.getSSL(responseFinderAddress + restControllerAdviceConfig.getResponseFinderApiEndpoint(), headers, parameters);
        return response;
    }

    private RestControllerAdviceUtilsForIBM() {
    }
}

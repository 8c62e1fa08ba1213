package com.calnono.ademma.sync_internal_caller.client;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Contract for synchronous calls to internal services. Each verb comes in a plain-HTTP form and an
 * "SSL" form, and the two forms differ only in which RestTemplate sends the request. Callers must
 * expect a null response as well as a ResponseEntity.
 */
public interface SyncInternalCallerClient {

    /**
     * Make a GET request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> get(String endpoint, String authorization, Map<String, String> parameters);

    /**
     * Make a GET request on http
     *
     * @param endpoint   Response URL
     * @param headers    HttpHeaders
     * @param parameters Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> get(String endpoint, HttpHeaders headers, Map<String, String> parameters);

    /**
     * Make a GET request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> getSSL(String endpoint, String authorization, Map<String, String> parameters);

    /**
     * Make a GET request on https
     *
     * @param endpoint   Response URL
     * @param headers    HttpHeaders
     * @param parameters Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> getSSL(String endpoint, HttpHeaders headers, Map<String, String> parameters);

    /**
     * Make a POST request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> post(String endpoint, String authorization, Object input);

    /**
     * Make a POST request on http
     *
     * @param endpoint   Response URL
     * @param headers    HttpHeaders
     * @param map        Request Body
     * @return Response of the server
     */
    ResponseEntity<String> post(String endpoint, HttpHeaders headers, MultiValueMap<String, String> map);

    /**
     * Make a POST request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> postSSL(String endpoint, String authorization, Object input);

    /**
     * Make a POST request on https
     *
     * @param endpoint   Response URL
     * @param headers    HttpHeaders
     * @param map        Request Body
     * @return Response of the server
     */
    ResponseEntity<String> postSSL(String endpoint, HttpHeaders headers, MultiValueMap<String, String> map);

    /**
     * Make a PUT request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> put(String endpoint, String authorization, Map<String, String> parameters, Object input);

    /**
     * Make a PUT request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> putSSL(String endpoint, String authorization, Map<String, String> parameters, Object input);

    /**
     * Make a PATCH request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> patch(String endpoint, String authorization, Map<String, String> parameters, Object input);

    /**
     * Make a PATCH request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    ResponseEntity<String> patchSSL(String endpoint, String authorization, Map<String, String> parameters, Object input);

    /**
     * Make a DELETE request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> delete(String endpoint, String authorization, Map<String, String> parameters);

    /**
     * Make a DELETE request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    ResponseEntity<String> deleteSSL(String endpoint, String authorization, Map<String, String> parameters);

    /**
     * Make a GET request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    @Deprecated
    ResponseEntity<String> get(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters);

    /**
     * Make a POST request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param input         Request Body
     * @return Response of the server
     */
    @Deprecated
    ResponseEntity<String> post(String endpoint, String authorization, String traceId, String spanId, Object input);

    /**
     * Make a PUT request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Deprecated
    ResponseEntity<String> put(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters, Object input);

    /**
     * Make a PATCH request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Deprecated
    ResponseEntity<String> patch(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters, Object input);

    /**
     * Make a DELETE request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    @Deprecated
    ResponseEntity<String> delete(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters);

    /**
     * Replaces the template used by the plain-HTTP methods, so every later call goes through the
     * new instance.
     */
    void setInternalRestTemplate(RestTemplate internalRestTemplate);

    /**
     * Replaces the template used by the SSL methods, so every later call goes through the new
     * instance.
     */
    void setInternalRestTemplateSSL(RestTemplate internalRestTemplateSSL);

}

package com.calnono.ademma.sync_internal_caller.client.impl;

import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import io.github.resilience4j.retry.annotation.Retry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriTemplate;

/**
 * Retry, fallback and caching only apply when these methods are called through the Spring proxy. A
 * call from one method of this class to another bypasses them.
 */
@Component
public class SyncInternalCallerClientImpl implements SyncInternalCallerClient {
    private static final Logger log = LoggerFactory.getLogger(SyncInternalCallerClientImpl.class);

    /**
     * This template serves every plain-HTTP method. The setter can replace it after injection.
     */
    @Autowired
    @Qualifier("internalRestTemplate")
    private RestTemplate internalRestTemplate;

    /**
     * This template serves every SSL method. The setter can replace it after injection.
     */
    @Autowired
    @Qualifier("internalRestTemplateSSL")
    private RestTemplate internalRestTemplateSSL;

    /**
     * Make a GET request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> get(String endpoint, String authorization, Map<String, String> parameters) {
        final String method = "get";
        log.debug("Init internal client method {} with data {}", method, parameters);

        // The trace and span IDs come from the thread's logging context, so calls made on another
        // thread carry whatever that thread's context holds.
        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .get(url)
                .headers(headers)
                .build();

        // Exceptions raised here propagate to the retry. Once retries are exhausted, the caller
        // gets null.
        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        // The full response body is logged at debug level.
        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a GET request on http
     *
     * @param endpoint Response URL
     * @param headers  HttpHeaders
     * @param parameters   Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> get(String endpoint, HttpHeaders headers, Map<String, String> parameters) {
        final String method = "get";
        log.debug("Init internal client method {} with data {}", method, parameters);

        // A placeholder with no matching key throws, which triggers the retry and then the null
        // fallback.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .get(url)
                .headers(headers)
                .build();

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a GET request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> getSSL(String endpoint, String authorization, Map<String, String> parameters) {
        // The log label stays "get" even though this is the SSL variant. Only the template used
        // tells the two variants apart.
        final String method = "get";
        log.debug("Init internal client method {} with data {}", method, parameters);

        // The trace and span IDs come from the thread's logging context, so calls made on another
        // thread carry whatever that thread's context holds.
        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .get(url)
                .headers(headers)
                .build();

        // Exceptions raised here propagate to the retry. Once retries are exhausted, the caller
        // gets null.
        ResponseEntity<String> entity = internalRestTemplateSSL.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a GET request on https
     *
     * @param endpoint Response URL
     * @param headers  HttpHeaders
     * @param parameters   Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> getSSL(String endpoint, HttpHeaders headers, Map<String, String> parameters) {
        final String method = "get";
        log.debug("Init internal client method {} with data {}", method, parameters);

        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .get(url)
                .headers(headers)
                .build();

        ResponseEntity<String> entity = internalRestTemplateSSL.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a POST request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> post(String endpoint, String authorization, Object input) {
        final String method = "post";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        ResponseEntity<String> entity;

        try {
            URI url = new URI(endpoint);

            final RequestEntity request = RequestEntity
                    .post(url)
                    .headers(headers)
                    .body(input);

            entity = internalRestTemplate.exchange(request, String.class);
            log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

            return entity;

        } catch (URISyntaxException exc) {
            log.error("URISyntaxException", exc);
        }

        return null;
    }

    /**
     * Make a POST request on http
     *
     * @param endpoint Response URL
     * @param headers   HttpHeaders
     * @param map       Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> post(String endpoint, HttpHeaders headers, MultiValueMap<String, String> map) {
        final String method = "post";
        log.debug("Init internal client method {} with data {}", method, map);

        ResponseEntity<String> entity;
        try {
            HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

            // The endpoint string is handed to the template, which expands it with no variables.
            entity = internalRestTemplate.exchange(endpoint, HttpMethod.POST, request, String.class);
            log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

            return entity;

        } catch (Exception exc) {
            log.error("Exception", exc);
            // Rethrown so that the retry and then its fallback handle the failure.
            throw exc;
        }
    }

    /**
     * Make a POST request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> postSSL(String endpoint, String authorization, Object input) {
        // The log label stays "post" even though this is the SSL variant.
        final String method = "post";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        ResponseEntity<String> entity;

        try {
            // The endpoint is parsed literally and not expanded, so braces or spaces in it make
            // parsing fail.
            URI url = new URI(endpoint);

            final RequestEntity request = RequestEntity
                    .post(url)
                    .headers(headers)
                    .body(input);

            entity = internalRestTemplateSSL.exchange(request, String.class);
            log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

            return entity;

        } catch (URISyntaxException exc) {
            log.error("URISyntaxException", exc);
        }

        return null;
    }

    /**
     * Make a POST request on https
     *
     * @param endpoint Response URL
     * @param headers   HttpHeaders
     * @param map       Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> postSSL(String endpoint, HttpHeaders headers, MultiValueMap<String, String> map) {
        final String method = "post";
        log.debug("Init internal client method {} with data {}", method, map);

        ResponseEntity<String> entity;
        try {
            HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

            // The endpoint string is handed to the template, which expands it with no variables.
            entity = internalRestTemplateSSL.exchange(endpoint, HttpMethod.POST, request, String.class);
            log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

            return entity;

        } catch (Exception exc) {
            log.error("Exception", exc);
            // Rethrown so that the retry and then its fallback handle the failure.
            throw exc;
        }
    }

    /**
     * Make a PUT request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters    Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> put(String endpoint, String authorization, Map<String, String> parameters, Object input) {
        final String method = "put";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // The parameters fill placeholders in the URL only. The input object alone becomes the
        // body.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity
                .put(url)
                .headers(headers)
                .body(input);

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a PUT request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> putSSL(String endpoint, String authorization, Map<String, String> parameters, Object input) {
        final String method = "put";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // The parameters fill placeholders in the URL only. The input object alone becomes the
        // body.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity
                .put(url)
                .headers(headers)
                .body(input);

        ResponseEntity<String> entity = internalRestTemplateSSL.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a PATCH request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> patch(String endpoint, String authorization, Map<String, String> parameters, Object input) {
        final String method = "patch";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // The parameters fill placeholders in the URL only. The input object alone becomes the
        // body.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity
                .patch(url)
                .headers(headers)
                .body(input);

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a PATCH request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> patchSSL(String endpoint, String authorization, Map<String, String> parameters, Object input) {
        final String method = "patch";
        log.debug("Init internal client method {} with data {}", method, input);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // The parameters fill placeholders in the URL only. The input object alone becomes the
        // body.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity
                .patch(url)
                .headers(headers)
                .body(input);

        ResponseEntity<String> entity = internalRestTemplateSSL.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a DELETE request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> delete(String endpoint, String authorization, Map<String, String> parameters) {
        final String method = "delete";
        log.debug("Init internal client method {} with data {}", method, parameters);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // A DELETE request carries no body, so any data must come from placeholders in the URL.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .delete(url)
                .headers(headers)
                .build();

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a DELETE request on https
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param parameters          Parameters into endpoint
     * @return Response of the server
     */
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> deleteSSL(String endpoint, String authorization, Map<String, String> parameters) {
        final String method = "delete";
        log.debug("Init internal client method {} with data {}", method, parameters);

        final HttpHeaders headers = generateHeaders(authorization, MDC.get("X-B3-TraceId"), MDC.get("X-B3-SpanId"));
        // A DELETE request carries no body, so any data must come from placeholders in the URL.
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity
                .delete(url)
                .headers(headers)
                .build();

        ResponseEntity<String> entity = internalRestTemplateSSL.exchange(request, String.class);

        log.debug("Response internal client method {}: code: {}, body: {}", method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a GET request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters          Parameters into endpoint
     * @return Response of the server
     */
    @Deprecated
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Cacheable(value = "sync_internal_caller_client", keyGenerator = "KeyGeneratorHashMap")
    @Override
    public ResponseEntity<String> get(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters) {
        final String method = "get";
        log.debug("[{}][{}] Init internal client method {} with data {}", traceId, spanId, method, parameters);

        // Uses the explicit trace and span IDs instead of the logging context.
        final HttpHeaders headers = generateHeaders(authorization, traceId, spanId);
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity.
                get(url).
                headers(headers).
                build();

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("[{}][{}] Response internal client method {}: code: {}, body: {}", traceId, spanId, method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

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
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> post(String endpoint, String authorization, String traceId, String spanId, Object input) {
        final String method = "post";
        log.debug("[{}][{}] Init internal client method {} with data {}", traceId, spanId, method, input);

        // Uses the explicit trace and span IDs instead of the logging context.
        final HttpHeaders headers = generateHeaders(authorization, traceId, spanId);
        ResponseEntity<String> entity;

        try {
            URI url = new URI(endpoint);

            final RequestEntity request = RequestEntity.
                    post(url).
                    headers(headers).
                    body(input);

            entity = internalRestTemplate.exchange(request, String.class);

            log.debug("[{}][{}] Response internal client method {}: code: {}, body: {}", traceId, spanId, method, entity.getStatusCode(), entity.getBody());
            return entity;

        } catch (URISyntaxException exc) {
            log.error("URISyntaxException", exc);
        }

        return null;
    }

    /**
     * Make a PUT request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters          Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Deprecated
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> put(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters, Object input) {
        final String method = "put";
        log.debug("[{}][{}] Init internal client method {} with data {}", traceId, spanId, method, input);

        // Uses the explicit trace and span IDs instead of the logging context.
        final HttpHeaders headers = generateHeaders(authorization, traceId, spanId);
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity.
                put(url).
                headers(headers).
                body(input);

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("[{}][{}] Response internal client method {}: code: {}, body: {}", traceId, spanId, method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a PATCH request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters          Parameters into endpoint
     * @param input         Request Body
     * @return Response of the server
     */
    @Deprecated
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> patch(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters, Object input) {
        final String method = "patch";
        log.debug("[{}][{}] Init internal client method {} with data {}", traceId, spanId, method, input);

        // Uses the explicit trace and span IDs instead of the logging context.
        final HttpHeaders headers = generateHeaders(authorization, traceId, spanId);
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity request = RequestEntity.
                patch(url).
                headers(headers).
                body(input);

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("[{}][{}] Response internal client method {}: code: {}, body: {}", traceId, spanId, method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Make a DELETE request on http
     *
     * @param endpoint      Response URL
     * @param authorization Authentication token
     * @param traceId       Trace ID
     * @param spanId        Span ID
     * @param parameters          Parameters into endpoint
     * @return Response of the server
     */
    @Deprecated
    @Retry(name = "ademmaSyncInternalCallerClientRT", fallbackMethod = "fallbackRetry")
    @Override
    public ResponseEntity<String> delete(String endpoint, String authorization, String traceId, String spanId, Map<String, String> parameters) {
        final String method = "delete";
        log.debug("[{}][{}] Init internal client method {} with data {}", traceId, spanId, method, parameters);

        // Uses the explicit trace and span IDs instead of the logging context.
        final HttpHeaders headers = generateHeaders(authorization, traceId, spanId);
        URI url = new UriTemplate(endpoint).expand(parameters);

        final RequestEntity<Void> request = RequestEntity.
                delete(url).
                headers(headers).
                build();

        ResponseEntity<String> entity = internalRestTemplate.exchange(request, String.class);

        log.debug("[{}][{}] Response internal client method {}: code: {}, body: {}", traceId, spanId, method, entity.getStatusCode(), entity.getBody());

        return entity;
    }

    /**
     * Runs once the retries named "ademmaSyncInternalCallerClientRT" give up on a
     * RuntimeException. It returns null instead of rethrowing, so a failed call, an unreachable
     * host or an unexpandable template all reach the caller as a null response, not an exception.
     */
    private ResponseEntity<String> fallbackRetry(RuntimeException exc) {
        log.error("fallbackRetry", exc);
        return null;
    }

    /**
     * Every header is added even when its value is null. When no trace is present in the logging
     * context, the trace and span headers go out with null values.
     */
    private HttpHeaders generateHeaders(String authorization, String traceId, String spanId) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", authorization);
        headers.add("X-B3-TraceId", traceId);
        headers.add("X-B3-SpanId", spanId);
        return headers;
    }

    @Override
    public void setInternalRestTemplate(RestTemplate internalRestTemplate) {
        this.internalRestTemplate = internalRestTemplate;
    }

    @Override
    public void setInternalRestTemplateSSL(RestTemplate internalRestTemplateSSL) {
        this.internalRestTemplateSSL = internalRestTemplateSSL;
    }

}

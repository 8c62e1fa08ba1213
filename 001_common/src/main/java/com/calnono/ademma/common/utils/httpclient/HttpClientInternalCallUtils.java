/*
 * Builds outgoing HTTP headers for calls between internal services, either from an
 * ExecutionContext or by copying the headers of an incoming WebRequest. The context-based path
 * passes every context value through normalizeParameter, so a null value becomes an empty string.
 * It also fixes the content type to JSON and the accept type to any media type, instead of reading
 * them from the context.
 */
package com.calnono.ademma.common.utils.httpclient;

import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.formatter.JsonUtils;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.context.request.WebRequest;

/**
 * Utility Class to generate headers for internal calls. Null values are sent
 * as empty headers.
 *
 */
public class HttpClientInternalCallUtils {
    private HttpClientInternalCallUtils() {
    }

    public static HttpHeaders generateHeadersInternalCall(ExecutionContext context) {
        var headers = new HttpHeaders();

        headers.add("Authorization", normalizeParameter(context.getAuthorization()));
        headers.add("Content-Type", MediaType.APPLICATION_JSON_VALUE);
        // The context object is serialized to JSON before normalizing, so a null result from the
        // serializer also ends up as an empty header value.
        headers.add("X-santander-multiparam-context", normalizeParameter(JsonUtils.toString(context.getContext())));
        headers.add("Accept", MediaType.ALL_VALUE);
        headers.add("X-Santander-Client-Id", normalizeParameter(context.getClientId()));
        headers.add("X-B3-ParentSpanId", normalizeParameter(context.getXB3ParentSpanId()));
        headers.add("X-B3-Sampled", normalizeParameter(context.getXB3Sampled()));
        headers.add("X-B3-SpanId", normalizeParameter(context.getXB3SpanId()));
        headers.add("X-B3-TraceId", normalizeParameter(context.getXB3TraceId()));
        headers.add("traceparent", normalizeParameter(context.getTraceparent()));
        headers.add("tracestate", normalizeParameter(context.getTracestate()));

        return headers;
    }

    public static HttpHeaders copyHeadersFromWebRequest(WebRequest webRequest) {
        var headers = new HttpHeaders();
        var ite = webRequest.getHeaderNames();

        // A null iterator of header names produces an empty HttpHeaders instead of an error.
        while (ite != null && ite.hasNext()) {
            var header = ite.next();

            // getHeader returns a single value per name, so only the first value of a multi-valued
            // header is copied.
            headers.add(header, webRequest.getHeader(header));
        }
        return headers;
    }

    /**
     * Replaces only null with an empty string; blank or whitespace values are returned unchanged.
     */
    private static String normalizeParameter(String parameter) {
        if (parameter == null) {
            return "";
        } else {
            return parameter;
        }
    }
}

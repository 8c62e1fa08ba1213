/*
 * Builds HTTP headers from an ExecutionContext, passing each context value straight through
 * without replacing nulls, unlike the internal-call helper. The two deprecated methods build only
 * the B3 tracing subset, one from the context and one from request-scoped attributes of a
 * WebRequest.
 */
package com.calnono.ademma.common.utils.httpclient;

import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.formatter.JsonUtils;

import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.WebRequest;

public class HttpClientUtils {
    private HttpClientUtils() {
    }

    public static HttpHeaders generateHeaders(ExecutionContext context) {
        var headers = new HttpHeaders();

        headers.add("Authorization", context.getAuthorization());
        // Content-Type and Accept are taken from the context here, so callers must set them on the
        // context to get them sent.
        headers.add("Content-Type", context.getContentType());
        headers.add("X-santander-multiparam-context", JsonUtils.toString(context.getContext()));
        headers.add("Accept", context.getAccept());
        headers.add("X-Santander-Client-Id", context.getClientId());
        headers.add("X-B3-ParentSpanId", context.getXB3ParentSpanId());
        headers.add("X-B3-Sampled", context.getXB3Sampled());
        headers.add("X-B3-SpanId", context.getXB3SpanId());
        headers.add("X-B3-TraceId", context.getXB3TraceId());
        headers.add("traceparent", context.getTraceparent());
        headers.add("tracestate", context.getTracestate());

        return headers;
    }

    @Deprecated
    public static HttpHeaders generateXB3Headers(ExecutionContext context) {
        var headers = new HttpHeaders();
        headers.add("X-B3-ParentSpanId", context.getXB3ParentSpanId());
        headers.add("X-B3-Sampled", context.getXB3Sampled());
        headers.add("X-B3-SpanId", context.getXB3SpanId());
        headers.add("X-B3-TraceId", context.getXB3TraceId());

        return headers;
    }

	@Deprecated
	public static HttpHeaders generateXB3Headers(WebRequest request) {
		HttpHeaders headers = new HttpHeaders();

        // Span and trace ids are read from request attributes, not request headers, and only these
        // two tracing headers are produced. The cast requires each attribute to be a String or
        // null; any other type throws ClassCastException.
        headers.add("X-B3-SpanId", (String) request.getAttribute("X-B3-SpanId", WebRequest.SCOPE_REQUEST));
        headers.add("X-B3-TraceId", (String) request.getAttribute("X-B3-TraceId", WebRequest.SCOPE_REQUEST));

		return headers;
	}
}

/*
 * Gathers per-request values into one object: authorization, a JSON context, content type, client
 * id, accept, and both B3 and W3C trace headers. The constructor parses the context, rejects it
 * with BadRequestException when any code length is wrong, and keeps a copy. The WebRequest factory
 * takes B3 ids from the logging MDC when a trace id is there and from headers otherwise. In the
 * header case it passes the result through TrackingUtils, then publishes trace ids, authorization
 * and language as request attributes.
 */
package com.calnono.ademma.common.model.dto.context;

import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.utils.formatter.JsonUtils;
import com.calnono.ademma.common.utils.tracking.TrackingUtils;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.WebRequest;

@Getter
@Setter
@ToString
@NoArgsConstructor
@SuppressWarnings("PMD.ExcessiveParameterList")
public class ExecutionContext {

    /**
     * Same as the full overload with traceparent and tracestate left null.
     */
    public static ExecutionContext buildExecutionContext(String authorization, String context, String contentType, String clientId, String accept, String xB3TraceId, String xB3ParentSpanId, String xB3SpanId, String xB3Sampled) {
        return buildExecutionContext(authorization, context, contentType, clientId, accept, xB3TraceId, xB3ParentSpanId, xB3SpanId, xB3Sampled, null, null);
    }

    /**
     * StringUtils.isEmpty is true for null or "", so TrackingUtils runs only when no trace id was
     * given, and its returned instance replaces the one built here.
     */
    public static ExecutionContext buildExecutionContext(String authorization, String context, String contentType, String clientId, String accept, String xB3TraceId, String xB3ParentSpanId, String xB3SpanId, String xB3Sampled, String traceparent, String tracestate) {
        ExecutionContext executionContext = new ExecutionContext(authorization, context, contentType, clientId, accept, xB3TraceId, xB3ParentSpanId, xB3SpanId, xB3Sampled, traceparent, tracestate);
        if (StringUtils.isEmpty(xB3TraceId)) {
            executionContext = TrackingUtils.createOrUpdateTrackingInfo(executionContext);
        }
        return executionContext;
    }

    /**
     * Reads the non-trace values from request headers, and the B3 values from the MDC or the
     * headers as decided below.
     */
    public static ExecutionContext buildExecutionContext(WebRequest request) {
        String authorization = request.getHeader(HttpHeaders.AUTHORIZATION);
        String context = request.getHeader("X-santander-multiparam-context");
        String contentType = request.getHeader(HttpHeaders.CONTENT_TYPE);
        String clientId = request.getHeader("X-Santander-Client-Id");
        String accept = request.getHeader(HttpHeaders.ACCEPT);
        String traceparent = request.getHeader("traceparent");
        String tracestate = request.getHeader("tracestate");
        // Stays true only when the MDC already holds a trace id, meaning the B3 values are taken
        // from there.
        boolean isTrackingFilterEnabled = true;
        String xB3TraceId = MDC.get("X-B3-TraceId");
        String xB3ParentSpanId = MDC.get("X-B3-ParentSpanId");
        String xB3SpanId = MDC.get("X-B3-SpanId");
        String xB3Sampled = MDC.get("X-B3-Sampled");
        // All four B3 values are replaced together from the headers, so values from the MDC and
        // from headers are never mixed.
        if (StringUtils.isEmpty(xB3TraceId)) {
            isTrackingFilterEnabled = false;
            xB3TraceId = request.getHeader("X-B3-TraceId");
            xB3ParentSpanId = request.getHeader("X-B3-ParentSpanId");
            xB3SpanId = request.getHeader("X-B3-SpanId");
            xB3Sampled = request.getHeader("X-B3-Sampled");
        }
        ExecutionContext executionContext = new ExecutionContext(authorization, context, contentType, clientId, accept, xB3TraceId, xB3ParentSpanId, xB3SpanId, xB3Sampled, traceparent, tracestate);
        // Unlike the string overload, this runs whenever the ids came from headers, even when the
        // header trace id is present.
        if (!isTrackingFilterEnabled) {
            executionContext = TrackingUtils.createOrUpdateTrackingInfo(executionContext);
        }
        // Read from executionContext after the tracking step, so the attributes carry the values
        // that step returned.
        request.setAttribute("X-B3-TraceId", executionContext.getXB3TraceId(), WebRequest.SCOPE_REQUEST);
        request.setAttribute("X-B3-SpanId", executionContext.getXB3SpanId(), WebRequest.SCOPE_REQUEST);
        request.setAttribute(HttpHeaders.AUTHORIZATION, executionContext.getAuthorization(), WebRequest.SCOPE_REQUEST);
        // The Accept-Language attribute is set only when both a context and a language part were
        // supplied.
        if (executionContext.getContext() != null && executionContext.getContext().getLanguage() != null) {
            request.setAttribute(HttpHeaders.ACCEPT_LANGUAGE, executionContext.getContext().getLanguage().getCode(), WebRequest.SCOPE_REQUEST);
        }
        return executionContext;
    }

    /**
     * A null context leaves the context field null. Otherwise it is parsed, all three code checks
     * run, and only then is the copy stored; the string values are stored as given.
     */
    public ExecutionContext(String authorization, String context, String contentType, String clientId, String accept, String xB3TraceId, String xB3ParentSpanId, String xB3SpanId, String xB3Sampled) {
        if (context != null) {
            Context contextObject = JsonUtils.stringToContext(context);
            List<String> errorDetails = contextObject.findValidationErrors();
            boolean thereAreValidationErrors = !errorDetails.isEmpty();
            if (thereAreValidationErrors) {
                // Carries every message at once, e.g. language "esp" alone gives a one-item list.
                throw new BadRequestException(errorDetails);
            }
            Context contextDTO = Context.copy(contextObject);
            this.setContext(contextDTO);
        }

        this.setAccept(accept);
        this.setAuthorization(authorization);
        this.setClientId(clientId);
        this.setContentType(contentType);
        this.setXB3ParentSpanId(xB3ParentSpanId);
        this.setXB3Sampled(xB3Sampled);
        this.setXB3SpanId(xB3SpanId);
        this.setXB3TraceId(xB3TraceId);
    }

    /**
     * Chains to the nine-argument constructor first, so context parsing and validation run before
     * the W3C trace values are set.
     */
    public ExecutionContext(String authorization, String context, String contentType, String clientId, String accept, String xB3TraceId, String xB3ParentSpanId, String xB3SpanId, String xB3Sampled, String traceparent, String tracestate) {
        this(authorization, context, contentType, clientId, accept, xB3TraceId, xB3ParentSpanId, xB3SpanId, xB3Sampled);
        this.setTraceparent(traceparent);
        this.setTracestate(tracestate);
    }

    private Context context;

    private String authorization;

    private String contentType;

    private String clientId;

    private String accept;

    private String xB3TraceId;

    private String xB3ParentSpanId;

    private String xB3SpanId;

    private String xB3Sampled;

    private String traceparent;

    private String tracestate;
}

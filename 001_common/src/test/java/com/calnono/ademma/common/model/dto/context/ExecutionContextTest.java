/*
 * Checks ExecutionContext.buildExecutionContext on mock requests and the onward-call headers
 * HttpClientInternalCallUtils builds from the context. B3 ids come from the MDC when it has them;
 * otherwise the header trace continues with a new span, and with neither a new trace starts. The
 * MDC is cleared after each test so ids set in one test never leak into the next.
 */
package com.calnono.ademma.common.model.dto.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.utils.httpclient.HttpClientInternalCallUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;

/**
 * The execution context read from request headers, and the headers it gives onward calls.
 */
class ExecutionContextTest {

    @AfterEach
    void clearMdc() {
        MDC.clear();
    }

    @Test
    void contextHeaderWithBadCodesGivesBadRequestWithEveryMessage() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // "e" and "ESP" both break the two-character rule, while EUR passes. The two messages are
        // joined with " | ", language first, then country.
        request.addHeader("X-santander-multiparam-context", "{\"language\":{\"code\":\"e\"},\"country\":{\"code\":\"ESP\"},\"currency\":{\"code\":\"EUR\"}}");
        BadRequestException exception = assertThrows(BadRequestException.class,
                () -> ExecutionContext.buildExecutionContext(new ServletWebRequest(request)));
        assertEquals("Non null language code must have 2 characters | Non null country code must have 2 characters", exception.getMessage());
    }

    @Test
    void b3IdsComeFromTheMdcWhenPresent() {
        // Ids in the MDC win over those in the headers, and the trace id is also stored as a
        // request attribute.
        MDC.put("X-B3-TraceId", "trace-mdc");
        MDC.put("X-B3-SpanId", "span-mdc");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-B3-TraceId", "trace-header");
        request.addHeader("X-B3-SpanId", "span-header");
        WebRequest webRequest = new ServletWebRequest(request);

        ExecutionContext context = ExecutionContext.buildExecutionContext(webRequest);

        assertEquals("trace-mdc", context.getXB3TraceId());
        assertEquals("span-mdc", context.getXB3SpanId());
        assertEquals("trace-mdc", webRequest.getAttribute("X-B3-TraceId", WebRequest.SCOPE_REQUEST));
    }

    @Test
    void withoutMdcTheHeadersTraceContinuesWithANewSpanAndGoesOnToOnwardCalls() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-B3-TraceId", "trace-header");
        request.addHeader("X-B3-SpanId", "span-header");
        request.addHeader("X-B3-Sampled", "1");
        // The language code es from the context header is stored as the Accept-Language request
        // attribute.
        request.addHeader("X-santander-multiparam-context", "{\"language\":{\"code\":\"es\"},\"channel\":{\"code\":\"WEB\"}}");
        WebRequest webRequest = new ServletWebRequest(request);

        ExecutionContext context = ExecutionContext.buildExecutionContext(webRequest);

        assertEquals("trace-header", context.getXB3TraceId());
        assertEquals("span-header", context.getXB3ParentSpanId());
        assertEquals(16, context.getXB3SpanId().length());
        assertNotEquals("span-header", context.getXB3SpanId());
        assertEquals("es", webRequest.getAttribute(HttpHeaders.ACCEPT_LANGUAGE, WebRequest.SCOPE_REQUEST));

        // The onward headers carry the new span as the span and the incoming span as the parent.
        // Authorization is empty because the request had none. Parts of the context that were
        // absent are written as null, in the field order shown.
        HttpHeaders headers = HttpClientInternalCallUtils.generateHeadersInternalCall(context);
        assertEquals("trace-header", headers.getFirst("X-B3-TraceId"));
        assertEquals(context.getXB3SpanId(), headers.getFirst("X-B3-SpanId"));
        assertEquals("span-header", headers.getFirst("X-B3-ParentSpanId"));
        assertEquals("", headers.getFirst("Authorization"));
        assertEquals("{\"entity\":null,\"country\":null,\"currency\":null,\"language\":{\"code\":\"es\"},\"channel\":{\"code\":\"WEB\"}}",
                headers.getFirst("X-santander-multiparam-context"));
    }

    @Test
    void withoutAnyTraceANewOneIsStarted() {
        // A request with no headers gets a new 16-character trace, an empty parent span and
        // sampled "1".
        ExecutionContext context = ExecutionContext.buildExecutionContext(new ServletWebRequest(new MockHttpServletRequest()));
        assertEquals(16, context.getXB3TraceId().length());
        assertEquals("", context.getXB3ParentSpanId());
        assertEquals("1", context.getXB3Sampled());
    }
}

/*
 * Servlet filter that puts B3-style trace identifiers for each request into the logging MDC,
 * echoes them as response headers, and removes them when the request is done. When the caller
 * sends a trace id, it is kept, the caller's span becomes the parent, and a new span id is made.
 * Otherwise a fresh trace and span are generated. The filter's own failures are logged and the
 * request still proceeds. An optional path matcher lets chosen URIs bypass the filter.
 */
package com.calnono.ademma.common.filter;

import com.calnono.ademma.common.utils.helper.AdemmaPathMatcher;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.web.filter.OncePerRequestFilter;

@Slf4j
public class TrackingFilter extends OncePerRequestFilter {

	private AdemmaPathMatcher matcher;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		boolean chainCalled = false;
		try {
			log.debug("TrackingFilter. Request to process: URI: '{}', method: '{}', protocol: '{}', authorization present: '{}' ", 
					request.getRequestURI(), request.getMethod(), request.getProtocol(), StringUtils.isNotEmpty(request.getHeader(HttpHeaders.AUTHORIZATION)));
			log.debug("TrackingFilter. Body Length: '{}'", request.getContentLengthLong());
			fillMDC(request);
			createResponseHeaders(response);
			chainCalled = true;
			filterChain.doFilter(request, response);
		} catch(Exception exc) {
			// An exception from downstream is passed on; the chain runs here only when tracking
			// itself failed.
			if (chainCalled) {
				throw exc;
			}
	   		log.error("TrackingFilter. Exception {}", exc.toString(), exc);
	   		filterChain.doFilter(request, response);
    		return;
		} finally {
			// Runs on every exit, including rethrown downstream errors, so the values do not stay
			// on a pooled thread and leak into the next request it handles.
			clearMDC();
		}
	}

	@Override
	protected boolean shouldNotFilter(HttpServletRequest request) throws ServletException {
		// If no matcher is set, we can't filter anything
	    if (null == matcher) {
	      return false;
	    }
	    // A match means the URI is excluded, so matching paths skip tracking entirely.
	    boolean filtered = matcher.match(request.getRequestURI());
	    log.debug("TrackingFilter. Request filtered '{}' for URI '{}'", filtered, request.getRequestURI());
	    return filtered;
	}
	
	private void fillMDC (HttpServletRequest request) {
		
		String traceId = request.getHeader("X-B3-TraceId");
		// A missing or empty trace id header starts a new trace; any other value continues the
		// caller's trace.
		if (StringUtils.isEmpty(traceId)) {
			createMDC();
		} else {
			setMDC(request);
	    }
		log.info(
				"TrackingFilter - B3 Tracking Header data: TraceId {} SpanId {} ParentSpanId {} Sampled {}",
				MDC.get("X-B3-TraceId"),
				MDC.get("X-B3-SpanId"),
				MDC.get("X-B3-ParentSpanId"),
				MDC.get("X-B3-Sampled"));
	}
	
	private void clearMDC() {

		MDC.remove("X-B3-TraceId");
		MDC.remove("X-B3-SpanId");
		MDC.remove("X-B3-Sampled");
		MDC.remove("X-B3-ParentSpanId");
	}
	
	private void createMDC() {
		
		// A random UUID without hyphens has 32 hex characters: the first 16 become the trace id
		// and the last 16 the span id, with an empty parent and sampling "1".
		String uuid = UUID.randomUUID().toString().replace("-", "");
		MDC.put("X-B3-TraceId", uuid.substring(0,16));
		MDC.put("X-B3-SpanId", uuid.substring(16));
		MDC.put("X-B3-ParentSpanId", "");
		MDC.put("X-B3-Sampled", "1");
	}
	
	private void setMDC(HttpServletRequest request) {
		
		String uuid = UUID.randomUUID().toString().replace("-", "");
		MDC.put("X-B3-TraceId", request.getHeader("X-B3-TraceId"));
		// Only the span id is new; trace id and sampled flag are copied from the incoming headers,
		// and the incoming span id becomes the parent.
		MDC.put("X-B3-SpanId", uuid.substring(16));
		MDC.put("X-B3-ParentSpanId", request.getHeader("X-B3-SpanId"));
		MDC.put("X-B3-Sampled", request.getHeader("X-B3-Sampled"));	
	}

	private void createResponseHeaders(HttpServletResponse response) {
		
		log.debug("Add MDC logging attributes to response -> traceId: {}, spanId: {}, sampled: {}",
				MDC.get("X-B3-TraceId"),
				MDC.get("X-B3-SpanId"),
				MDC.get("X-B3-Sampled"));
		// The parent span id is not sent back; only the trace, span and sampled values are
		// returned.
		response.addHeader("X-B3-TraceId",MDC.get("X-B3-TraceId"));
		response.addHeader("X-B3-SpanId",MDC.get("X-B3-SpanId"));
		response.addHeader("X-B3-Sampled",MDC.get("X-B3-Sampled"));
	}

	public TrackingFilter() {
	}

	public TrackingFilter(AdemmaPathMatcher matcher) {
		this.matcher = matcher;
	}

	/**
	 * A convenient host to set path matcher to make a specified path rule apply to
	 * a ignore rule.
	 */
	public void setMatcher(AdemmaPathMatcher matcher) {
		this.matcher = matcher;
	}

}

package com.calnono.ademma.common.utils.tracking;

import com.calnono.ademma.common.model.dto.context.ExecutionContext;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Utils class to fill the B3 multi-header tracking data of an execution context:
 * X-B3-TraceId, X-B3-SpanId, X-B3-ParentSpanId and X-B3-Sampled.
 */
@Deprecated
public class TrackingUtils {
	
	private static final Logger log = LoggerFactory.getLogger(TrackingUtils.class);

	/**
	 * Starts a new root trace from a random UUID without dashes (32 hex characters):
	 * the first 16 characters become the trace id and the last 16 the span id.
	 * The parent span id is cleared and the trace is marked as sampled ("1").
	 *
	 * @param executionContext for configure trace headers
	 * @return the same execution context with the tracking data set
	 */
	public static ExecutionContext createTrackingInfo(ExecutionContext executionContext) {
		// UUID.toString() is 36 characters with four dashes; removing them leaves exactly 32 hex
		// characters, so both substrings below are always 16 long.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		executionContext.setXB3TraceId(uuid.substring(0, 16));
		// Empty rather than null marks a root span, so later reads of the parent id get a string.
		executionContext.setXB3ParentSpanId("");
		// Span id takes the second half of the same UUID, so it never equals the trace id taken
		// from the first half.
		executionContext.setXB3SpanId(uuid.substring(16));
		executionContext.setXB3Sampled("1");
		return executionContext;
	}

	/**
	 * If the execution context has no trace id, a new root trace is created; otherwise a new
	 * child span is generated, with the current span as its parent.
	 *
	 * @param executionContext for configure trace headers
	 * @return the execution context with the updated B3 tracking data
	 */
	public static ExecutionContext createOrUpdateTrackingInfo(ExecutionContext executionContext) {
		// isEmpty treats both null and "" as missing, so either starts a new root trace.
		if (StringUtils.isEmpty(executionContext.getXB3TraceId())) {
			// No trace yet: start a new root trace
			executionContext = createTrackingInfo(executionContext);
		} else {
			// Existing trace: the current span becomes the parent of a new child span
			executionContext.setXB3ParentSpanId(executionContext.getXB3SpanId());
			String uuidSpanId = UUID.randomUUID().toString().replace("-", "");
			// Trace id and sampled flag are kept as received, so the child stays in the caller's
			// trace.
			executionContext.setXB3SpanId(uuidSpanId.substring(16));
		}

		log.info("TrackingUtils - B3 Tracking Header data: TraceId {} SpanId {} ParentSpanId {} Sampled {}",
				executionContext.getXB3TraceId(),
				executionContext.getXB3SpanId(),
				executionContext.getXB3ParentSpanId(),
				executionContext.getXB3Sampled());
		return executionContext;
	}

	/** Private constructor of Utility class. */
	private TrackingUtils() {
		// Private constructor intentionally empty
	}
}

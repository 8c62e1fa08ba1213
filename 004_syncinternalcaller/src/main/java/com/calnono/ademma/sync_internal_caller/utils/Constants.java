/*
 * Shared string constants for an internal HTTP client: header names, lowercase HTTP method names
 * and log templates whose {} placeholders are filled by arguments in order.
 */
package com.calnono.ademma.sync_internal_caller.utils;

public class Constants {

	/**
	 * Private so the class is never instantiated; it only holds constants.
	 */
	private Constants(){}

	// client HTTP
	public static final String HEADER_AUTHORIZATION = "Authorization";
	/**
	 * Header names from B3 trace propagation, carrying span and trace ids.
	 */
	public static final String HEADER_X_B3_SPANID = "X-B3-SpanId";
	public static final String HEADER_X_B3_TRACEID = "X-B3-TraceId";

	// metodos HTTP
	public static final String DELETE = "delete";
	public static final String PATCH = "patch";
	public static final String PUT = "put";
	public static final String POST = "post";
	public static final String GET = "get";

	@Deprecated
	public static final String LOG_INIT_CLIENT_TEMPLATE = "[{}][{}] Init internal client method {} with data {}";

	@Deprecated
	public static final String LOG_RESPONSE_CLIENT_TEMPLATE = "[{}][{}] Response internal client method {}: code: {}, body: {}";
			
	// logs
	public static final String LOG_INIT_CLIENT_TEMPLATE_TRACKING = "Init internal client method {} with data {}";
	public static final String LOG_RESPONSE_CLIENT_TEMPLATE_TRACKING = "Response internal client method {}: code: {}, body: {}";
	
}

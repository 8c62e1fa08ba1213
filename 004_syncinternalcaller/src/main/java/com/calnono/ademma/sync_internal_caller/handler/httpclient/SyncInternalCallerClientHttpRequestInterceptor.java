package com.calnono.ademma.sync_internal_caller.handler.httpclient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Logs each internal call with Authorization masked, then executes the request unchanged.
 */
public class SyncInternalCallerClientHttpRequestInterceptor implements ClientHttpRequestInterceptor {

	private static final Logger log = LoggerFactory.getLogger(SyncInternalCallerClientHttpRequestInterceptor.class);

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		final HttpHeaders loggedHeaders = new HttpHeaders();
		loggedHeaders.putAll(request.getHeaders());
		if (loggedHeaders.containsKey(HttpHeaders.AUTHORIZATION)) {
			loggedHeaders.set(HttpHeaders.AUTHORIZATION, "****");
		}
		log.info("Calling URI: '{}', Method: '{}', Headers: '{}'", request.getURI(), request.getMethod(), loggedHeaders);
		log.debug("with HTTP Body: '{}'", new String(body));
		return execution.execute(request, body);
	}
}

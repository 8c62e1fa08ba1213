/*
 * Decides which responses RestTemplate treats as errors, and logs those without throwing.
 */
package com.calnono.ademma.sync_internal_caller.handler.httpclient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

public class SyncInternalCallerClientErrorHandler implements ResponseErrorHandler {

	private static final Logger log = LoggerFactory.getLogger(SyncInternalCallerClientErrorHandler.class);

	@Override
	public boolean hasError(ClientHttpResponse clientHttpResponse) throws IOException {
		// Only 4xx codes count; a 500 response is not flagged and reaches the caller like a
		// success.
		return clientHttpResponse.getStatusCode().is4xxClientError();
	}

	@Override
	public void handleError(ClientHttpResponse clientHttpResponse) throws IOException {
		// Only logs the status code and text; since nothing is thrown, the call returns normally.
		log.error(clientHttpResponse.getStatusCode() + ":" + clientHttpResponse.getStatusText());
	}
}

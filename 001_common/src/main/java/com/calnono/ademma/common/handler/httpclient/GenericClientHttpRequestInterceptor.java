/*
 * Logs each outgoing client request before passing it on unchanged. It writes the URI, method and
 * headers at info level with the Authorization value masked, and the body at debug level.
 */
package com.calnono.ademma.common.handler.httpclient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class GenericClientHttpRequestInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(GenericClientHttpRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // Decoded with the platform default charset and used only for the debug line below.
        final String httpBody = new String(body);
        // Mask credentials before the headers are written to the log
        final HttpHeaders loggedHeaders = new HttpHeaders();
        // Works on a separate HttpHeaders, so the set below replaces the value only in this copy
        // and the outgoing request keeps its real credentials.
        loggedHeaders.putAll(request.getHeaders());
        if (loggedHeaders.containsKey(HttpHeaders.AUTHORIZATION)) {
            loggedHeaders.set(HttpHeaders.AUTHORIZATION, "****");
        }
        log.info("Calling URI: '{}', Method: '{}', Headers: '{}'", request.getURI(), request.getMethod(), loggedHeaders);
        // At debug level, so request bodies reach the log only when debug logging is on for this
        // class.
        log.debug("with HTTP Body: '{}'", httpBody);
        // Forwards the original request and body bytes, not the masked copy.
        return execution.execute(request, body);
    }
}

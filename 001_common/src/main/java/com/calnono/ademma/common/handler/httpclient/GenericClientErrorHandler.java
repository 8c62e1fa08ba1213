/*
 * Error handler for an HTTP client: it treats only 4xx responses as errors and, for those, logs a
 * JSON error built from the status and reason text instead of throwing.
 */
package com.calnono.ademma.common.handler.httpclient;

import com.calnono.ademma.common.model.dto.error.ListRestError;
import com.calnono.ademma.common.utils.error.ErrorUtils;
import com.calnono.ademma.common.utils.formatter.JsonUtils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

public class GenericClientErrorHandler implements ResponseErrorHandler {

    private static final Logger log = LoggerFactory.getLogger(GenericClientErrorHandler.class);

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // A 5xx or any other non-4xx status returns false, so handleError is never called for it.
        return response.getStatusCode().is4xxClientError();
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // Maps the raw numeric code back to the HttpStatus enum; HttpStatus.valueOf throws
        // IllegalArgumentException for a code the enum does not define.
        final ListRestError error = ErrorUtils.buildError(HttpStatus.valueOf(response.getStatusCode().value()), response.getStatusText());
        // Only logs; because nothing is thrown, the client carries on and processes the 4xx
        // response as it would any other.
        log.error(JsonUtils.toString(error));
    }
}

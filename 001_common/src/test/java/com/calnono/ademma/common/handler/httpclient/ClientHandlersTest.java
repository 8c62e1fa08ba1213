/*
 * Checks the library's request interceptor and error handler on a plain RestTemplate that calls a
 * fake microservice. The server lives in a static field shared by the tests, so each test uses its
 * own paths. The instance initializer attaches both handlers to each test instance's template
 * before any test runs.
 */
package com.calnono.ademma.common.handler.httpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnono.ademma.common.support.FakeMicroservice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * A service's own RestTemplate with the library's interceptor and error handler.
 */
@ExtendWith(OutputCaptureExtension.class)
class ClientHandlersTest {

    private static final FakeMicroservice FAKE = new FakeMicroservice();

    private final RestTemplate restTemplate = new RestTemplate();

    {
        restTemplate.getInterceptors().add(new GenericClientHttpRequestInterceptor());
        restTemplate.setErrorHandler(new GenericClientErrorHandler());
    }

    @Test
    void interceptorLogsAuthorizationMaskedAndSendsItUnchanged(CapturedOutput output) {
        FAKE.reply("/secured", 200, "{}");
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth("secret-token");
        // The interceptor logs the URI and method, with the Authorization value masked as ****.
        // The fake server still receives the real bearer token.
        restTemplate.exchange(FAKE.url() + "/secured", HttpMethod.GET, new HttpEntity<>(headers), String.class);

        assertEquals("Bearer secret-token", FAKE.received("/secured").get(0).header("Authorization"));
        assertTrue(output.getOut().contains("Calling URI: '" + FAKE.url() + "/secured', Method: 'GET'"));
        assertTrue(output.getOut().contains("Authorization:\"****\""));
        assertFalse(output.getOut().contains("secret-token"));
    }

    @Test
    void errorHandlerTreatsOnlyClientErrorsAsErrors(CapturedOutput output) {
        FAKE.reply("/client-error", 409, "{}");
        FAKE.reply("/server-error", 503, "{}");

        // A 503 comes back as an ordinary response, and no error JSON is logged.
        ResponseEntity<String> serverError = restTemplate.getForEntity(FAKE.url() + "/server-error", String.class);
        assertEquals(503, serverError.getStatusCode().value());
        assertFalse(output.getOut().contains("\"errors\""));

        // A 409 is also returned, not thrown, but the handler logs it as an error entry with code
        // "409" and message "Conflict".
        ResponseEntity<String> clientError = restTemplate.getForEntity(FAKE.url() + "/client-error", String.class);
        assertEquals(409, clientError.getStatusCode().value());
        assertTrue(output.getOut().contains("{\"errors\":[{\"code\":\"409\",\"level\":\"ERROR\",\"message\":\"Conflict\""));
    }
}

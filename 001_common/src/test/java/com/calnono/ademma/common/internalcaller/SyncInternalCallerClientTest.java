/*
 * Checks SyncInternalCallerClient, taken from the library's Spring context, against the FAKE
 * server inherited from FakeMicroserviceTestBase. Requests are compared by method, header and body
 * as the server recorded them. The MDC is cleared after each test so that B3 ids set in one test
 * never reach the next.
 */
package com.calnono.ademma.common.internalcaller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnono.ademma.common.support.FakeMicroservice;
import com.calnono.ademma.common.support.FakeMicroservice.Received;
import com.calnono.ademma.common.support.FakeMicroserviceTestBase;
import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

/**
 * SyncInternalCallerClient as the library's context provides it, against a fake microservice.
 */
@ExtendWith(OutputCaptureExtension.class)
class SyncInternalCallerClientTest extends FakeMicroserviceTestBase {

    @Autowired
    private SyncInternalCallerClient client;

    @AfterEach
    void clearMdc() {
        MDC.clear();
    }

    @Test
    void everyVerbExpandsTheTemplateAndSendsBodyAuthorizationAndB3Ids(CapturedOutput output) {
        // Every call goes to /verbs/7. Template calls expand {id} from the parameters, while the
        // JSON post takes a URL already expanded.
        FAKE.reply("/verbs/7", 200, "{\"ok\":true}");
        String endpoint = FAKE.url() + "/verbs/{id}";
        Map<String, String> parameters = Map.of("id", "7");
        Map<String, String> body = Map.of("name", "x");
        // B3 ids placed in the MDC are sent with calls that are not given ids explicitly.
        MDC.put("X-B3-TraceId", "trace-mdc");
        MDC.put("X-B3-SpanId", "span-mdc");

        assertEquals("{\"ok\":true}", client.get(endpoint, "Bearer a", parameters).getBody());
        client.post(FAKE.url() + "/verbs/7", "Bearer a", body);
        client.put(endpoint, "Bearer a", parameters, body);
        client.patch(endpoint, "Bearer a", parameters, body);
        client.delete(endpoint, "Bearer a", parameters);
        client.getSSL(endpoint, "Bearer a", parameters);
        client.putSSL(endpoint, "Bearer a", parameters, body);
        client.deleteSSL(endpoint, "Bearer a", parameters);
        // This overload takes the trace and span ids as arguments, and they replace the MDC
        // values.
        client.get(endpoint, "Bearer b", "trace-arg", "span-arg", Map.of("id", "7"));

        List<Received> received = FAKE.received("/verbs/7");
        // The SSL variants send the same verbs, so nine calls yield nine records in call order.
        assertEquals(List.of("GET", "POST", "PUT", "PATCH", "DELETE", "GET", "PUT", "DELETE", "GET"),
                received.stream().map(Received::method).toList());
        // Only the first eight calls are checked here because the ninth used other credentials and
        // explicit ids.
        for (int i = 0; i < 8; i++) {
            assertEquals("Bearer a", received.get(i).header("Authorization"));
            assertEquals("trace-mdc", received.get(i).header("X-B3-TraceId"));
            assertEquals("span-mdc", received.get(i).header("X-B3-SpanId"));
        }
        // Indexes 1 and 3 are the POST and the PATCH, whose bodies are sent as JSON.
        assertEquals("{\"name\":\"x\"}", received.get(1).body());
        assertEquals("{\"name\":\"x\"}", received.get(3).body());
        assertEquals("trace-arg", received.get(8).header("X-B3-TraceId"));
        assertEquals("span-arg", received.get(8).header("X-B3-SpanId"));
        // The token is logged only in masked form.
        assertTrue(output.getOut().contains("Authorization:\"****\""));
        assertTrue(!output.getOut().contains("Bearer a"));
    }

    @Test
    void formPostSendsTheFormWithTheGivenHeaders() {
        FAKE.reply("/form", 200, "{}");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.add("X-Custom", "c");
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // The space in "id 1" is form-encoded as "+", and the entries keep their insertion order.
        form.add("client_id", "id 1");
        form.add("scope", "all");

        client.post(FAKE.url() + "/form", headers, form);
        client.postSSL(FAKE.url() + "/form", headers, form);

        for (Received received : FAKE.received("/form")) {
            assertEquals("POST", received.method());
            assertEquals("client_id=id+1&scope=all", received.body());
            assertEquals("c", received.header("X-Custom"));
        }
        assertEquals(2, FAKE.received("/form").size());
    }

    @Test
    void clientErrorIsHandedBackAndFailuresAreRetriedThenGiveNull() {
        // A 404 is returned with its body, not turned into null or an exception.
        FAKE.reply("/missing", 404, "{\"error\":\"missing\"}");
        ResponseEntity<String> response = client.get(FAKE.url() + "/missing", "Bearer a", Map.of());
        assertEquals(404, response.getStatusCode().value());
        assertEquals("{\"error\":\"missing\"}", response.getBody());

        // The handler throws, so no reply is written and the client's call fails on the connection
        // instead of getting a status.
        FAKE.reply("/dropped", request -> {
            throw new IllegalStateException("connection dropped");
        });
        assertNull(client.post(FAKE.url() + "/dropped", "Bearer a", Map.of("name", "x")));
        // Each failing call is tried three times and then returns null, so after three calls the
        // server has recorded 9 requests.
        assertEquals(3, FAKE.received("/dropped").size());
        assertNull(client.post(FAKE.url() + "/dropped", new HttpHeaders(), new LinkedMultiValueMap<>()));
        assertNull(client.postSSL(FAKE.url() + "/dropped", new HttpHeaders(), new LinkedMultiValueMap<>()));
        assertEquals(9, FAKE.received("/dropped").size());
        // A refused connection also yields null.
        assertNull(client.get(FakeMicroservice.refusingUrl() + "/down", "Bearer a", Map.of()));
    }
}

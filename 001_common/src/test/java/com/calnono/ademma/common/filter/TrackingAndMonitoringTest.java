/*
 * Checks, through MockMvc against the test application, how the tracking filter sets B3 trace
 * headers and how the monitoring filter and facade write one JSON log line per monitored request.
 * The properties turn both filters on and keep two URL patterns out of tracking. They list one
 * monitored endpoint, GET /test/monitored, with API code API-1. Each time-group list holds a
 * single group starting at 0, so the assertions can expect the fixed group codes FAST, EXT and
 * CALL. Log lines are read back from captured standard output through monitoringLines.
 */
package com.calnono.ademma.common.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;
import com.calnono.ademma.common.support.TestApplication;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The tracking filter and the monitoring filter as a service registers them.
 */
@SpringBootTest(classes = TestApplication.class, properties = {
        "ademma.tracking.filter.enabled=true",
        "ademma.tracking.filter.excludedUrls=/test/excluded/**,/actuator/**",
        "ademma.datadog.monitoring.enabled=true",
        "ademma.datadog.monitoring.service-call-enabled=true",
        "ademma.datadog.monitoring.endpoint-list=[{\"method\":\"GET\",\"uri\":\"/test/monitored\",\"apiCode\":\"API-1\"}]",
        "ademma.datadog.monitoring.execution-time-group-list=[{\"code\":\"FAST\",\"min\":0,\"max\":600000}]",
        "ademma.datadog.monitoring.external-execution-time-group-list=[{\"code\":\"EXT\",\"min\":0,\"max\":600000}]",
        "ademma.datadog.monitoring.service-call-execution-time-group-list=[{\"code\":\"CALL\",\"min\":0,\"max\":600000}]"})
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class TrackingAndMonitoringTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private DatadogMonitoringFacade datadogMonitoringFacade;

    @Autowired
    private TrackingFilter trackingFilter;

    @Autowired
    private DatadogMonitoringFilter datadogMonitoringFilter;

    @Test
    void newB3IdsAreCreatedAndReturned() throws Exception {
        // No B3 headers are sent, so the filter has to create the ids. /test/mdc answers with its
        // MDC as JSON, so the body check shows that the trace id sent back in the header is the
        // one the handler saw.
        MvcResult result = mockMvc.perform(get("/test/mdc")).andExpect(status().isOk()).andReturn();
        String traceId = result.getResponse().getHeader("X-B3-TraceId");
        // New trace and span ids are 16 characters long, and a new trace is marked as sampled with
        // "1".
        assertEquals(16, traceId.length());
        assertEquals(16, result.getResponse().getHeader("X-B3-SpanId").length());
        assertEquals("1", result.getResponse().getHeader("X-B3-Sampled"));
        assertTrue(result.getResponse().getContentAsString().contains("\"X-B3-TraceId\":\"" + traceId + "\""));
    }

    @Test
    void incomingTraceIsContinuedWithTheIncomingSpanAsParent() throws Exception {
        // The incoming trace id is kept, and the incoming span id becomes the parent, which is
        // read from the MDC echo. The span id sent back must be a new one, as the check below
        // shows.
        MvcResult result = mockMvc.perform(get("/test/mdc").header("X-B3-TraceId", "incoming-trace").header("X-B3-SpanId", "incoming-span"))
                .andExpect(header().string("X-B3-TraceId", "incoming-trace"))
                .andExpect(jsonPath("$['X-B3-ParentSpanId']").value("incoming-span"))
                .andReturn();
        assertNotEquals("incoming-span", result.getResponse().getHeader("X-B3-SpanId"));
    }

    @Test
    void excludedUrlGetsNoB3Headers() throws Exception {
        MvcResult result = mockMvc.perform(get("/test/excluded/x")).andReturn();
        assertFalse(result.getResponse().containsHeader("X-B3-TraceId"));
    }

    @Test
    void monitoredEndpointLogsOneLineAndOthersAreNotMonitored(CapturedOutput output) throws Exception {
        // The client id header value goes to CLIENT_ID, and API_CODE comes from the configured
        // endpoint list. The keys are expected side by side in the order RESPONSE_CODE, API_CODE,
        // CLIENT_ID.
        mockMvc.perform(get("/test/monitored").header("X-Santander-Client-Id", "client-1")).andExpect(status().isOk());
        // The closing quote in the prefix keeps service-call lines, whose key goes on with
        // _SERVICE_CALL, out of this list.
        List<String> lines = monitoringLines(output, "{\"DATADOG_MONITORING\"");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("\"RESPONSE_CODE\":\"200\",\"API_CODE\":\"API-1\",\"CLIENT_ID\":\"client-1\""), lines.get(0));
        assertTrue(lines.get(0).contains("\"EXECUTION_TIME_GROUP\":\"FAST\""), lines.get(0));

        // /test/other is not in the endpoint list, so no second monitoring line is written and the
        // count stays at 1.
        mockMvc.perform(get("/test/other")).andExpect(status().isOk());
        assertEquals(1, monitoringLines(output, "{\"DATADOG_MONITORING\"").size());
    }

    @Test
    void apiCodeHeaderWinsForAnError(CapturedOutput output) throws Exception {
        // The api-code request header supplies the API code, so this error request is logged with
        // API-HEADER, status 400 and internal code AD_VAL_0001.
        mockMvc.perform(get("/test/monitored/error").header("x-datadog-monitoring-api-code", "API-HEADER"))
                .andExpect(status().isBadRequest());
        List<String> lines = monitoringLines(output, "{\"DATADOG_MONITORING\"");
        assertTrue(lines.get(0).contains("\"RESPONSE_CODE\":\"400\",\"API_CODE\":\"API-HEADER\""), lines.get(0));
        assertTrue(lines.get(0).contains("\"INTERNAL_ERROR_CODE\":\"AD_VAL_0001\""), lines.get(0));
    }

    @Test
    void serviceCallLineAndItsExternalExecutionTime(CapturedOutput output) throws Exception {
        // The handler makes one service call, which gets its own line with the id and codes the
        // handler reports. The main line then carries a positive EXTERNAL_EXECUTION_TIME, as the
        // regex [1-9][0-9]* shows, together with its group.
        mockMvc.perform(get("/test/monitored/call")).andExpect(status().isOk());
        String call = monitoringLines(output, "{\"DATADOG_MONITORING_SERVICE_CALL\"").get(0);
        assertTrue(call.contains("\"SERVICE_CALL_ID\":\"SERVICE-1\",\"SERVICE_CALL_RESPONSE_CODE\":\"202\",\"SERVICE_CALL_INTERNAL_RESPONSE_CODE\":\"INT-1\""), call);
        assertTrue(call.contains("\"SERVICE_CALL_EXECUTION_TIME_GROUP\":\"CALL\""), call);
        String main = monitoringLines(output, "{\"DATADOG_MONITORING\"").get(0);
        assertTrue(main.matches(".*\"EXTERNAL_EXECUTION_TIME\":[1-9][0-9]*,.*\"EXTERNAL_EXECUTION_TIME_GROUP\":\"EXT\".*"), main);

        // With a blank id no second service-call line is written, so the count of service-call
        // lines stays at 1.
        mockMvc.perform(get("/test/monitored/call").param("id", " ")).andExpect(status().isOk());
        assertEquals(1, monitoringLines(output, "{\"DATADOG_MONITORING_SERVICE_CALL\"").size());
    }

    @Test
    void aDownstreamFailureRunsTheChainOnceAndIsPassedOn() {
        // Each filter is called directly on a monitored path with a chain that throws. The counter
        // ending at 2 for the two filters shows that each ran the chain exactly once, and
        // assertThrows shows that each passed the ServletException on.
        AtomicInteger calls = new AtomicInteger();
        FilterChain failingChain = (request, response) -> {
            calls.incrementAndGet();
            throw new ServletException("downstream");
        };
        for (Filter filter : List.of(trackingFilter, datadogMonitoringFilter)) {
            assertThrows(ServletException.class, () -> filter.doFilter(new MockHttpServletRequest("GET", "/test/monitored"),
                    new MockHttpServletResponse(), failingChain));
        }
        assertEquals(2, calls.get());
    }

    @Test
    void facadeLogsErrorsRaisedOutsideTheHandler(CapturedOutput output) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/test/monitored");
        // Here the facade is called as code outside a controller would call it. The request path
        // gives API-1 from the endpoint list, and the error object gives the status 403 and the
        // internal code.
        datadogMonitoringFacade.logDatadogMonitoringIfNecessary(request,
                new RestErrorWithInternalCode("AD_SEC_0002", 403, "Forbidden", LevelEnum.ERROR, "outside"));
        String line = monitoringLines(output, "{\"DATADOG_MONITORING\"").get(0);
        assertTrue(line.contains("\"RESPONSE_CODE\":\"403\",\"API_CODE\":\"API-1\""), line);
        assertTrue(line.contains("\"INTERNAL_ERROR_CODE\":\"AD_SEC_0002\""), line);

        // The path is not in the endpoint list, so the facade writes nothing and the count stays
        // at 1.
        datadogMonitoringFacade.logDatadogMonitoringIfNecessary(new MockHttpServletRequest("GET", "/test/other"),
                new RestErrorWithInternalCode("AD_SEC_0002", 403, "Forbidden", LevelEnum.ERROR, "outside"));
        assertEquals(1, monitoringLines(output, "{\"DATADOG_MONITORING\"").size());
    }

    // Keeps the captured lines where the prefix follows the " : " separator of the log pattern.
    // Each kept line is cut to start at the prefix, so assertions see only the JSON.
    private static List<String> monitoringLines(CapturedOutput output, String prefix) {
        return Arrays.stream(output.getOut().split("\n"))
                .filter(line -> line.contains(" : " + prefix))
                .map(line -> line.substring(line.indexOf(prefix)))
                .collect(Collectors.toList());
    }
}

/*
 * Endpoints that each end in a known way for the handler and logging tests. They echo a validated
 * body, return fixed JSON or the MDC, throw one chosen exception type, or write controller and
 * client log lines through LoggingUtils. The throwing endpoints never return normally, so a test
 * sees only what the controller advice makes of the exception. Query and path values go straight
 * into the exception constructors, which lets each request pick the application, code, origin and
 * message parameters.
 */
package com.calnono.ademma.common.support;

import com.calnono.ademma.common.exception.AdemmaMessageDeliveryException;
import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.exception.BusinessException;
import com.calnono.ademma.common.exception.CircuitBreakerException;
import com.calnono.ademma.common.exception.DetailedBusinessException;
import com.calnono.ademma.common.exception.ExternalBusinessException;
import com.calnono.ademma.common.exception.ListBusinessException;
import com.calnono.ademma.common.exception.MappingException;
import com.calnono.ademma.common.exception.OrchestratorMsNotFoundException;
import com.calnono.ademma.common.exception.RetryException;
import com.calnono.ademma.common.model.dto.ResponseDTO;
import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import io.github.resilience4j.ratelimiter.RateLimiter;
import io.github.resilience4j.ratelimiter.RequestNotPermitted;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.WebRequest;

/**
 * Throws and logs what the tests need.
 */
@RestController
public class TestController {

    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    /**
     * Request body for the validation endpoint; the binder validator below checks its amount.
     */
    public record Order(Integer amount) {
    }

    /**
     * Applies only to the binder whose object name is order, which is the default name for the
     * Order request body below, so other endpoints get no extra validator.
     */
    @InitBinder("order")
    void orderValidator(WebDataBinder binder) {
        binder.addValidators(new Validator() {
            @Override
            public boolean supports(Class<?> clazz) {
                return Order.class.equals(clazz);
            }

            @Override
            public void validate(Object target, Errors errors) {
                // An amount of 0 or -3 yields two errors: one on the amount field and one for the
                // whole object. A test can therefore see both kinds. An amount of 1 passes and is
                // echoed back.
                if (((Order) target).amount() <= 0) {
                    errors.rejectValue("amount", "positive", "must be positive");
                    errors.reject("total", "total mismatch");
                }
            }
        });
    }

    @PostMapping("/test/orders")
    public Order order(@Validated @RequestBody Order order) {
        return order;
    }

    @GetMapping(value = "/test/json", produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, String> json() {
        return Map.of("ok", "true");
    }

    @GetMapping("/test/throw/{kind}")
    public void throwStandard(@PathVariable String kind) {
        // Each path segment maps to one exception. Any other value, such as anything-else, throws
        // IllegalStateException, which ResponseFinderTest expects as a 500 with code AD_GEN_0001.
        throw switch (kind) {
            case "bad-request" -> new BadRequestException("bad");
            // This exception needs an input message, so an empty mock request is wrapped to
            // provide one.
            case "not-readable" -> new HttpMessageNotReadableException("unreadable", new ServletServerHttpRequest(new MockHttpServletRequest()));
            case "credentials" -> new CredentialsExpiredException("expired");
            case "denied" -> new AccessDeniedException("denied");
            case "not-found" -> new EntityNotFoundException("missing");
            case "exists" -> new EntityExistsException("exists");
            // The rate limiter rejection is built from a default limiter named test, without any
            // call actually being limited.
            case "rate" -> RequestNotPermitted.createRequestNotPermitted(RateLimiter.ofDefaults("test"));
            case "mapping" -> new MappingException("mapping");
            case "retry" -> new RetryException("retry");
            case "circuit" -> new CircuitBreakerException("circuit");
            case "orchestrator" -> new OrchestratorMsNotFoundException("orchestrator");
            case "delivery" -> new AdemmaMessageDeliveryException("delivery", "payload");
            default -> new IllegalStateException("other");
        };
    }

    /** The query parameters fill both the message and the description. */
    @GetMapping("/test/business")
    public void business(@RequestParam(required = false) String app, @RequestParam(required = false) String code,
            @RequestParam Map<String, String> parameters) {
        // The map holds every query parameter, including app and code. So
        // /test/business?app=APP1&code=F001&amount=10 passes amount=10 along with them, which can
        // fill a {amount} placeholder.
        throw new BusinessException(app, code, null, parameters, parameters);
    }

    @GetMapping("/test/external")
    public void external(@RequestParam String app, @RequestParam String code, @RequestParam(required = false) String origin) {
        // Origin may be absent; the last three arguments are always null.
        throw new ExternalBusinessException(app, code, origin, null, null, null);
    }

    @GetMapping("/test/list")
    public void list(@RequestParam List<String> codes) {
        ListBusinessException list = new ListBusinessException();
        // Each code becomes a business exception of APP1 with amount 5, added to the list the list
        // exception holds. So codes=A,B gives two entries in that order, thrown together.
        codes.forEach(code -> list.getList().add(new BusinessException("APP1", code, null, Map.of("amount", "5"), null)));
        throw list;
    }

    @GetMapping("/test/detailed/{code}")
    public void detailed(@PathVariable int code) {
        // A path segment that is not an integer fails binding before this method runs; otherwise
        // it becomes the numeric argument of a warning-level exception.
        throw new DetailedBusinessException("DET_01", code, LevelEnum.WARNING, "Detailed message", "Detailed description");
    }

    @GetMapping("/test/mdc")
    public Map<String, String> mdc() {
        // Returns the MDC as it stands on the request thread while the handler runs, so tests can
        // check what was put there for the current request.
        return MDC.getCopyOfContextMap();
    }

    /**
     * Two paths share this handler, so a test can compare the same response logging under
     * different paths.
     */
    @GetMapping({"/test/monitored", "/test/other"})
    public String monitored(WebRequest request) {
        LoggingUtils.logControllerResponse(log, request, ResponseDTO.buildResponseDTO(HttpStatus.OK, "done"));
        return "done";
    }

    @GetMapping("/test/monitored/error")
    public void monitoredError() {
        throw new BadRequestException("bad");
    }

    @GetMapping("/test/monitored/call")
    public String monitoredCall(WebRequest request, @RequestParam(defaultValue = "SERVICE-1") String id) throws InterruptedException {
        // Client init is logged before the sleep and the client response after it, so at least 20
        // ms pass between the two log calls; the id defaults to SERVICE-1.
        LoggingUtils.logClientInit(log, "call", null, "data", request, id);
        Thread.sleep(20);
        LoggingUtils.logClientResponse(log, "call", HttpStatus.ACCEPTED, "body", request, "INT-1", null);
        // The controller response is logged last, after the client exchange has been logged.
        LoggingUtils.logControllerResponse(log, request, ResponseDTO.buildResponseDTO(HttpStatus.OK, "done"));
        return "done";
    }
}

package com.calnono.ademma.example;

import com.calnono.ademma.common.exception.BusinessException;
import com.calnono.ademma.common.model.dto.LiteralFinderDTO;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.literal.LiteralFinderUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.WebRequest;

@RestController
public class ExampleController {

    private static final Logger log = LoggerFactory.getLogger(ExampleController.class);

    @Autowired
    private LiteralFinderUtils literalFinderUtils;

    /**
     * Throws the business error of that application and code; the query parameters fill its
     * message and description.
     */
    @GetMapping("/examples/errors/{application}/{code}")
    public void error(@PathVariable String application, @PathVariable String code, @RequestParam Map<String, String> parameters) {
        throw new BusinessException(application, code, null, parameters, parameters);
    }

    @GetMapping("/examples/literals/{application}/{code}")
    public ResponseEntity<LiteralFinderDTO> literal(@PathVariable String application, @PathVariable String code, WebRequest request) {
        ExecutionContext context = ExecutionContext.buildExecutionContext(request);
        LoggingUtils.logClientInit(log, "findLiteral", context.getContext(), code, request, "literal-finder");
        LiteralFinderDTO literal = literalFinderUtils.findLiteral(context, application, code);
        HttpStatus status = literal != null ? HttpStatus.OK : HttpStatus.NOT_FOUND;
        LoggingUtils.logClientResponse(log, "findLiteral", status, literal, request, null, null);
        return ResponseEntity.status(status).body(literal);
    }
}

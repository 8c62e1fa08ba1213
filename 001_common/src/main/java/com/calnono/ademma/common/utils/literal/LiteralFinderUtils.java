/*
 * Fetches a literal text from a remote literal-finder service. The service address is resolved by
 * its configured name. A GET request then carries the application, literal and language ids as
 * path variables, along with the authorization and trace ids from the ExecutionContext. A
 * successful response body is parsed into a LiteralFinderDTO; in every other case the failure is
 * logged and null is returned.
 */
package com.calnono.ademma.common.utils.literal;

import com.calnono.ademma.common.config.UtilsConfig;
import com.calnono.ademma.common.model.dto.LiteralFinderDTO;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.formatter.JsonUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;
import com.calnono.ademma.msfinder.service.MicroserviceFinder;
import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class LiteralFinderUtils {

    private static final Logger log = LoggerFactory.getLogger(LiteralFinderUtils.class);

    @Autowired
    private MicroserviceFinder internalMsFinder;
    @Autowired
    private SyncInternalCallerClient internalCaller;
    @Autowired
    private UtilsConfig utilsConfig;

    public LiteralFinderDTO findLiteral(ExecutionContext context, String application, String code) {
        // Passing null as the language lets the four-argument overload take it from the context or
        // fall back to en.
        return this.findLiteral(context, application, code, null);
    }

    public LiteralFinderDTO findLiteral(ExecutionContext context, String application, String code, String language) {
        var literalFinderAddress = internalMsFinder.getAddress(utilsConfig.getMicroserviceLiteralFinderName());

        Map<String, String> parameters = new HashMap<>();
        parameters.put("application_id", application);
        parameters.put("literal_id", code);
        // Fall back to the context language, then to English
        if ( language == null && context.getContext() != null && context.getContext().getLanguage() != null) {
            language = context.getContext().getLanguage().getCode();
        }
        // For example, a null language with a context language whose code is es sends es; with no
        // language in the context, en is sent.
        parameters.put("language_id", language != null ? language : "en");
        ResponseEntity<String> response = internalCaller.get(
            literalFinderAddress + "/arch_messages/applications/{application_id}/literals/{literal_id}/languages/{language_id}",
            context.getAuthorization(),
            context.getXB3TraceId(),
            context.getXB3SpanId(),
            parameters
        );

        // A null response, any status other than 200, or a null body leads to the logged null
        // return rather than an exception.
        if (response != null && response.getStatusCode() == HttpStatus.OK && response.getBody() != null) {
            return JsonUtils.stringToObject(response.getBody(), LiteralFinderDTO.class);
        }
        // The logged language is the value before the en default is applied, so it is null when en
        // was sent because no language was found.
        LoggingUtils.logLiteralFinderError(log, context.getXB3TraceId(), context.getXB3SpanId(),
            application, code, language);
        return null;
    }
}

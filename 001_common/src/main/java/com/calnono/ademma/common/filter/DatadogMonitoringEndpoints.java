/*
 * Holds method-and-URI rules parsed from a JSON string and answers two questions for a request's
 * method and URI: whether any rule matches, and which API code the first match carries. A rule
 * matches when the methods are equal ignoring case and the request URI contains the rule's URI as
 * a substring, so list order decides which code wins. Parsing errors are logged and leave the list
 * empty, so every lookup then misses.
 */
package com.calnono.ademma.common.filter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calnono.ademma.common.model.dto.monitoring.Endpoint;
import com.calnono.ademma.common.utils.formatter.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
class DatadogMonitoringEndpoints {

    private static final Logger log = LoggerFactory.getLogger(DatadogMonitoringEndpoints.class);

    private final List<Endpoint> endpoints;

    /**
     * Any failure while parsing is logged and falls through with the empty list, so bad JSON never
     * makes construction throw.
     */
    DatadogMonitoringEndpoints(String endpointListString) {
        List<Endpoint> listEndpoint = new ArrayList<>();
        try {
			TypeReference<List<Endpoint>> typeReferenceEndpoint = new TypeReference<List<Endpoint>>(){};
			List<?> unknownTypeList = JsonUtils.stringToList(endpointListString, typeReferenceEndpoint);
			listEndpoint = unknownTypeList.stream()
			  .map(Endpoint.class::cast)
			  .collect(Collectors.toList());
		} catch (Exception e) {
            log.error("An exception occurred during DatadogMonitoringFilter configuration {}", e.toString(), e);
		}
        this.endpoints = listEndpoint;
    }

    /**
     * Returns the first match in list order, so with rules GET /orders then GET /orders/items, a
     * GET to /orders/items/7 gets the first rule's code; no match gives an empty string.
     */
    String findApiCodeOfEndpoint(Endpoint requestEndpoint) {
        String requestMethod = requestEndpoint.getMethod();
        String requestUri = requestEndpoint.getUri();
    	for (Endpoint endpoint : endpoints) {
    		if (requestMethod.equalsIgnoreCase(endpoint.getMethod())
    		     && requestUri.contains(endpoint.getUri())) {
    			return endpoint.getApiCode();
    		}
    	}
        return "";
    }
        
    boolean containsEndpoint(Endpoint requestEndpoint) {
        String requestMethod = requestEndpoint.getMethod();
        String requestUri = requestEndpoint.getUri();
    	Predicate<Endpoint> hasSameMethodAsRequest = endpoint -> requestMethod.equalsIgnoreCase(endpoint.getMethod());
    	Predicate<Endpoint> requestUriContainsEndpointUri = endpoint -> requestUri.contains(endpoint.getUri());
    	Stream<Endpoint> endpointStream = endpoints.stream();
        return endpointStream.anyMatch(hasSameMethodAsRequest.and(requestUriContainsEndpointUri)); 	
    }

}

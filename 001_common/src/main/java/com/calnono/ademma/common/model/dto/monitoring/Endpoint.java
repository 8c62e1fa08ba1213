/*
 * Pairs an HTTP method and a URI with an API code. Jackson reads and writes these under the plain
 * bean names method, uri and apiCode, and NON_NULL leaves out any value that is unset. Unknown
 * JSON keys are ignored.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Endpoint {
    /**
     * The values are stored exactly as given, and the class does not normalise case or check the
     * format.
     */
    private String method;
    private String uri;
    private String apiCode;

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public String getApiCode() {
        return apiCode;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    @Override
    public String toString() {
        return "Endpoint(" +
                "method=" + getMethod() +
                ", uri=" + getUri() +
                ", apiCode=" + getApiCode() +
                ")";
    }
}

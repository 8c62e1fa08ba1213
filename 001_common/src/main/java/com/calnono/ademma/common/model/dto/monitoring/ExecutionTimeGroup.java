/*
 * A labelled range: a code with nullable Long bounds min and max. NON_NULL leaves out unset bounds
 * when writing. The class does not check that min is at most max, and it does not say whether the
 * bounds are inclusive.
 */
package com.calnono.ademma.common.model.dto.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExecutionTimeGroup {
    private String code;
    private Long min;
    private Long max;

    public String getCode() {
        return code;
    }

    public Long getMin() {
        return min;
    }

    public Long getMax() {
        return max;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMin(Long min) {
        this.min = min;
    }

    public void setMax(Long max) {
        this.max = max;
    }
}

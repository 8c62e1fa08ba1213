/*
 * Collects BusinessException instances in a list that starts empty. There is only a getter, so
 * callers add to the returned list directly.
 */
package com.calnono.ademma.common.exception;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ListBusinessException extends RuntimeException {

    private static final long serialVersionUID = 6967950056391387933L;

    private List<BusinessException> list = new ArrayList<>();
}

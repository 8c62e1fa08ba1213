/*
 * Unchecked error carrying an internal code, a numeric code, a LevelEnum level, a message and a
 * description. Lombok's constructor takes all five in declared order, while the four-argument
 * constructor sets internalCode to an empty string.
 */
package com.calnono.ademma.common.exception;

import com.calnono.ademma.common.model.dto.error.LevelEnum;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
@SuppressWarnings("java:S1165")
public class DetailedBusinessException extends RuntimeException {

    private static final long serialVersionUID = -760750421755648766L;

    private final String internalCode;
    private final int code;
    private final LevelEnum level;
    private final String message;
    private final String description;
    /**
     * Returns the class's own message field, because neither constructor passes the message to the
     * superclass.
     */
    @Override
    public String getMessage() {

        return this.message;
    }

    public DetailedBusinessException(final int code, final LevelEnum level, final String message, final String description) {

        this.code = code;
        this.level = level;
        this.message = message;
        this.description = description;
        this.internalCode = "";
    }
}

/*
 * Holds one error for a REST response with an internal code kept apart from the HTTP status code.
 * Each constructor stores the internal code as given and turns the HTTP status into its decimal
 * string; the HttpStatus form without a message uses the status reason phrase. Getters and setters
 * are plain field access, and ListRestErrorWithInternalCode reads them to copy one of the two
 * codes into a RestError. Unknown JSON properties are ignored when Jackson reads one.
 */
package com.calnono.ademma.common.model.dto.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.springframework.http.HttpStatus;

@JsonIgnoreProperties( ignoreUnknown = true )
public class RestErrorWithInternalCode
{
    /**
     * Free text with no check for null or empty; a null here becomes a null RestError code when
     * the converter is asked for internal codes.
     */
    private String internalCode;
    private String code;
    private LevelEnum level;
    private String message;
    private String description;

    public RestErrorWithInternalCode( String internalCode, HttpStatus httpCode, LevelEnum level, String moreInformation )
    {
        this.internalCode = internalCode;
        // httpCode must not be null, since calling value() on null throws NullPointerException.
        code = Integer.toString( httpCode.value() );
        // E.g. HttpStatus.INTERNAL_SERVER_ERROR gives code "500" and message "Internal Server
        // Error".
        this.message = httpCode.getReasonPhrase();
        this.level = level;
        this.description = moreInformation;
    }

    public RestErrorWithInternalCode( String internalCode, HttpStatus httpCode, String message, LevelEnum level,
                                      String moreInformation )
    {
        this.internalCode = internalCode;
        code = Integer.toString( httpCode.value() );
        this.message = message;
        this.level = level;
        this.description = moreInformation;
    }

    public RestErrorWithInternalCode( String internalCode, int httpCode, String message, LevelEnum level,
                                      String moreInformation )
    {
        this.internalCode = internalCode;
        // Any int is stored as text without a range check, e.g. 422 becomes "422".
        code = Integer.toString( httpCode );
        this.message = message;
        this.level = level;
        this.description = moreInformation;
    }

    /**
     * @return the internalCode
     */
    public String getInternalCode()
    {
        return internalCode;
    }

    /**
     * @return the code
     */
    public String getCode()
    {
        return code;
    }

    /**
     * @return the level
     */
    public LevelEnum getLevel()
    {
        return level;
    }

    /**
     * @return the message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param internalCode the internalCode to set
     */
    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(LevelEnum level)
    {
        this.level = level;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Method of converting RestErrorWithInternalCode to String
     *
     * @return String
     */
    @Override
    public String toString()
    {
        // Prints every field, showing unset ones as "null".
        return "RestErrorWithInternalCode(internalCode=" + this.getInternalCode() + ", code=" + this.getCode() +
                ", level=" + this.getLevel() + ", message=" + this.getMessage() + ", description=" +
                this.getDescription() + ")";
    }

    /**
     * Leaves all fields null, for Jackson and for building an entry through setters.
     */
    public RestErrorWithInternalCode()
    {
    }
}

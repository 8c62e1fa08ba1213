/*
 * Holds one error for a REST response: a code kept as text, a level, a short message and a longer
 * description. The three constructors all turn the given HTTP status into its decimal string and
 * differ only in where the message comes from. Setters allow any text in code, which
 * ListRestErrorWithInternalCode uses to put internal codes there.
 */
package com.calnono.ademma.common.model.dto.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.springframework.http.HttpStatus;

/**
 * Lets Jackson read payloads with extra fields, such as an internalCode, without failing.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class RestError
{
    /**
     * A String rather than an int, so setCode can also store non-numeric internal codes.
     */
    private String code;
    private LevelEnum level;
    private String message;
    private String description;

    public RestError( HttpStatus httpCode, LevelEnum level, String moreInformation )
    {
        code = Integer.toString( httpCode.value() );
        // The message comes from the status, e.g. HttpStatus.BAD_REQUEST gives code "400" and
        // message "Bad Request".
        this.message = httpCode.getReasonPhrase();
        this.level = level;
        this.description = moreInformation;
    }

    public RestError( HttpStatus httpCode, String message, LevelEnum level, String moreInformation )
    {
        code = Integer.toString( httpCode.value() );
        this.message = message;
        this.level = level;
        this.description = moreInformation;
    }

    public RestError( int httpCode, String message, LevelEnum level, String moreInformation )
    {
        // Any int is accepted and stored as its decimal text.
        code = Integer.toString( httpCode );
        this.message = message;
        this.level = level;
        this.description = moreInformation;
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
     * Method of converting RestError to String
     *
     * @return String
     */
    @Override
    public String toString()
    {
        return "RestError(code=" + this.getCode() + ", level=" + this.getLevel() + ", message=" + this.getMessage() +
                ", description=" + this.getDescription() + ")";
    }

    /**
     * Leaves every field null; the converter in ListRestErrorWithInternalCode builds entries this
     * way and fills them through setters.
     */
    public RestError()
    {
    }
}

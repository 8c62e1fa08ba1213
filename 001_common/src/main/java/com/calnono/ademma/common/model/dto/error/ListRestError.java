package com.calnono.ademma.common.model.dto.error;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * The type List rest error.
 */
public class ListRestError
{
    /**
     * Stays null until a setter, builder or addError assigns it; toString then prints errors=null.
     */
    private List<RestError> errors;

    /**
     * Method of create ListRestError
     *
     * @param errors list of errors
     * @return ListRestError
     */
    public static ListRestError buildListError(List<RestError> errors) {
        // The given list is stored as is, not copied, so later changes by the caller show through,
        // and a null list is kept as null.
        ListRestError lre = new ListRestError();
        lre.setErrors(errors);
        return lre;
    }

    /**
     * Method of create ListRestError
     *
     * @param error RestError
     * @return ListRestError
     */
    public static ListRestError buildListError(RestError error) {
        ListRestError lre = new ListRestError();
        // Wraps the single error in a new mutable list, so addError can append to it later; a null
        // error becomes a one-element list holding null.
        List<RestError> list = new ArrayList<>();
        list.add(error);
        lre.setErrors(list);
        return lre;
    }

    /**
     * Builds a one-element list; the code is stored as the numeric HTTP value in text form, for
     * example "404".
     */
    public static ListRestError buildListError(HttpStatus code, String message, LevelEnum level, String moreInformation)
    {
        ArrayList<RestError> errorList = new ArrayList<>();
        errorList.add(new RestError(code, message, level, moreInformation));

        ListRestError list = new ListRestError();
        list.setErrors(errorList);

        return list;
    }

    /**
     * Without a message, the error takes the HTTP reason phrase of the status as its message.
     */
    public static ListRestError buildListError(HttpStatus code, LevelEnum level, String moreInformation)
    {
        ArrayList<RestError> errorList = new ArrayList<>();
        errorList.add(new RestError(code, level, moreInformation));

        ListRestError list = new ListRestError();
        list.setErrors(errorList);

        return list;
    }

    /**
     * Accepts any int code, including ones with no matching HttpStatus; the int is stored as its
     * decimal text.
     */
    public static ListRestError buildListError(int code, String message, LevelEnum level, String moreInformation)
    {
        List<RestError> errorList = new ArrayList<>();
        errorList.add(new RestError(code, message, level, moreInformation));

        ListRestError list = new ListRestError();
        list.setErrors(errorList);

        return list;
    }

    /**
     * Adds an error to the given list.
     *
     * @return the same list, or null when the list is null
     */
    public static ListRestError addErrorToList(ListRestError list, HttpStatus code, String message, LevelEnum level,
                                               String moreInformation)
    {
        // A null list is not created here: the call returns null and the error is dropped.
        if (list != null)
        {
            // A list built with a null errors field gets an empty mutable list before the append.
            if (list.getErrors() == null)
            {
                list.setErrors(new ArrayList<>());
            }
            list.getErrors().add(new RestError(code, message, level, moreInformation));
            return list;
        }
        else
        {
            return null;
        }
    }

    /**
     * Adds an error to the given list.
     *
     * @return the same list, or null when the list is null
     */
    public static ListRestError addErrorToList(ListRestError list, HttpStatus code, LevelEnum level, String moreInformation)
    {
        // Same null handling as the overload above; the message comes from the status reason
        // phrase.
        if (list != null)
        {
            if (list.getErrors() == null)
            {
                list.setErrors(new ArrayList<>());
            }
            list.getErrors().add(new RestError(code, level, moreInformation));
            return list;
        }
        else
        {
            return null;
        }
    }

    /**
     * Adds an error to the given list.
     *
     * @return the same list, or null when the list is null
     */
    public static ListRestError addErrorToList(ListRestError list, int code, String message, LevelEnum level,
                                               String moreInformation)
    {
        // Same null handling as the overloads above, with the code taken as a raw int.
        if (list != null)
        {
            if (list.getErrors() == null)
            {
                list.setErrors(new ArrayList<>());
            }
            list.getErrors().add(new RestError(code, message, level, moreInformation));
            return list;
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates the list on first use and returns this so calls can be chained; fails if errors was
     * set to an unmodifiable list.
     */
    public ListRestError addError(HttpStatus code, String message, LevelEnum level, String moreInformation)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestError(code, message, level, moreInformation));

        return this;
    }

    /**
     * Message is the HTTP reason phrase of the status.
     */
    public ListRestError addError(HttpStatus code, LevelEnum level, String moreInformation)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestError(code, level, moreInformation));

        return this;
    }

    /**
     * The int code is stored as text with no check against known HTTP statuses.
     */
    public ListRestError addError(int code, String message, LevelEnum level, String moreInformation)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestError(code, message, level, moreInformation));

        return this;
    }

    /**
     * @return the errors
     */
    public List<RestError> getErrors() {
        return errors;
    }

    /**
     * @param errors the errors to set
     */
    public void setErrors(List<RestError> errors) {
        this.errors = errors;
    }

    /**
     * Method of converting ListRestError to String
     *
     * @return String
     */
    @Override
    public String toString()
    {
        return "ListRestError(errors=" + this.getErrors() + ")";
    }
}

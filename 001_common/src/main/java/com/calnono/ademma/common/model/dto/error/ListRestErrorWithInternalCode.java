/*
 * Collects RestErrorWithInternalCode entries in one mutable list and turns them into a plain
 * ListRestError. The static buildListError overloads create a new container, holding either a
 * supplied list or one newly built entry. The static addErrorToList overloads append to an
 * existing container and return it, or return null when given null. The instance addError
 * overloads append and return this, so calls can be chained. Every append path first replaces a
 * null list with an empty ArrayList, so errors can be null only until the first add, and
 * listRestErrorWithInternalCodeToListRestError copies each entry into a RestError, keeping one of
 * its two codes.
 */
package com.calnono.ademma.common.model.dto.error;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.http.HttpStatus;

public class ListRestErrorWithInternalCode
{
    /**
     * Null after the default constructor, buildListError(null) or setErrors(null); the add methods
     * create it lazily, and getErrors hands out this live list rather than a copy.
     */
    private List<RestErrorWithInternalCode> errors;

    /**
     * Method of create ListRestErrorWithInternalCode
     *
     * @param errors list of errors
     * @return ListRestErrorWithInternalCode
     */
    public static ListRestErrorWithInternalCode buildListError(List<RestErrorWithInternalCode> errors) {
        // The given list is stored by reference, so errors added through this container also
        // appear in the caller's list, and the reverse.
        ListRestErrorWithInternalCode lre = new ListRestErrorWithInternalCode();
        lre.setErrors(errors);
        return lre;
    }

    /**
     * Method of create ListRestErrorWithInternalCode
     *
     * @param error RestErrorWithInternalCode
     * @return ListRestErrorWithInternalCode
     */
    public static ListRestErrorWithInternalCode buildListError(RestErrorWithInternalCode error) {
        ListRestErrorWithInternalCode lre = new ListRestErrorWithInternalCode();
        // A fresh ArrayList holds the single error so later addError calls can append to it; a
        // null argument still gives a one-element list holding null.
        List<RestErrorWithInternalCode> list = new ArrayList<>();
        list.add(error);
        lre.setErrors(list);
        return lre;
    }

    public static ListRestErrorWithInternalCode buildListError(String internalCode, HttpStatus code, String message,
                                                               LevelEnum level, String moreInformation)
    {
        ArrayList<RestErrorWithInternalCode> errorList = new ArrayList<>();
        // This overload takes an explicit message, unlike the next one, which takes the message
        // from the status.
        errorList.add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));

        ListRestErrorWithInternalCode list = new ListRestErrorWithInternalCode();
        list.setErrors(errorList);

        return list;
    }

    public static ListRestErrorWithInternalCode buildListError(String internalCode, HttpStatus code, LevelEnum level,
                                                               String moreInformation)
    {
        ArrayList<RestErrorWithInternalCode> errorList = new ArrayList<>();
        // With no message argument, the entry's constructor uses the status reason phrase, e.g.
        // HttpStatus.NOT_FOUND gives code "404" and message "Not Found".
        errorList.add(new RestErrorWithInternalCode(internalCode, code, level, moreInformation));

        ListRestErrorWithInternalCode list = new ListRestErrorWithInternalCode();
        list.setErrors(errorList);

        return list;
    }

    public static ListRestErrorWithInternalCode buildListError(String internalCode, int code, String message,
                                                               LevelEnum level, String moreInformation)
    {
        List<RestErrorWithInternalCode> errorList = new ArrayList<>();
        // The int is only turned into decimal text and is not checked against real statuses, so
        // 499 or -1 is stored as "499" or "-1".
        errorList.add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));

        ListRestErrorWithInternalCode list = new ListRestErrorWithInternalCode();
        list.setErrors(errorList);

        return list;
    }

    /**
     * Adds an error to the given list.
     *
     * @return the same list, or null when the list is null
     */
    public static ListRestErrorWithInternalCode addErrorToList(ListRestErrorWithInternalCode list, String internalCode,
                                                               HttpStatus code, String message, LevelEnum level,
                                                               String moreInformation)
    {
        // A null container is not created here: the error is dropped and null returned, so callers
        // must pass a non-null list to keep the error.
        if (list != null)
        {
            if (list.getErrors() == null)
            {
                // Lazily creates the list so a container with a null list can still accept errors.
                list.setErrors(new ArrayList<>());
            }
            list.getErrors().add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));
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
    public static ListRestErrorWithInternalCode addErrorToList(ListRestErrorWithInternalCode list, String internalCode,
                                                               HttpStatus code, LevelEnum level, String moreInformation)
    {
        if (list != null)
        {
            if (list.getErrors() == null)
            {
                list.setErrors(new ArrayList<>());
            }
            // Same null rules as the overload above; the message comes from the status reason
            // phrase.
            list.getErrors().add(new RestErrorWithInternalCode(internalCode, code, level, moreInformation));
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
    public static ListRestErrorWithInternalCode addErrorToList(ListRestErrorWithInternalCode list, String internalCode,
                                                               int code, String message, LevelEnum level, String moreInformation)
    {
        if (list != null)
        {
            if (list.getErrors() == null)
            {
                list.setErrors(new ArrayList<>());
            }
            // Same null rules as above; the int code is stored as text without a range check.
            list.getErrors().add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));
            return list;
        }
        else
        {
            return null;
        }
    }

    public ListRestErrorWithInternalCode addError(String internalCode, HttpStatus code, String message, LevelEnum level,
                                                  String moreInformation)
    {
        // Unlike addErrorToList this cannot face a null container, so it only guards the list,
        // then returns this to allow chains such as
        // buildListError(...).addError(...).addError(...).
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));

        return this;
    }

    public ListRestErrorWithInternalCode addError(String internalCode, HttpStatus code, LevelEnum level,
                                                  String moreInformation)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestErrorWithInternalCode(internalCode, code, level, moreInformation));

        return this;
    }

    public ListRestErrorWithInternalCode addError(String internalCode, int code, String message, LevelEnum level,
                                                  String moreInformation)
    {
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        errors.add(new RestErrorWithInternalCode(internalCode, code, message, level, moreInformation));

        return this;
    }

    /**
     * Converts the errors to plain RestErrors.
     *
     * @param internalCodeInResponse whether the internal code replaces the HTTP code
     * @return ListRestError
     */
    public ListRestError listRestErrorWithInternalCodeToListRestError(boolean internalCodeInResponse)
    {
        // The result list is always new, so the returned ListRestError shares no storage with this
        // one; with null or empty errors it holds an empty list, not null.
        List<RestError> listRestError = new ArrayList<>();
        if (this.errors != null)
        {
            Iterator<RestErrorWithInternalCode> ite = this.errors.iterator();
            while (ite.hasNext())
            {
                RestErrorWithInternalCode rewic = ite.next();
                RestError re = new RestError();
                // When true the RestError code becomes the internal code, e.g. internal "E12" with
                // HTTP "404" yields "E12"; when false "404" is kept and the internal code is lost.
                if (internalCodeInResponse)
                {
                    re.setCode(rewic.getInternalCode());
                }
                else
                {
                    re.setCode(rewic.getCode());
                }
                // Description, level and message are copied as they are, one RestError per entry
                // and in the same order.
                re.setDescription(rewic.getDescription());
                re.setLevel(rewic.getLevel());
                re.setMessage(rewic.getMessage());

                listRestError.add(re);
            }
        }
        // buildListError(List) keeps listRestError by reference, which is harmless because nothing
        // else holds it.
        return ListRestError.buildListError(listRestError);
    }

    /**
     * Method of converting ListRestErrorWithInternalCode to String
     *
     * @return String
     */
    @Override
    public String toString()
    {
        // List.toString prints each entry through its own toString, giving e.g.
        // "ListRestErrorWithInternalCode(errors=[RestErrorWithInternalCode(...)])", or
        // "errors=null" when unset.
        return "ListRestErrorWithInternalCode(errors=" + this.getErrors() + ")";
    }

    /**
     * @return the errors
     */
    public List<RestErrorWithInternalCode> getErrors() {
        // Returns the live list, so adding to it changes this container; the result is null until
        // a list is set or an error added.
        return errors;
    }

    /**
     * @param errors the errors to set
     */
    public void setErrors(List<RestErrorWithInternalCode> errors) {
        // Replaces the list by reference; null is allowed, and the next add then creates a new
        // list.
        this.errors = errors;
    }
}

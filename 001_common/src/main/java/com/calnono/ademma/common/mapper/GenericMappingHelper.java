/*
 * Static converters that MapStruct mappers select by their @Named qualifier. They move values
 * between booleans, numeric wrappers, strings, dates and timestamps, and most return null for null
 * input.
 */
package com.calnono.ademma.common.mapper;

import com.calnono.ademma.common.utils.date.DateUtils;
import com.calnono.ademma.common.utils.date.TimestampUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.mapstruct.Named;

/**
 * Clase que tiene diversas funciones de traduccion las cuales seran insertadas programaticamente.
 *
 * <p>Las funciones principales son:
 *      translateBooleanToStringSN
 *      translateBooleanToStringYN
 *      translateStringSNToBoolean
 *      translateStringYNToBoolean
 *      translateShortToString
 *      translateStringToShort
 *      translateIntegerToString
 *      translateStringToInteger
 *      translateLongToString
 *      translateStringToLong
 *      translateBigDecimalToString
 *      translateStringToBigDecimal
 *      translateDoubleToString
 *      translateStringToDouble
 *      translateIntegerToShort
 *      translateShortToInteger
 *      translateDateToStringYYYYMMDD
 *      translateStringYYYYMMDDToDate
 *      translateTimestampToStringYYYYMMDDHHMMSS
 *      translateStringYYYYMMDDHHMMSSToTimestamp
 *      translateStringToSubStringFirstCharacter
 * </p>
 *
 */
public class GenericMappingHelper {

    /**
     * Both null and false give "N", so mapping back through stringSNToBoolean turns a null into
     * false.
     */
    @Named("booleanToStringSN")
    public static String translateBooleanToStringSN(Boolean origin) {
        String result = null;
        if (origin != null && origin.booleanValue()) {
            result = "S";
        } else {
            result = "N";
        }
        return result;
    }

    /**
     * Same rule as the S/N variant: null and false both give "N".
     */
    @Named("booleanToStringYN")
    public static String translateBooleanToStringYN(Boolean origin) {
        String result = null;
        if (origin != null && origin.booleanValue()) {
            result = "Y";
        } else {
            result = "N";
        }
        return result;
    }

    @Named("stringSNToBoolean")
    public static Boolean translateStringSNToBoolean(String origin) {
        // Case-insensitive and null-tolerant: "s" gives true, while null, "N" or any other text
        // gives false, so the result is never null.
        return "S".equalsIgnoreCase(origin);
    }

    @Named("stringYNToBoolean")
    public static Boolean translateStringYNToBoolean(String origin) {
        return "Y".equalsIgnoreCase(origin);
    }

    @Named("shortToString")
    public static String translateShortToString(Short origin) {
        String result = null;
        if (origin != null) {
            result = String.valueOf(origin);
        }
        return result;
    }

    @Named("stringToShort")
    public static Short translateStringToShort(String origin) {
        Short result = null;
        if (origin != null) {
            result = Short.valueOf(origin);
        }
        return result;
    }

    @Named("integerToString")
    public static String translateIntegerToString(Integer origin) {
        String result = null;
        if (origin != null) {
            result = String.valueOf(origin);
        }
        return result;
    }

    /**
     * Integer.valueOf throws NumberFormatException on text that does not parse, including an empty
     * string or one with surrounding spaces.
     */
    @Named("stringToInteger")
    public static Integer translateStringToInteger(String origin) {
        Integer result = null;
        if (origin != null) {
            result = Integer.valueOf(origin);
        }
        return result;
    }

    @Named("longToString")
    public static String translateLongToString(Long origin) {
        String result = null;
        if (origin != null) {
            result = String.valueOf(origin.longValue());
        }
        return result;
    }

    /**
     * Every space and plus sign is removed before parsing, wherever it appears, so " +1 234"
     * becomes "1234" and gives 1234L; what remains must still be a valid long.
     */
    @Named("stringToLong")
    public static Long translateStringToLong(String origin) {
        Long result = null;
        String aux = origin;
        if (aux != null) {
            aux = aux.replace(" ", "");
            aux = aux.replace("+", "");
            result = Long.valueOf(aux);
        }
        return result;
    }

    @Named("BigDecimalToString")
    public static String translateBigDecimalToString(BigDecimal origin) {
        String result = null;
        if (origin != null) {
            // Keeps every digit and the scale, without exponent form, e.g. 1.10 gives "1.10".
            result = origin.toPlainString();
        }
        return result;
    }

    /**
     * Strips all spaces and plus signs as in stringToLong, so " +1.50" becomes "1.50" and keeps
     * scale 2; anything left unparseable throws NumberFormatException.
     */
    @Named("stringToBigDecimal")
    public static BigDecimal translateStringToBigDecimal(String origin) {
        BigDecimal result = null;
        String aux = origin;
        if (aux != null) {
            aux = aux.replace(" ", "");
            aux = aux.replace("+", "");
            result = new BigDecimal(aux);
        }
        return result;
    }

    /**
     * Uses Double.toString, so large values switch to exponent form, e.g. 10000000.0 gives
     * "1.0E7".
     */
    @Named("doubleToString")
    public static String translateDoubleToString(Double origin) {
        String result = null;
        if (origin != null) {
            result = String.valueOf(origin);
        }
        return result;
    }

    /**
     * Double.valueOf also accepts forms such as "1e3" or "NaN", and throws NumberFormatException
     * on other text.
     */
    @Named("stringToDouble")
    public static Double translateStringToDouble(String origin) {
        Double result = null;
        if (origin != null) {
            result = Double.valueOf(origin);
        }
        return result;
    }

    @Named("integerToShort")
    public static Short translateIntegerToShort(Integer origin) {
        Short result = null;
        if (origin != null) {
            // Values outside the short range, e.g. 40000, throw instead of wrapping.
            if (origin < Short.MIN_VALUE || origin > Short.MAX_VALUE) {
                throw new ArithmeticException("Value out of short range: " + origin);
            }
            result = origin.shortValue();
        }
        return result;
    }

    /**
     * Widening conversion: every short fits, so nothing can overflow here.
     */
    @Named("shortToInteger")
    public static Integer translateShortToInteger(Short origin) {
        Integer result = null;
        if (origin != null) {
            result = Integer.valueOf(origin.shortValue());
        }
        return result;
    }

    /**
     * Delegates to DateUtils with the dash-separated day pattern; null handling is left to that
     * class.
     */
    @Named("dateToStringYYYYMMDD")
    public static String translateDateToStringYYYYMMDD(Date origin) {
        return DateUtils.dateToString(origin, "yyyy-MM-dd");
    }

    @Named("stringYYYYMMDDToDate")
    public static Date translateStringYYYYMMDDToDate(String origin) {
        return DateUtils.stringToDate(origin, "yyyy-MM-dd");
    }

    /**
     * The pattern has a literal T between date and time and no fractional seconds, so any
     * sub-second part of the timestamp is not written.
     */
    @Named("timestampToStringYYYYMMDDHHMMSS")
    public static String translateTimestampToStringYYYYMMDDHHMMSS(Timestamp origin) {
        return TimestampUtils.timestampToString(origin, "yyyy-MM-dd'T'HH:mm:ss");
    }

    @Named("stringYYYYMMDDHHMMSSToTimestamp")
    public static Timestamp translateStringYYYYMMDDHHMMSSToTimestamp(String origin) {
        return TimestampUtils.stringToTimestamp(origin, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Both null and "" give null, and "abc" gives "a".
     */
    @Named("substringFirstCharacter")
    public static String translateStringToSubStringFirstCharacter(String origin) {
        String result = null;
        if (origin != null && origin.length() > 0) {
            result = origin.substring(0,1);
        }
        return result;
    }
}

/*
 * Validates a java.sql.Timestamp against inclusive bounds and converts between Timestamp and
 * String with a SimpleDateFormat pattern. It follows the same structure as the Date helpers. A
 * check that passes logs the valid message, and one that fails throws BadRequestException with the
 * error message. The WithNowAsDefault forms fill a null input with the current time, while the
 * other forms treat null as a failure. Comparisons use Timestamp.compareTo, which looks at the
 * nanosecond field as well as the milliseconds. Two timestamps within the same millisecond can
 * therefore compare as unequal, and that affects the boundary cases. The ExecutionContext
 * overloads are identical apart from passing the context to LoggingUtils.
 */
package com.calnono.ademma.common.utils.date;

import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TimestampUtils {

    private static final Logger log = LoggerFactory.getLogger(TimestampUtils.class);

    /**
     * Both bounds are inclusive, and they are not null-checked. Timestamp.compareTo dereferences
     * its argument, so a null start or end throws NullPointerException instead of
     * BadRequestException.
     */
    public static void checkInputTimestampInRangeWithNowAsDefault(Timestamp startTimestamp, Timestamp endTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        if (instantTimestamp == null) {
            // Timestamp.from keeps the nanoseconds of the Instant, so the default carries whatever
            // precision the system clock gives. It may therefore sit a fraction past a bound that
            // shares its millisecond.
            instantTimestamp = Timestamp.from(Instant.now());
        }
        // Example: the start is 12:00:00.000 with 500 nanos and the instant is 12:00:00.000 with 0
        // nanos. compareTo puts the instant before the start, so the check throws even though the
        // milliseconds match.
        if (instantTimestamp.compareTo(startTimestamp) >= 0
                && instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static void checkInputTimestampInRange(Timestamp startTimestamp, Timestamp endTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        // The null test comes first so the short-circuit && skips compareTo on a null instant. A
        // null instant falls into the else branch and throws.
        if (instantTimestamp != null && instantTimestamp.compareTo(startTimestamp) >= 0
                && instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static void checkInputTimestampGreaterOrEqualsThanStartTimestampWithNowAsDefault(Timestamp startTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        if (instantTimestamp == null) {
            instantTimestamp = Timestamp.from(Instant.now());
        }
        // A null instant has already been replaced with now, so this path only throws when the
        // current time is before startTimestamp.
        if (instantTimestamp.compareTo(startTimestamp) >= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static void checkInputTimestampGreaterOrEqualsThanStartTimestamp(Timestamp startTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        // Example: with start at 08:00, an instant at 08:00 exactly passes, an instant at
        // 07:59:59.999 throws, and a null instant throws.
        if (instantTimestamp != null && instantTimestamp.compareTo(startTimestamp) >= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static void checkInputTimestampLessOrEqualsThanEndTimestampWithNowAsDefault(Timestamp endTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        if (instantTimestamp == null) {
            instantTimestamp = Timestamp.from(Instant.now());
        }
        // Passing depends on the clock: a null instant succeeds only while the current time is at
        // or before endTimestamp.
        if (instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static void checkInputTimestampLessOrEqualsThanEndTimestamp(Timestamp endTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        // The end is inclusive down to the nanosecond. An instant equal to endTimestamp in both
        // milliseconds and nanos passes, and one nanosecond later throws.
        if (instantTimestamp != null && instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    public static String timestampToString(Timestamp origin, String stringPattern) {
        try {
            // StringUtils.isEmpty is true for both null and "", so either pattern returns null
            // without formatting.
            if (origin == null || StringUtils.isEmpty(stringPattern)) {
                return null;
            } else {
                DateFormat pattern = new SimpleDateFormat(stringPattern);
                // SimpleDateFormat formats from getTime, which has only millisecond precision. Any
                // sub-millisecond nanos in the Timestamp do not appear in the output.
                return pattern.format(origin);
            }
        } catch (Exception e) {
            // An invalid pattern throws IllegalArgumentException from the constructor and also
            // ends up here, so a null result does not say which input was at fault.
            log.error("An exception occurred during formatting timestamp", e);
            return null;
        }
    }

    public static Timestamp stringToTimestamp(String origin, String stringPattern) {
        try {
            if (origin == null || StringUtils.isEmpty(stringPattern)) {
                return null;
            } else {
                DateFormat pattern = new SimpleDateFormat(stringPattern);
                // The Timestamp is built from the parsed Date's milliseconds, so its nanos never
                // go beyond millisecond precision. The default formatter is lenient: out-of-range
                // fields roll forward instead of failing. Trailing text after the matched pattern
                // may be ignored.
                return new Timestamp(pattern.parse(origin).getTime());
            }
        } catch (Exception e) {
            // ParseException from unparseable text is caught here along with any other Exception,
            // and the method returns null rather than throwing.
            log.error("An exception occurred during parsing timestamp", e);
            return null;
        }
    }
    
	/*
	*	Methods to be removed
	*/
    @Deprecated
    public static void checkInputTimestampInRangeWithNowAsDefault(ExecutionContext context, Timestamp startTimestamp, Timestamp endTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        // The result matches the context-free overload. Only the success log uses the context, and
        // the exception does not carry it.
        if (instantTimestamp == null) {
            instantTimestamp = Timestamp.from(Instant.now());
        }
        if (instantTimestamp.compareTo(startTimestamp) >= 0
                && instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    @Deprecated
    public static void checkInputTimestampInRange(ExecutionContext context, Timestamp startTimestamp, Timestamp endTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        if (instantTimestamp != null && instantTimestamp.compareTo(startTimestamp) >= 0
                && instantTimestamp.compareTo(endTimestamp) <= 0) {
            // The same null and short-circuit rules apply as in checkInputTimestampInRange without
            // a context.
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    @Deprecated
    public static void checkInputTimestampGreaterOrEqualsThanStartTimestampWithNowAsDefault(ExecutionContext context, Timestamp startTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        if (instantTimestamp == null) {
            instantTimestamp = Timestamp.from(Instant.now());
        }
        if (instantTimestamp.compareTo(startTimestamp) >= 0) {
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    @Deprecated
    public static void checkInputTimestampGreaterOrEqualsThanStartTimestamp(ExecutionContext context, Timestamp startTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        if (instantTimestamp != null && instantTimestamp.compareTo(startTimestamp) >= 0) {
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    @Deprecated
    public static void checkInputTimestampLessOrEqualsThanEndTimestampWithNowAsDefault(ExecutionContext context, Timestamp endTimestamp,
            Timestamp instantTimestamp, String validMessage, String errorMessage) {
        if (instantTimestamp == null) {
            instantTimestamp = Timestamp.from(Instant.now());
        }
        if (instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    @Deprecated
    public static void checkInputTimestampLessOrEqualsThanEndTimestamp(ExecutionContext context, Timestamp endTimestamp, Timestamp instantTimestamp,
            String validMessage, String errorMessage) {
        if (instantTimestamp != null && instantTimestamp.compareTo(endTimestamp) <= 0) {
            LoggingUtils.info(log, context, validMessage);
        } else {
            throw new BadRequestException(errorMessage);
        }
    }

    /**
     * Returns null in the same cases as timestampToString(Timestamp, String), and logs failures
     * through LoggingUtils.error with the context.
     */
    @Deprecated
    public static String timestampToString(ExecutionContext context, Timestamp origin, String stringPattern) {
        try {
            if (origin == null || StringUtils.isEmpty(stringPattern)) {
                return null;
            } else {
                DateFormat pattern = new SimpleDateFormat(stringPattern);
                return pattern.format(origin);
            }
        } catch (Exception e) {
            LoggingUtils.error(log, context, "An exception occurred during formatting timestamp", e);
            return null;
        }
    }

    @Deprecated
    public static Timestamp stringToTimestamp(ExecutionContext context, String origin, String stringPattern) {
        try {
            if (origin == null || StringUtils.isEmpty(stringPattern)) {
                return null;
            } else {
                DateFormat pattern = new SimpleDateFormat(stringPattern);
                // Conversion, precision and leniency are the same as in the context-free
                // stringToTimestamp.
                return new Timestamp(pattern.parse(origin).getTime());
            }
        } catch (Exception e) {
            LoggingUtils.error(log, context, "An exception occurred during parsing timestamp", e);
            return null;
        }
    }

    /**
     * The private constructor prevents instantiation, since every member of the class is static.
     */
    private TimestampUtils() {
    }
}

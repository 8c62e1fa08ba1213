/*
 * Checks that a java.util.Date falls within inclusive bounds, and converts between Date and String
 * with a pattern the caller supplies. A check that passes logs the given valid message, and one
 * that fails throws BadRequestException carrying the given error message. Each check comes in two
 * forms: one uses the current time when the input is null, the other rejects a null input. The
 * conversion methods return null instead of throwing an exception when the input is null, the
 * pattern is empty, or formatting or parsing fails. The overloads that take an ExecutionContext
 * repeat the same logic and only pass the context on to LoggingUtils.
 */
package com.calnono.ademma.common.utils.date;

import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class DateUtils {

	private static final Logger log = LoggerFactory.getLogger(DateUtils.class);

	/**
	 * Both bounds are inclusive, so an instant equal to startDate or endDate passes. The bounds
	 * themselves are not null-checked, and Date.compareTo dereferences its argument, so a null
	 * bound ends in a NullPointerException rather than a BadRequestException.
	 */
	public static void checkInputDateInRangeWithNowAsDefault(Date startDate, Date endDate, Date instantDate,
			String validMessage, String errorMessage) {
		if (instantDate == null) {
			// Only the local parameter is replaced; the caller's reference stays null.
			instantDate = Date.from(Instant.now());
		}
		if (instantDate.compareTo(startDate) >= 0 && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

	public static void checkInputDateInRange(Date startDate, Date endDate, Date instantDate, String validMessage, String errorMessage) {
		// The null test comes first, so the short-circuit && never calls compareTo on a null
		// instant. A null instant therefore counts as out of range and throws.
		if (instantDate != null && instantDate.compareTo(startDate) >= 0 && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

	public static void checkInputDateGreaterOrEqualsThanStartDateWithNowAsDefault(Date startDate, Date instantDate,
			String validMessage, String errorMessage) {
		if (instantDate == null) {
			instantDate = Date.from(Instant.now());
		}
		// Example: with startDate at 10:00, a null instant evaluated at 09:59 fails, and one
		// evaluated at exactly 10:00 passes.
		if (instantDate.compareTo(startDate) >= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}
	
	public static void checkInputDateGreaterOrEqualsThanStartDate(Date startDate, Date instantDate, 
			String validMessage, String errorMessage) {
		if (instantDate != null && instantDate.compareTo(startDate) >= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

	public static void checkInputDateLessOrEqualsThanEndDateWithNowAsDefault(Date endDate, Date instantDate,
			String validMessage, String errorMessage) {
		if (instantDate == null) {
			instantDate = Date.from(Instant.now());
		}
		// Example: with endDate at 18:00, an instant at 18:00 passes and one at 18:00:01 throws.
		if (instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

	public static void checkInputDateLessOrEqualsThanEndDate(Date endDate, Date instantDate, String validMessage, String errorMessage) {
		if (instantDate != null && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

	public static String dateToString(Date origin, String stringPattern) {
		try {
			// StringUtils.isEmpty treats both null and "" as empty, so either pattern returns null
			// before any formatter is built.
			if (origin == null || StringUtils.isEmpty(stringPattern)) {
				return null;
			} else {
				// SimpleDateFormat keeps mutable state, so building a fresh instance on each call
				// avoids sharing one formatter between threads.
				DateFormat pattern = new SimpleDateFormat(stringPattern);
				return pattern.format(origin);
			}
		} catch (Exception e) {
			// An invalid pattern throws IllegalArgumentException from the constructor and also
			// ends here. From the null result alone, a caller cannot tell a bad pattern from a
			// null date.
			log.error("An exception occurred during formatting date", e);
			return null;
		}
	}

	public static Date stringToDate(String origin, String stringPattern) {
		try {
			if (origin == null || StringUtils.isEmpty(stringPattern)) {
				return null;
			} else {
				DateFormat pattern = new SimpleDateFormat(stringPattern);
				// parse reads from the start of the text and may ignore trailing characters. The
				// default formatter is lenient, so an out-of-range day rolls forward: day 31 in a
				// 30-day month becomes the first of the next month.
				return pattern.parse(origin);
			}
		} catch (Exception e) {
			log.error("An exception occurred during parsing date", e);
			return null;
		}
	}
	
	/*
	*	Methods to be removed
	*/
	@Deprecated
	public static void checkInputDateInRangeWithNowAsDefault(ExecutionContext context, Date startDate, Date endDate, Date instantDate,
			String validMessage, String errorMessage) {
		// Same result rules as the context-free overload. The context reaches only the success
		// log; the failure path throws without using it.
		if (instantDate == null) {
			instantDate = Date.from(Instant.now());
		}
		if (instantDate.compareTo(startDate) >= 0 && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

    @Deprecated
	public static void checkInputDateInRange(ExecutionContext context, Date startDate, Date endDate, Date instantDate, String validMessage, String errorMessage) {
		if (instantDate != null && instantDate.compareTo(startDate) >= 0 && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}
	
    @Deprecated
	public static void checkInputDateGreaterOrEqualsThanStartDateWithNowAsDefault(ExecutionContext context, Date startDate, Date instantDate,
			String validMessage, String errorMessage) {
		if (instantDate == null) {
			instantDate = Date.from(Instant.now());
		}
		if (instantDate.compareTo(startDate) >= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}
	
    @Deprecated
	public static void checkInputDateGreaterOrEqualsThanStartDate(ExecutionContext context, Date startDate, Date instantDate, 
			String validMessage, String errorMessage) {
		if (instantDate != null && instantDate.compareTo(startDate) >= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

    @Deprecated
	public static void checkInputDateLessOrEqualsThanEndDateWithNowAsDefault(ExecutionContext context, Date endDate, Date instantDate,
			String validMessage, String errorMessage) {
		if (instantDate == null) {
			instantDate = Date.from(Instant.now());
		}
		if (instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

    @Deprecated
	public static void checkInputDateLessOrEqualsThanEndDate(ExecutionContext context, Date endDate, Date instantDate, String validMessage, String errorMessage) {
		if (instantDate != null && instantDate.compareTo(endDate) <= 0) {
			LoggingUtils.info(log, context, validMessage);
		} else {
			throw new BadRequestException(errorMessage);
		}
	}

    /**
     * Returns null in the same cases as dateToString(Date, String). Only a failure is logged,
     * through LoggingUtils.error with the context.
     */
    @Deprecated
	public static String dateToString(ExecutionContext context, Date origin, String stringPattern) {
		try {
			if (origin == null || StringUtils.isEmpty(stringPattern)) {
				return null;
			} else {
				DateFormat pattern = new SimpleDateFormat(stringPattern);
				return pattern.format(origin);
			}
		} catch (Exception e) {
			LoggingUtils.error(log, context, "An exception occurred during formatting date", e);
			return null;
		}
	}

	@Deprecated
	public static Date stringToDate(ExecutionContext context, String origin, String stringPattern) {
		try {
			if (origin == null || StringUtils.isEmpty(stringPattern)) {
				return null;
			} else {
				DateFormat pattern = new SimpleDateFormat(stringPattern);
				return pattern.parse(origin);
			}
		} catch (Exception e) {
			LoggingUtils.error(log, context, "An exception occurred during parsing date", e);
			return null;
		}
	}

	/**
	 * The private constructor blocks instantiation, since every member of the class is static.
	 */
	private DateUtils() {
    }
}

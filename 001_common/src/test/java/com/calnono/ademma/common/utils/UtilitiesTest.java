/*
 * Calls the static helpers directly, without a Spring context, and pins their edge cases: null and
 * empty input, inclusive bounds, number and date parsing, cache key layout and log formatting. The
 * output capture extension collects console output so the logging test can search it. The MDC is
 * cleared after each test because the logging test fills it.
 */
package com.calnono.ademma.common.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.exception.MappingException;
import com.calnono.ademma.common.mapper.ArrayMapperWrapper;
import com.calnono.ademma.common.mapper.GenericMappingHelper;
import com.calnono.ademma.common.model.dto.context.ExecutionContext;
import com.calnono.ademma.common.model.dto.monitoring.ExecutionTimeGroup;
import com.calnono.ademma.common.utils.cache.CacheUtils;
import com.calnono.ademma.common.utils.date.DateUtils;
import com.calnono.ademma.common.utils.date.TimestampUtils;
import com.calnono.ademma.common.utils.formatter.Base64Utils;
import com.calnono.ademma.common.utils.formatter.JsonUtils;
import com.calnono.ademma.common.utils.formatter.ListUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * The static utilities, one group of rules each.
 */
@ExtendWith(OutputCaptureExtension.class)
class UtilitiesTest {

    /**
     * LoggingUtils writes trace and span into the MDC of the test thread, which would otherwise
     * carry over into later tests on that thread.
     */
    @AfterEach
    void clearMdc() {
        MDC.clear();
    }

    @Test
    void jsonUtils() {
        // A null object serialises to an empty JSON object rather than to null.
        assertEquals("{}", JsonUtils.toString(null));
        // The anonymous TypeReference keeps the element type, so entries come back as
        // ExecutionTimeGroup and max reads as the long 2.
        List<ExecutionTimeGroup> groups = JsonUtils.stringToList("[{\"code\":\"G\",\"min\":1,\"max\":2}]", new TypeReference<List<ExecutionTimeGroup>>() { });
        assertEquals("G", groups.get(0).getCode());
        assertEquals(2L, groups.get(0).getMax());
        assertEquals("es", JsonUtils.stringToContext("{\"language\":{\"code\":\"es\"}}").getLanguage().getCode());
        // The number 1 comes back as an Integer, which is why it equals Map.of with an int.
        assertEquals(Map.of("a", 1), JsonUtils.stringToHashMapWithStringKey("{\"a\":1}"));
        // Malformed JSON surfaces as MappingException rather than as a Jackson exception.
        assertThrows(MappingException.class, () -> JsonUtils.stringToObject("{not json", Map.class));
    }

    @Test
    void base64Utils() {
        // The same input is shown in both alphabets: the standard form uses / and = padding, the
        // URL form uses _ and no padding.
        assertEquals("aGk/Pw==", Base64Utils.toBase64("hi??"));
        assertEquals("aGk_Pw", Base64Utils.toBase64URL("hi??"));
        assertEquals("hi??", Base64Utils.toString("aGk/Pw=="));
        // Null passes through as null, while an empty string decodes to an empty string.
        assertNull(Base64Utils.toBase64(null));
        assertEquals("", Base64Utils.toString(""));
    }

    @Test
    void listUtilsFindsEitherSideOfAPair() {
        // Pairs are split on ; and each code from its value on , and the search matches either
        // side and returns the other. So B gives 2, 1 gives A, and C gives null.
        assertEquals("2", ListUtils.findValueInCodeAndValue("A,1;B,2", "B"));
        assertEquals("A", ListUtils.findValueInCodeAndValue("A,1;B,2", "1"));
        assertNull(ListUtils.findValueInCodeAndValue("A,1;B,2", "C"));
    }

    @Test
    void dateUtilsBoundsAreInclusiveAndANullDateIsRejected() {
        Date start = new Date(1000);
        Date end = new Date(2000);
        // Both bounds are accepted, so with start at 1000 ms and end at 2000 ms, exactly 1000 and
        // 2000 pass.
        assertDoesNotThrow(() -> DateUtils.checkInputDateInRange(start, end, start, "ok", "ko"));
        assertDoesNotThrow(() -> DateUtils.checkInputDateInRange(start, end, end, "ok", "ko"));
        // One millisecond past the end fails, and the last argument becomes the exception message.
        assertEquals("ko", assertThrows(BadRequestException.class, () -> DateUtils.checkInputDateInRange(start, end, new Date(2001), "ok", "ko")).getMessage());
        assertThrows(BadRequestException.class, () -> DateUtils.checkInputDateInRange(start, end, null, "ok", "ko"));
        assertThrows(BadRequestException.class, () -> DateUtils.checkInputDateGreaterOrEqualsThanStartDate(start, new Date(999), "ok", "ko"));
        assertThrows(BadRequestException.class, () -> DateUtils.checkInputDateLessOrEqualsThanEndDate(end, null, "ok", "ko"));
        // Null is replaced by now, which lies after the start at 1000 ms, so this passes. The end
        // check below fails for the same reason, because now lies after 2000 ms.
        assertDoesNotThrow(() -> DateUtils.checkInputDateGreaterOrEqualsThanStartDateWithNowAsDefault(start, null, "ok", "ko"));
        assertThrows(BadRequestException.class, () -> DateUtils.checkInputDateLessOrEqualsThanEndDateWithNowAsDefault(end, null, "ok", "ko"));
        // A leap day survives the round trip, while text that does not parse gives null instead of
        // an exception.
        assertEquals("2024-02-29", DateUtils.dateToString(DateUtils.stringToDate("2024-02-29", "yyyy-MM-dd"), "yyyy-MM-dd"));
        assertNull(DateUtils.stringToDate("not a date", "yyyy-MM-dd"));
    }

    @Test
    void timestampUtilsBoundsAreInclusiveToTheNanosecond() {
        Timestamp start = new Timestamp(1000);
        Timestamp end = new Timestamp(2000);
        Timestamp pastEnd = new Timestamp(2000);
        // pastEnd shares end's millisecond but is one nanosecond later, so its rejection proves
        // the comparison includes nanoseconds.
        pastEnd.setNanos(pastEnd.getNanos() + 1);
        assertDoesNotThrow(() -> TimestampUtils.checkInputTimestampInRange(start, end, end, "ok", "ko"));
        assertThrows(BadRequestException.class, () -> TimestampUtils.checkInputTimestampInRange(start, end, pastEnd, "ok", "ko"));
        assertThrows(BadRequestException.class, () -> TimestampUtils.checkInputTimestampGreaterOrEqualsThanStartTimestamp(start, null, "ok", "ko"));
        // With end at Long.MAX_VALUE milliseconds, now as the default always falls in range.
        assertDoesNotThrow(() -> TimestampUtils.checkInputTimestampInRangeWithNowAsDefault(start, new Timestamp(Long.MAX_VALUE), null, "ok", "ko"));
        // Milliseconds .123 become 123000000 nanoseconds.
        assertEquals(123000000, TimestampUtils.stringToTimestamp("2024-01-02 03:04:05.123", "yyyy-MM-dd HH:mm:ss.SSS").getNanos());
        assertNull(TimestampUtils.timestampToString(null, "yyyy"));
    }

    @Test
    void genericMappingHelperTranslations() {
        assertEquals("S", GenericMappingHelper.translateBooleanToStringSN(true));
        // Null maps to N like false, and a lowercase s reads as true.
        assertEquals("N", GenericMappingHelper.translateBooleanToStringSN(null));
        assertEquals("Y", GenericMappingHelper.translateBooleanToStringYN(true));
        assertEquals("N", GenericMappingHelper.translateBooleanToStringYN(false));
        assertTrue(GenericMappingHelper.translateStringSNToBoolean("s"));
        assertFalse(GenericMappingHelper.translateStringYNToBoolean(null));
        // Spaces and a plus sign are ignored, so ' +1 234' gives 1234. Likewise '- 12.50' gives
        // -12.50 with its scale of two kept, which matters because BigDecimal equals compares
        // scale.
        assertEquals(1234L, GenericMappingHelper.translateStringToLong(" +1 234"));
        assertEquals(new BigDecimal("-12.50"), GenericMappingHelper.translateStringToBigDecimal("- 12.50"));
        // Plain notation is kept for 17 integer digits, with no exponent and the trailing zero
        // intact.
        assertEquals("12345678901234567.10", GenericMappingHelper.translateBigDecimalToString(new BigDecimal("12345678901234567.10")));
        // 40000 is above Short.MAX_VALUE, 32767, so the narrowing throws instead of wrapping.
        assertThrows(ArithmeticException.class, () -> GenericMappingHelper.translateIntegerToShort(40000));
        // Null gives null, but an empty string throws NumberFormatException, so the two are not
        // treated alike.
        assertNull(GenericMappingHelper.translateStringToInteger(null));
        assertThrows(NumberFormatException.class, () -> GenericMappingHelper.translateStringToShort(""));
        assertEquals("2024-01-02", GenericMappingHelper.translateDateToStringYYYYMMDD(GenericMappingHelper.translateStringYYYYMMDDToDate("2024-01-02")));
        // An empty string has no first character and gives null.
        assertNull(GenericMappingHelper.translateStringToSubStringFirstCharacter(""));
        assertEquals("a", GenericMappingHelper.translateStringToSubStringFirstCharacter("abc"));
    }

    @Test
    void arrayMapperWrapperKeepsOrderAndTurnsNullIntoAnEmptyList() {
        // The interface has one abstract conversion, so a lambda supplies it and convert applies
        // it to each element.
        ArrayMapperWrapper<Integer, String> mapper = number -> "n" + number;
        assertEquals(List.of("n3", "n1"), mapper.convert(new Integer[] {3, 1}));
        assertEquals(List.of("n2", "n4"), mapper.convert(List.of(2, 4)));
        // The cast picks the array overload, and null becomes an empty list.
        assertEquals(List.of(), mapper.convert((Integer[]) null));
    }

    @Test
    void cacheUtilsLeavesTheExecutionContextOutOfTheKey() throws Exception {
        Method method = String.class.getMethod("length");
        ExecutionContext context = new ExecutionContext();
        // The key is the method name, then _ and the remaining arguments as a list. The
        // ExecutionContext is dropped, so with only the context the key is just length.
        assertEquals("length_[5, a]", CacheUtils.keyGenerator(null, method, context, 5, "a"));
        assertEquals("length", CacheUtils.keyGenerator(null, method, context));
        // A null in the context position is kept as null in the argument list.
        assertEquals("length_[null, a]", CacheUtils.keyGenerator(null, method, null, "a"));
        // Map entries are written as key_value in the map's iteration order, so the TreeMap gives
        // a_1 before b_2; the string argument leaves no trace in the key.
        assertEquals("length_[a_1, b_2]", CacheUtils.keyGeneratorHashMap(null, method, "ignored", new TreeMap<>(Map.of("b", "2", "a", "1"))));
        assertEquals("length", CacheUtils.keyGeneratorHashMap(null, method, "ignored"));
    }

    @Test
    void uriValidatorRejectsRelativeAndHostlessUris() {
        // An absolute https URI with a host passes.
        assertDoesNotThrow(() -> URIValidator.validarURI(URI.create("https://example.org/path")));
        assertEquals("La URI no es absoluta", assertThrows(IllegalArgumentException.class, () -> URIValidator.validarURI(URI.create("path/x"))).getMessage());
        // A mailto URI is absolute but has no host, so it fails the second check with its own
        // message.
        assertEquals("La URI no tiene un host válido", assertThrows(IllegalArgumentException.class, () -> URIValidator.validarURI(URI.create("mailto:a@b.c"))).getMessage());
    }

    @Test
    void loggingUtilsTemplatesPrefixTheTraceOrFillTheMdc(CapturedOutput output) {
        ExecutionContext context = new ExecutionContext();
        context.setXB3TraceId("trace-1");
        context.setXB3SpanId("span-1");
        // With false, trace and span are written as a [trace][span] prefix on the formatted
        // message, and the MDC is left empty.
        LoggingUtils.log(LoggerFactory.getLogger(UtilitiesTest.class), LogLevel.WARN, false, "Hello {} and {}", context, "a", "b");
        assertTrue(output.getOut().contains("[trace-1][span-1] Hello a and b"));
        assertNull(MDC.get("X-B3-TraceId"));

        // With true, the ids go into the MDC under the X-B3 keys.
        LoggingUtils.log(LoggerFactory.getLogger(UtilitiesTest.class), LogLevel.ERROR, true, "Bye {}", context, "c");
        assertTrue(output.getOut().contains("Bye c"));
        assertEquals("trace-1", MDC.get("X-B3-TraceId"));
        assertEquals("span-1", MDC.get("X-B3-SpanId"));

        LoggingUtils.logEnvironmentVariables(LoggerFactory.getLogger(UtilitiesTest.class));
        // This relies on that environment variable being set for the test run; its value is masked
        // as **** and must not appear in the output.
        assertTrue(output.getOut().contains("Key: ADEMMA_TEST_SECRET, value: ****"));
        assertFalse(output.getOut().contains("secret-value"));
    }
}

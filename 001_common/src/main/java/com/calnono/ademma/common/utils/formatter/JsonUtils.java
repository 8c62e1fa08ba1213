package com.calnono.ademma.common.utils.formatter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.calnono.ademma.common.exception.MappingException;
import com.calnono.ademma.common.model.dto.context.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class to help parse objects to string and string to objects
 */
public class JsonUtils  {
	private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * One shared mapper serves every call; the module is registered once in the static block,
     * before any method can use it.
     */
    private static ObjectMapper mapper = new ObjectMapper();
    static {
        // Without this module, java.time values in Context and other DTOs fail to serialize or
        // parse.
        mapper.registerModule(new JavaTimeModule());
    }
	
    /**
     * Convert object to JSON in string
     * @param object
     * @return String	    JSON in string
     */
    public static String toString(Object object)  {
        String jsonResult = null;
        try {
            // A null object gives an empty JSON object rather than the text "null".
            if (object==null) {
                jsonResult = "{}";
            }
            else {
                jsonResult = mapper.writeValueAsString(object);
            }
        }
        catch (Exception exc) {
            // Failures are only logged, so the caller receives null rather than an exception.
            log.error("Error in generating json, exception: {}", exc.getMessage());
        }
        return jsonResult;
    }

    /**
     * Convert string to context object
     * @param value
     * @return Context
     */
    public static Context stringToContext(String value) {
        try {
            // Parse failures come out as the unchecked MappingException; IOException subtypes
            // other than JsonProcessingException are not caught here.
            return mapper.readValue(value, Context.class);
        } catch (JsonProcessingException exc) {
            throw new MappingException(exc.getMessage());
        }
    }

    /**
     * Convert string to object
     * @param value
     * @param clazz
     * @return
     */
    public static <T> T stringToObject(String value, Class<T> clazz) {
        T result = null;
        try {
            result = mapper.readValue(value, clazz);
        } catch (JsonProcessingException exc) {
            throw new MappingException(exc.getMessage());
        }
        return result;
    }

    /**
     * Convert string to a list
     * @param value
     * @param typeReference
     * @param <T>
     * @return
     */
    public static <T> List<T> stringToList(String value, TypeReference<List<T>> typeReference) {
        List<T> result = null;
        try {
            result = mapper.readValue(value, typeReference);
        } catch (JsonProcessingException exc) {
            throw new MappingException(exc.getMessage());
        }
        return result;
    }

    /**
     * Convert string into the given type
     * @param value         String to be converted
     * @param typeReference Expected type, for example: new TypeReference<List<FeatureAccessDTO>>(){}
     * @return              The value as the given type
     */
    public static <T> T stringToGivenType(String value, TypeReference<T> typeReference) {
        T t = null;
        try {
            t = mapper.readValue(value, typeReference);
        } catch (JsonProcessingException e) {
            throw new MappingException(e.getMessage());
        }
        return t;
    }

    /**
     * Convert string to hashmap with key string
     * @param value
     * @return
     */
    public static Map<String, Object> stringToHashMapWithStringKey(String value) {
        // The anonymous subclass keeps the generic key and value types, which Jackson needs to
        // build a HashMap<String, Object>.
        TypeReference<HashMap<String, Object>> typeReference = new TypeReference<HashMap<String, Object>>(){} ;
        Map<String, Object> result = null;
        try {
            result = mapper.readValue(value, typeReference);
        } catch (JsonProcessingException exc) {
            throw new MappingException(exc.getMessage());
        }
        return result;
    }
    
    private JsonUtils() {
    	//hide default constructor
    }
}

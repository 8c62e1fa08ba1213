package com.calnono.ademma.common.utils.cache;

import com.calnono.ademma.common.model.dto.context.ExecutionContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds cache keys from a method name plus selected arguments; the target object is never part of
 * the key.
 */
public class CacheUtils {

    public static String keyGenerator(Object target, Method method, Object... params) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object object : params) {
            // ExecutionContext arguments are left out so calls that differ only in context share
            // one key. A null argument is kept as "null", and a subclass of ExecutionContext is
            // kept because the class must match exactly.
            if (object == null || !object.getClass().equals(ExecutionContext.class)) {
                list.add(object);
            }
        }
        if (list.isEmpty()) {
            return method.getName();
        } else {
            // For example, method find with arguments 5 and "a" gives the key find_[5, a].
            return method.getName() + "_" + Arrays.toString(list.toArray());
        }
    }

    public static String keyGeneratorHashMap(Object target, Method method, Object... params) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object object : params) {
            // Only Map arguments count; every other argument is ignored, so two calls with the
            // same maps share a key.
            if (object instanceof Map) {
                Map<String, String> myMap = (Map<String, String>) object;
                Iterator<String> ite = myMap.keySet().iterator();
                while (ite.hasNext()) {
                    String key = ite.next();
                    // Entry order follows the map's own iteration order, so equal maps of
                    // different types can give different keys.
                    list.add(key + "_" + myMap.get(key));
                }
            }
        }
        if (list.isEmpty()) {
            return method.getName();
        } else {
            return method.getName() + "_" + Arrays.toString(list.toArray());
        }
    }

    private CacheUtils() {
    }
    
}

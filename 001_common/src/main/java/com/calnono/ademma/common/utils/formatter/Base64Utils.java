package com.calnono.ademma.common.utils.formatter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class Base64Utils {
	/**
	 * Convert a string to Base 64
	 * @param str A string
	 * @return    String in Base 64
	 */
	public static String toBase64(String str) {
        // Null and empty input come back unchanged, so callers can pass either without a check;
        // only non-empty text is encoded.
        if (StringUtils.isNotEmpty(str)) {
            // getBytes() uses the platform default charset, so non-ASCII text can encode
            // differently from one JVM to another.
            return Base64.encodeBase64String(str.getBytes());
        } else {
            return str;
        }
	}
    /**
     * Convert a string to URL-safe Base 64
     * @param str A string
     * @return    String in URL-safe Base 64
     */
    public static String toBase64URL(String str) {
        if (StringUtils.isNotEmpty(str)) {
            // URL-safe output uses '-' and '_' in place of '+' and '/' and leaves out '=' padding.
            return Base64.encodeBase64URLSafeString(str.getBytes());
        } else {
            return str;
        }
    }
    
    /**
     * Convert a string in Base 64 to a String
     * 
     * @param str referance of string
     * @return String	decoded string
     */
    public static String toString(String str) {
		if (StringUtils.isNotEmpty(str)){
			// The decoded bytes are read back with the platform default charset, which matches
			// toBase64 only on the same charset.
			return new String(Base64.decodeBase64(str));
		} else {
			return str;
		}
    }
    
    private Base64Utils() {
    	//hide default constructor
    }
	
}

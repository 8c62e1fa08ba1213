/*
 * Wraps Spring's empty-collection check and looks up a paired entry in a list written as
 * semicolon-separated "code,value" entries, matching the id against either side.
 */
package com.calnono.ademma.common.utils.formatter;

import java.util.List;
import java.util.StringTokenizer;

import org.springframework.util.CollectionUtils;

public class ListUtils {
    
    public static boolean isEmpty(List list) {
        return CollectionUtils.isEmpty(list);
    }

    /**
     * Splits each entry at its first comma and stops at the first entry whose code or value equals
     * id, returning the other side, or null if none match; for "01,Madrid;02,Paris" and id "Paris"
     * it returns "02".
     */
    public static String findValueInCodeAndValue(String listData, String id){

        boolean found = false;
        String valueFound = null;

        StringTokenizer stk = new StringTokenizer(listData,";");
        while(stk.hasMoreTokens() && !found){
            String token = stk.nextToken();
            String idToken = token.substring(0,token.indexOf(","));
            String valueToken = token.substring(token.indexOf(",")+1);

            if(idToken.equals(id)){
                found = true;
                valueFound = valueToken;
            }else if(valueToken.equals(id)){
                found = true;
                valueFound = idToken;
            }
        }
        return valueFound;
    }


    private ListUtils() {
    	//hide default constructor
    }
}

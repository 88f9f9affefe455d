/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {
    /** Gives null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

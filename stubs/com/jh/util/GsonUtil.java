package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Stand-in for the host platform's JSON helper, handed on to Gson.
 */
public class GsonUtil {
    public static class JSONException extends Exception {
        public JSONException(Throwable cause) {
            super(cause);
        }
    }

    public static <T> T parseMessage(String json, Class<T> clas) throws JSONException {
        try {
            return new Gson().fromJson(json, clas);
        } catch (JsonParseException e) {
            throw new JSONException(e);
        }
    }
}

/*
 * Wraps one shared Gson instance, so malformed JSON or a type mismatch yields null instead of an
 * exception; callers must check for null.
 */
package com.lordefen.hifgoods.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Description : JSON 转实体，无法解析时返回 null
 */

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

/*
 * Converts between JSON text and objects through one shared Gson instance, which Gson allows to be
 * used across threads.
 */
package cn.selrilor.common.util;

import com.google.gson.Gson;

/**
 * JSON 工具类（Gson）
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}

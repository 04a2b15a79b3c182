package com.aldato.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the server's JSON replies into beans and beans into JSON, over Gson.
 */
public class JsonBinder {
	private final Gson gson;

	private JsonBinder(Gson gson) {
		this.gson = gson;
	}

	/** A binder that leaves null fields out of the JSON it writes. */
	public static JsonBinder buildNonDefaultBinder() {
		return new JsonBinder(new Gson());
	}

	/** The bean that the text holds, or null when the text is not JSON of that shape. */
	public <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}
}

/*
 * Lets Gson read a Date sent either as milliseconds or as text; text that DateUtils cannot read
 * gives null, not an exception.
 */
package com.cysazo.kword.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the server's dates: a number is milliseconds since 1970, text goes through
 * DateUtils.parseDate.
 */
public class DateDeserializerUtils implements JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// getAsJsonPrimitive throws IllegalStateException if the element is an object or an array.
		if (json.getAsJsonPrimitive().isNumber()) {
			return new Date(json.getAsLong());
		}
		return DateUtils.parseDate(json.getAsString());
	}
}

package com.melvero.mca.gvpclient.parser;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson.JacksonFactory;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Parses a reply into the given type, mapping the models' @Key names.
 */
public class ResponseParser {
	private static final JsonFactory FACTORY = new JacksonFactory();

	public static Object parse(String json, Type type) throws IOException {
		return FACTORY.createJsonParser(json).parse(type, true);
	}
}

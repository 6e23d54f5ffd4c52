package com.obdera.frame.parser;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply parsers of the framework's requests, by type name. "NO_TYPE" has no bean to fill:
 * it gives back the reply text and refuses an empty reply.
 */
public class ParserFactory {

	public interface Parser {
		Object parse(Context context, Object type, String response) throws Exception;
	}

	private static ParserFactory instance;

	private final Map<String, Parser> parsers = new HashMap<String, Parser>();

	private ParserFactory() {
		parsers.put("NO_TYPE", new Parser() {
			@Override
			public Object parse(Context context, Object type, String response) throws Exception {
				if (response == null || response.trim().length() == 0) {
					throw new Exception("empty response");
				}
				return response;
			}
		});
	}

	public static synchronized ParserFactory getInstance() {
		if (instance == null) {
			instance = new ParserFactory();
		}
		return instance;
	}

	public Parser getParser(String type) {
		Parser parser = parsers.get(type);
		if (parser == null) {
			throw new IllegalArgumentException("no parser for " + type);
		}
		return parser;
	}
}

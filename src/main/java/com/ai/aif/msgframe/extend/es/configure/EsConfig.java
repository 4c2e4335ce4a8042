package com.ai.aif.msgframe.extend.es.configure;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Elasticsearch settings from msgframe.properties on the class path; a system property of the same
 * key wins over the file.
 */
public class EsConfig {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = EsConfig.class.getClassLoader().getResourceAsStream("msgframe.properties")) {
			// A missing msgframe.properties is not an error: every getter then gives the system
			// property or null.
			if (in != null) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			// An unreadable file fails class loading, so every later use of EsConfig throws
			// NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String get(String key) {
		// System properties are read on each call, so one set at runtime takes effect on the next
		// call.
		return System.getProperty(key, PROPERTIES.getProperty(key));
	}

	/** msg.es.provider: "huawei" for Huawei's client, else the plain host:port list. */
	public static String getEsProvider() {
		return get("msg.es.provider");
	}

	/** msg.es.url: comma-separated host:port addresses. */
	public static List<String> getEsUrl() {
		String url = get("msg.es.url");
		// Commas and spaces both split, and runs of them count as one: "a:1, b:2" gives [a:1,
		// b:2]. An empty value gives an empty list, not null.
		return url == null ? null : Arrays.asList(StringUtils.split(url, ", "));
	}
}

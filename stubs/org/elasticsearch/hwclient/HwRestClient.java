package org.elasticsearch.hwclient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;

/**
 * Stand-in for Huawei's Elasticsearch client (not served by any registry here): reads
 * esParams.properties in the given folder and builds a plain client for its esServerHost list
 * (comma-separated host:port).
 */
public class HwRestClient {

	private final HttpHost[] hosts;

	public HwRestClient(String configDir) throws IOException {
		Properties params = new Properties();
		try (InputStream in = new FileInputStream(configDir + "esParams.properties")) {
			params.load(in);
		}
		String[] addresses = params.getProperty("esServerHost", "").split("\\s*,\\s*");
		hosts = new HttpHost[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			hosts[i] = HttpHost.create(addresses[i]);
		}
	}

	public RestClientBuilder getRestClientBuilder() {
		return RestClient.builder(hosts);
	}
}

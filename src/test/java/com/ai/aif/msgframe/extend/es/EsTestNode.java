package com.ai.aif.msgframe.extend.es;

import java.util.Map;

import org.elasticsearch.ElasticsearchException;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.GetMappingsRequest;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;

import com.ai.aif.msgframe.extend.es.configure.EsConfig;
import com.ai.aif.msgframe.extend.es.utils.EsConnectionPool;

import launch.ElasticsearchLauncher;

/**
 * The tests' Elasticsearch node, started once per JVM on the port that the test copy of
 * msgframe.properties names, and reads of what the project wrote there.
 */
public class EsTestNode {

	/**
	 * Guarded by the class lock of start, so every test class can call start and only the first
	 * call starts a node.
	 */
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (!started) {
			ElasticsearchLauncher.start(Integer.parseInt(EsConfig.getEsUrl().get(0).split(":")[1]));
			started = true;
		}
	}

	/** The document with this msgId in the index, waited for up to 30 seconds. */
	public static Map<String, Object> awaitDoc(String index, String msgId) throws Exception {
		SearchRequest request = new SearchRequest(index)
				.source(new SearchSourceBuilder().query(QueryBuilders.termQuery("msgId", msgId)));
		// 60 tries 500 ms apart make the 30 seconds. Trace documents are written asynchronously
		// and become searchable only after a refresh.
		for (int i = 0; i < 60; i++) {
			RestHighLevelClient client = EsConnectionPool.getInstance().getEsConnection();
			try {
				SearchHit[] hits = client.search(request, RequestOptions.DEFAULT).getHits().getHits();
				if (hits.length > 0) {
					return hits[0].getSourceAsMap();
				}
			} catch (ElasticsearchException e) {
				// the index is not there yet
			} finally {
				// The client goes back to the pool on every path, found or not.
				EsConnectionPool.getInstance().returnEsConnection(client);
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no document " + msgId + " in " + index);
	}

	/** The properties of the index's mapping. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> mapping(String index) throws Exception {
		RestHighLevelClient client = EsConnectionPool.getInstance().getEsConnection();
		try {
			// The index must already exist, otherwise this call fails.
			return (Map<String, Object>) client.indices().getMapping(new GetMappingsRequest().indices(index),
					RequestOptions.DEFAULT).mappings().get(index).sourceAsMap().get("properties");
		} finally {
			EsConnectionPool.getInstance().returnEsConnection(client);
		}
	}
}

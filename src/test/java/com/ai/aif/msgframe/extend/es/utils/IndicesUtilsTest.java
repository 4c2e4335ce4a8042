/*
 * Exercises IndicesUtils against the test node: creating, finding and deleting an index with a
 * mapping built from a message class, creation of a missing trace index by checkIndex, and a
 * synchronous document write. Index names are fixed, so each test needs that name absent from the
 * node when it starts. The node lives for the whole JVM and is shared with the other test classes.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.elasticsearch.action.admin.indices.settings.get.GetSettingsRequest;
import org.elasticsearch.action.admin.indices.settings.get.GetSettingsResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ai.aif.msgframe.extend.es.EsTestNode;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

public class IndicesUtilsTest {

	@BeforeClass
	public static void startNode() throws Exception {
		EsTestNode.start();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void createsFindsAndDeletesAnIndex() throws Exception {
		String index = "admin_test";
		assertFalse(IndicesUtils.indexExists(index));
		// createIndexMapping returns true once the index exists with the mapping built from
		// EsConConMessage's fields.
		assertTrue(IndicesUtils.createIndexMapping(Utils.getMappingAttribute(EsConMessage.class), index));
		assertTrue(IndicesUtils.indexExists(index));
		// node is a String field inherited from EsMessage, so it maps to keyword.
		assertEquals(singletonMap("type", "keyword"), EsTestNode.mapping(index).get("node"));
		RestHighLevelClient client = EsConnectionPool.getInstance().getEsConnection();
		try {
			GetSettingsResponse settings = client.indices().getSettings(new GetSettingsRequest().indices(index),
					RequestOptions.DEFAULT);
			// The index is created with 3 shards and 2 replicas; the settings come back as
			// strings.
			assertEquals("3", settings.getSetting(index, "index.number_of_shards"));
			assertEquals("2", settings.getSetting(index, "index.number_of_replicas"));
		} finally {
			EsConnectionPool.getInstance().returnEsConnection(client);
		}
		assertTrue(IndicesUtils.deleteIndex(index));
		assertFalse(IndicesUtils.indexExists(index));
	}

	@Test
	public void checkIndexCreatesAMissingTraceIndexOnceAndRemembersIt() throws Exception {
		String index = "remembered_consumer_type";
		// On a missing name checkIndex creates the index with the trace mapping, as isSuccess
		// mapped to boolean shows.
		assertTrue(IndicesUtils.checkIndex(index));
		assertEquals(singletonMap("type", "boolean"), EsTestNode.mapping(index).get("isSuccess"));
		IndicesUtils.deleteIndex(index);
		// After the index is deleted behind its back, checkIndex still returns true without
		// recreating it, because the name is remembered from the first call.
		assertTrue(IndicesUtils.checkIndex(index));
		assertFalse(IndicesUtils.indexExists(index));
	}

	@Test
	public void sendDocStoresTheDocument() throws Exception {
		EsProMessage message = new EsProMessage();
		message.setMsgId(UUID.randomUUID().toString());
		message.setContent("written at once");
		// "_doc" is the type argument. Although sendDoc writes at once, awaitDoc still polls,
		// because a new document becomes searchable only after a refresh.
		assertTrue(IndicesUtils.sendDoc("sync_producer_type", "_doc", message));
		assertEquals("written at once", EsTestNode.awaitDoc("sync_producer_type", message.getMsgId()).get("content"));
	}
}

/*
 * Checks the connection pool against the test node. A fresh pool must hand out a client that
 * answers ping and give back the same client after it is returned. The huawei provider must reach
 * the node named by esParams rather than msg.es.url, and reInit must make the shared instance
 * follow the current configuration. Tests set msg.es.* system properties, which EsConfig prefers
 * over the file, so the @After step clears them.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ai.aif.msgframe.extend.es.EsTestNode;

public class EsConnectionPoolTest {

	@BeforeClass
	public static void startNode() throws Exception {
		EsTestNode.start();
	}

	@After
	public void restoreConfiguration() {
		System.clearProperty("msg.es.provider");
		System.clearProperty("msg.es.url");
	}

	@Test
	public void defaultProviderHandsOutWorkingClientsAndTakesThemBack() throws Exception {
		EsConnectionPool pool = new EsConnectionPool();
		RestHighLevelClient client = pool.getEsConnection();
		assertTrue(client.ping(RequestOptions.DEFAULT));
		// Taking a client again right after returning it gives the same object, so returned
		// clients are reused.
		pool.returnEsConnection(client);
		assertSame(client, pool.getEsConnection());
	}

	@Test
	public void huaweiProviderReachesTheNodeOfEsParams() throws Exception {
		System.setProperty("msg.es.provider", "huawei");
		// Port 1 has no node, so the ping can only succeed if the huawei path takes its hosts from
		// esParams.properties instead of this URL.
		System.setProperty("msg.es.url", "127.0.0.1:1");
		assertTrue(new EsConnectionPool().getEsConnection().ping(RequestOptions.DEFAULT));
	}

	@Test
	public void reInitRebuildsThePoolFromTheCurrentConfiguration() throws Exception {
		// Kept so the instance held before reInit can be checked as well; it must refuse
		// connections too.
		EsConnectionPool old = EsConnectionPool.getInstance();
		// an address without a port, or none at all, leaves the pool unusable
		for (String url : new String[] {"127.0.0.1", ""}) {
			System.setProperty("msg.es.url", url);
			EsConnectionPool.getInstance().reInit();
			assertUnusable(EsConnectionPool.getInstance());
		}
		assertUnusable(old);
		// Clearing the property falls back to the file's msg.es.url, so reInit points the pool
		// back at the test node for the tests that follow.
		System.clearProperty("msg.es.url");
		EsConnectionPool.getInstance().reInit();
		RestHighLevelClient client = EsConnectionPool.getInstance().getEsConnection();
		assertTrue(client.ping(RequestOptions.DEFAULT));
		EsConnectionPool.getInstance().returnEsConnection(client);
	}

	private static void assertUnusable(EsConnectionPool pool) {
		try {
			pool.getEsConnection();
			fail("handed out a connection");
		} catch (RuntimeException e) {
			// The failure must be a RuntimeException with exactly this message; any other
			// exception escapes and errors the test.
			assertEquals("can not get es connection", e.getMessage());
		}
	}
}

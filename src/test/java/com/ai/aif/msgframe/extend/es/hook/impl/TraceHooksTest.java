/*
 * Drives the send and consume hooks end to end against the test node. Each test builds a text
 * message with a random id and a topic header and calls the hook's after-method. It then polls the
 * trace index for that msgId and checks the document's fields and the index mapping.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.EsTestNode;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

public class TraceHooksTest {

	@BeforeClass
	public static void startNode() throws Exception {
		EsTestNode.start();
	}

	@Test
	public void sendHookRecordsProducerTrace() throws Exception {
		MsgFTextMessage message = message("order 1 sent");
		// Only the after hook is called; the true flag must show up as isSuccess true.
		new SendMessageHookESImpl().sendMessageAfter(new SendMsgContext(message, true));
		assertTrace("trace_producer_type", message, "producer", true, EsProMessage.class);
	}

	@Test
	public void consumeHookRecordsConsumerTrace() throws Exception {
		MsgFTextMessage message = message("order 2 consumed");
		// False checks that a failed consume is still traced, with isSuccess false.
		new ConsumeMessageHookESImpl().consumeMessageAfter(new ConsumeMsgContext(message, false));
		assertTrace("trace_consumer_type", message, "consumer", false, EsConMessage.class);
	}

	private static MsgFTextMessage message(String text) {
		MsgFTextMessage message = new MsgFTextMessage(text);
		// A fresh id per run, so a document left in the same index by an earlier run is never the
		// one matched.
		message.setMsgId(UUID.randomUUID().toString());
		// The trace's destination is expected to come from this header.
		message.setHeaderAttribute("topic", "orders");
		return message;
	}

	private static void assertTrace(String index, MsgFTextMessage message, String node, boolean success,
			Class<?> messageClass) throws Exception {
		// Polls for up to 30 seconds because the hook writes asynchronously.
		Map<String, Object> doc = EsTestNode.awaitDoc(index, message.getMsgId());
		assertEquals(message.getText(), doc.get("content"));
		assertEquals("orders", doc.get("destination"));
		assertEquals(node, doc.get("node"));
		// The JSON boolean comes back as a Boolean, so it equals the autoboxed flag.
		assertEquals(success, doc.get("isSuccess"));

		Set<String> fields = new HashSet<String>();
		// Walks the class and each superclass up to Object, collecting declared field names; the
		// mapping's property names must equal this set exactly.
		for (Class<?> c = messageClass; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				fields.add(field.getName());
			}
		}
		Map<String, Object> mapping = EsTestNode.mapping(index);
		assertEquals(fields, mapping.keySet());
		// String fields map to keyword, Date to date and boolean to boolean.
		assertEquals(Collections.singletonMap("type", "keyword"), mapping.get("msgId"));
		assertEquals(Collections.singletonMap("type", "date"), mapping.get("createDate"));
		assertEquals(Collections.singletonMap("type", "boolean"), mapping.get("isSuccess"));
	}
}

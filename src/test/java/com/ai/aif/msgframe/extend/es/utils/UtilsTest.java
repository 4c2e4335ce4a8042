/*
 * Unit tests for Utils that start no node. They cover prepareMapping turning attributes into
 * mapping JSON, getMappingAttribute reading fields by reflection, assembleDoc copying a host
 * message into a trace document, and convertBeanToMap.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.configure.MappingAttribute;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

public class UtilsTest {

	/**
	 * A two-level hierarchy with one field on each level, so the order in which own and inherited
	 * fields are listed can be checked.
	 */
	static class Parent {
		String inherited;
	}

	static class Child extends Parent {
		Date own;
	}

	@Test
	public void prepareMappingMakesStringsKeywordsAndOtherTypesTheirLowerCaseName() throws Exception {
		// Compared as an exact string. A String attribute gives keyword and Date gives date, the
		// type name in lower case. Entries are joined by commas in list order, and the spacing
		// must match character for character.
		assertEquals("{\"properties\": { \"msgId\" : { \"type\" : \"keyword\"},\"createDate\" : { \"type\" : \"date\"} }}",
				Utils.prepareMapping(Arrays.asList(new MappingAttribute("msgId", "String"),
						new MappingAttribute("createDate", "Date"))));
	}

	@Test
	public void prepareMappingRejectsNoListAndAttributesWithoutNameOrType() {
		// A null list, a null name and a null type must each throw; the catch takes any Exception,
		// so the kind is not fixed.
		for (List<MappingAttribute> mapping : Arrays.asList(null, singletonList(new MappingAttribute(null, "String")),
				singletonList(new MappingAttribute("msgId", null)))) {
			try {
				Utils.prepareMapping(mapping);
				fail("accepted " + mapping);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void getMappingAttributeListsFieldsOfClassAndSuperclass() throws Exception {
		List<MappingAttribute> mapping = Utils.getMappingAttribute(Child.class);
		assertEquals(2, mapping.size());
		// Own fields come first, then the superclass's. The type is the simple class name, e.g.
		// Date rather than java.util.Date.
		assertEquals("own", mapping.get(0).getAttribute());
		assertEquals("Date", mapping.get(0).getType());
		assertEquals("inherited", mapping.get(1).getAttribute());
		assertEquals("String", mapping.get(1).getType());
	}

	@Test
	public void assembleDocTakesTheContentOfEachKindOfMessage() {
		assertEquals("text", content(new MsgFTextMessage("text")));
		// A map message gives its map as JSON, an object message its object as JSON (a list of 1
		// and 2 gives [1,2]), and a byte message its bytes as text.
		assertEquals("{\"a\":1}", content(new MsgFMapMessage(Collections.<String, Object>singletonMap("a", 1))));
		assertEquals("[1,2]", content(new MsgFObjectMessage(Arrays.asList(1, 2))));
		assertEquals("bytes", content(new MsgFByteMessage("bytes".getBytes(StandardCharsets.UTF_8))));
	}

	private static String content(MsgFMessage message) {
		return Utils.assembleDoc("index", new EsProMessage(), message).getContent();
	}

	@Test
	public void assembleDocWithoutMessageLeavesTheDocument() {
		EsProMessage doc = new EsProMessage();
		doc.setContent("kept");
		// With a null message the same object comes back unchanged: content is kept, and msgId and
		// createDate stay null.
		assertSame(doc, Utils.assembleDoc("index", doc, null));
		assertEquals("kept", doc.getContent());
		assertNull(doc.getMsgId());
		assertNull(doc.getCreateDate());
	}

	@Test
	public void convertBeanToMapGivesTheFieldsByName() {
		EsConMessage message = new EsConMessage();
		message.setMsgId("m1");
		message.setIsSuccess(true);
		// Keys are field names and values are strings, so the boolean true comes back as "true".
		Map<String, String> map = Utils.convertBeanToMap(message);
		assertEquals("m1", map.get("msgId"));
		assertEquals("true", map.get("isSuccess"));
	}
}

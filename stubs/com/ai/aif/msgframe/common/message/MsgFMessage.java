package com.ai.aif.msgframe.common.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's message: an id, headers, search keys and a filter tag; the
 * subclasses carry the body.
 */
public abstract class MsgFMessage {

	private final Map<String, String> headerMap = new HashMap<String, String>();
	private String msgId;
	private String keys;
	private String filterTag;

	public String getHeaderAttribute(String name) {
		return headerMap.get(name);
	}

	public void setHeaderAttribute(String name, String value) {
		headerMap.put(name, value);
	}

	public Map<String, String> getHeaderMap() {
		return headerMap;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getFilterTag() {
		return filterTag;
	}
}

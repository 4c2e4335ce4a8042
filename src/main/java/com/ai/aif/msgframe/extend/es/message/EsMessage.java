/*
 * Holds one trace record as plain fields with accessors. Field names become the stored keys and
 * the mapping's property names, so adding or renaming a field changes the index schema; the hook
 * test compares the mapping keys with the declared fields of the class chain.
 */
package com.ai.aif.msgframe.extend.es.message;

import java.util.Date;

/**
 * A trace document. Each field is written under its own name (the mapping is built from the fields),
 * and its type is one that prepareMapping turns into an Elasticsearch type.
 */
public class EsMessage {

	/**
	 * A String, so it maps to keyword and exact term queries on the id find the document, as
	 * awaitDoc does.
	 */
	private String msgId;
	/**
	 * In the hook test this ends up holding the message's topic header ("orders").
	 */
	private String destination;
	private String realQueue;
	/**
	 * The body as text: a text message's text, a map or object message as JSON, a byte message's
	 * bytes as a string.
	 */
	private String content;
	private String searchkey;
	private String msgHead;
	private String tag;
	/**
	 * The only Date field; it maps to type date.
	 */
	private Date createDate;
	private String ip;
	private String hostName;
	private String appId;
	/**
	 * Set by ESSendClient to the producer or consumer node constant.
	 */
	private String node;
	/**
	 * Stored under the key isSuccess and mapped to boolean; the accessors are getIsSuccess and
	 * setIsSuccess.
	 */
	private boolean isSuccess;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getRealQueue() {
		return realQueue;
	}

	public void setRealQueue(String realQueue) {
		this.realQueue = realQueue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSearchkey() {
		return searchkey;
	}

	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}

	public String getMsgHead() {
		return msgHead;
	}

	public void setMsgHead(String msgHead) {
		this.msgHead = msgHead;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}

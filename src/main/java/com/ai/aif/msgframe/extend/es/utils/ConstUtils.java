/*
 * Holds string constants for the field names of trace documents, the producer, broker and consumer
 * node roles, and the suffixes that tell producer and consumer indices apart.
 */
package com.ai.aif.msgframe.extend.es.utils;

public class ConstUtils {
	
	//以下为索引字段属性值
	public static final String ID = "id";
	/**
	 * getMappingAttribute compares declared field names against these: id and node get a
	 * not_analyzed index setting, and some superclass fields are marked for aggregation.
	 */
	public static final String MSG_ID = "msgId";
	public static final String CONTENT = "content";
	public static final String DESTINATION = "destination";
	public static final String SEARCH_KEY = "searchkey";
	public static final String MSG_HEAD = "msgHead";
	public static final String CREATE_DATE = "createDate";
	public static final String IS_SUCCESS = "isSuccess";
	public static final String NODE = "node";
	public static final String PHONE = "phone";
	public static final String OPERATOR = "operator";
	public static final String USERINFO = "userinfo";
	public static final String COMMON = "common";
	public static final String OTHERS = "others";
	
	public static final String NODE_PRODUCER = "producer";
	public static final String NODE_BROKER = "broker";
	public static final String NODE_CONSUMER = "consumer";
	
	/**
	 * checkIndex treats an index name ending in producer_type or consumer_type as a producer or
	 * consumer index and picks the matching message class for its mapping.
	 */
	public static final String PRODUCER_TYPE = "producer_type";
	public static final String CONSUMER_TYPE = "consumer_type";
	public static final String SERVER_NAME = "serverName";
	public static final String HOST_NAME = "hostName";
	public static final String IP = "ip";
	
	
	

}

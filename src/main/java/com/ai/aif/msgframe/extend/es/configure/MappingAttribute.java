package com.ai.aif.msgframe.extend.es.configure;

/**
 * One field of an index mapping: its name, its Java type name, and how it is stored and indexed.
 */
public class MappingAttribute {

	private final String attribute;
	private final String type;
	private String store;
	private boolean needAgg;
	private String index;

	/**
	 * type is the simple Java type name, such as "String" or "Date", which prepareMapping turns
	 * into an Elasticsearch type.
	 */
	public MappingAttribute(String attribute, String type) {
		this.attribute = attribute;
		this.type = type;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getType() {
		return type;
	}

	public String getStore() {
		return store;
	}

	public void setNeedAgg(boolean needAgg) {
		this.needAgg = needAgg;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}

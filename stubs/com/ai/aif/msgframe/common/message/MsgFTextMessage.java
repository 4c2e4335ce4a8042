package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host framework's text message.
 */
public class MsgFTextMessage extends MsgFMessage {

	private final String text;

	public MsgFTextMessage(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

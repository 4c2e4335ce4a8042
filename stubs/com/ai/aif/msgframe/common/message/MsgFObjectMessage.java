package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host framework's object message.
 */
public class MsgFObjectMessage extends MsgFMessage {

	private final Object msg;

	public MsgFObjectMessage(Object msg) {
		this.msg = msg;
	}

	public Object getMsg() {
		return msg;
	}
}

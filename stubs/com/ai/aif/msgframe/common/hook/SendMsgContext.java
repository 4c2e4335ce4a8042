package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host framework's send context: the message sent and whether the send succeeded.
 */
public class SendMsgContext {

	private final MsgFMessage message;
	private final boolean success;

	public SendMsgContext(MsgFMessage message, boolean success) {
		this.message = message;
		this.success = success;
	}

	public MsgFMessage getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}
}

package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host framework's consume context: the message consumed and whether the consume
 * succeeded.
 */
public class ConsumeMsgContext {

	private final MsgFMessage message;
	private final boolean success;

	public ConsumeMsgContext(MsgFMessage message, boolean success) {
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

package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * What the stand-in send and consume contexts share: the message and whether the send or consume
 * succeeded.
 */
public abstract class MsgContext {

	private final MsgFMessage message;
	private final boolean success;

	protected MsgContext(MsgFMessage message, boolean success) {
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

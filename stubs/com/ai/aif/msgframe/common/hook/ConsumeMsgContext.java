package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host framework's consume context: the message consumed and whether the consume
 * succeeded.
 */
public class ConsumeMsgContext extends MsgContext {

	public ConsumeMsgContext(MsgFMessage message, boolean success) {
		super(message, success);
	}
}

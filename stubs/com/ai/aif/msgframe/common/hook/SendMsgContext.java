package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host framework's send context: the message sent and whether the send succeeded.
 */
public class SendMsgContext extends MsgContext {

	public SendMsgContext(MsgFMessage message, boolean success) {
		super(message, success);
	}
}

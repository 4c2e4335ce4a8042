package com.ai.aif.msgframe.common.hook;

/**
 * Stand-in for the host framework's send hook (the host is not in this repository): the host calls
 * it around each send.
 */
public interface ISendMessageHook {

	void sendMessageBefore(SendMsgContext sendMsgContext);

	void sendMessageAfter(SendMsgContext sendMsgContext);
}

package com.ai.aif.msgframe.common.hook;

/**
 * Stand-in for the host framework's consume hook (the host is not in this repository): the host
 * calls it around each consume.
 */
public interface IConsumeMessageHook {

	void consumeMessageBefore(ConsumeMsgContext consumeMsgContext) throws Exception;

	void consumeMessageAfter(ConsumeMsgContext consumeMsgContext);
}

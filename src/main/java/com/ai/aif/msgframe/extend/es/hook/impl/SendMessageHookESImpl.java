/*
 * After each sent message, passes the send context to a new ESSendClient to record a producer
 * trace; nothing runs before sending.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import com.ai.aif.msgframe.common.hook.ISendMessageHook;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.extend.es.client.ESSendClient;

public class SendMessageHookESImpl implements ISendMessageHook {

	public void sendMessageBefore(SendMsgContext sendMsgContext) {

	}

	public void sendMessageAfter(SendMsgContext sendMsgContext) {
		ESSendClient esSendClient = new ESSendClient();
		esSendClient.sendEsProMessage(sendMsgContext);
	}
}

/*
 * After each consumed message, hands the consume context to a newly built ESSendClient so a
 * consumer trace record is sent; the before-consume step does nothing.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.IConsumeMessageHook;
import com.ai.aif.msgframe.extend.es.client.ESSendClient;

public class ConsumeMessageHookESImpl implements IConsumeMessageHook {

	public void consumeMessageBefore(ConsumeMsgContext consumeMsgContext) throws Exception {

	}

	public void consumeMessageAfter(ConsumeMsgContext consumeMsgContext) {
		ESSendClient esSendClient = new ESSendClient();
		esSendClient.sendEsConMessage(consumeMsgContext);
	
	}

}

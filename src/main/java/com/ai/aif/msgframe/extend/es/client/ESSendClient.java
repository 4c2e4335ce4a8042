/*
 * Turns a producer or consumer hook context into a trace document. Each public method picks the
 * document subclass, the node label and the type constant, and the shared send step stamps the
 * node and the success flag. It then hands the document, the prefix and the raw message to
 * IndicesUtils.sendDocAsync.
 */
package com.ai.aif.msgframe.extend.es.client;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;
import com.ai.aif.msgframe.extend.es.utils.ConstUtils;
import com.ai.aif.msgframe.extend.es.utils.IndicesUtils;

/**
 * Hands the trace of a sent or consumed message to IndicesUtils, which writes it asynchronously to
 * the index trace_producer_type or trace_consumer_type.
 */
public class ESSendClient {

	/**
	 * The leading part of the index name; IndicesUtils combines it with the type passed alongside.
	 */
	private static final String INDEX_PREFIX = "trace";

	public void sendEsProMessage(SendMsgContext sendMsgContext) {
		// The success flag comes from the host's context, so a failed send is traced too, with
		// isSuccess false.
		send(new EsProMessage(), ConstUtils.NODE_PRODUCER, sendMsgContext.isSuccess(), ConstUtils.PRODUCER_TYPE,
				sendMsgContext.getMessage());
	}

	public void sendEsConMessage(ConsumeMsgContext consumeMsgContext) {
		send(new EsConMessage(), ConstUtils.NODE_CONSUMER, consumeMsgContext.isSuccess(), ConstUtils.CONSUMER_TYPE,
				consumeMsgContext.getMessage());
	}

	/**
	 * Only node and isSuccess are set here; the raw message travels with the document so that
	 * msgId, content, destination and the rest can be filled from it on the asynchronous path.
	 */
	private void send(EsMessage message, String node, boolean success, String type, MsgFMessage msgMessage) {
		message.setNode(node);
		message.setIsSuccess(success);
		IndicesUtils.sendDocAsync(message, INDEX_PREFIX, type, msgMessage);
	}
}

package com.ai.aif.msgframe.extend.es.message;

/**
 * The trace of a message at the consumer; its index mapping is built from this class and EsMessage.
 */
public class EsConMessage extends EsMessage {
}

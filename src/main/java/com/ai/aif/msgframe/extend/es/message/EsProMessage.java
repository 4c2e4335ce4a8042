package com.ai.aif.msgframe.extend.es.message;

/**
 * The trace of a message at the producer; its index mapping is built from this class and EsMessage.
 */
public class EsProMessage extends EsMessage {
}

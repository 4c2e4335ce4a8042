package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host framework's byte message.
 */
public class MsgFByteMessage extends MsgFMessage {

	private final byte[] bytearray;

	public MsgFByteMessage(byte[] bytearray) {
		this.bytearray = bytearray;
	}

	public byte[] getBytearray() {
		return bytearray;
	}
}

package com.ai.aif.msgframe.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the host framework's address helper: the local host's address and name, and the
 * application id from the system property appId.
 */
public class InetAddressUtil {

	public static String getIp() {
		return localHost().getHostAddress();
	}

	public static String getHostName() {
		return localHost().getHostName();
	}

	public static String getAppId() {
		return System.getProperty("appId");
	}

	private static InetAddress localHost() {
		try {
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}
}

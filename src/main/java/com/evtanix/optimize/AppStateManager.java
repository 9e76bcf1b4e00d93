/*
 * Process-wide singleton that holds one pending AccountRequest and a timestamp set by callers.
 * buildPacket turns the login fields into packet bytes. Lines end in CR LF, and fields with a null
 * value are left out. A CR or LF inside a value becomes a space, so no value can start a new line.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * Holds the pending trade login and builds its packet (commands 70024/70034): UTF-8 "key=value"
 * lines, one per field, in the order the login page passes them.
 */
public class AppStateManager {

	private static AppStateManager instance;

	private AccountRequest pendingRequest;
	private long timestamp;

	/**
	 * synchronized makes the lazy creation happen only once, even when threads race; the context
	 * argument is not stored.
	 */
	public static synchronized AppStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppStateManager();
		}
		return instance;
	}

	public AccountRequest getPendingRequest() {
		return pendingRequest;
	}

	public void setPendingRequest(AccountRequest request) {
		pendingRequest = request;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long time) {
		timestamp = time;
	}

	public byte[] buildPacket(String account, String tradePassword, String comPassword, String yybIndex,
			String accountTypeIndex, String dynamicPassword, String sign, String instanceId, String safeFunction,
			String reserved, String phone, String authenticodeFlag) {
		// Example: account "u1", password "p", and every other field null give
		// "account=u1\r\npassword=p\r\n".
		StringBuilder sb = new StringBuilder();
		line(sb, "account", account);
		line(sb, "password", tradePassword);
		line(sb, "compassword", comPassword);
		line(sb, "yybindex", yybIndex);
		line(sb, "accounttype", accountTypeIndex);
		line(sb, "dynamicpassword", dynamicPassword);
		line(sb, "sign", sign);
		line(sb, "instanceid", instanceId);
		line(sb, "safefunction", safeFunction);
		line(sb, "reserved", reserved);
		// phone already comes as "PHONE=<number>", or empty when no number is kept
		if (phone != null && phone.length() > 0) {
			// A non-empty phone becomes its own line, unchanged apart from line breaks, with no
			// "phone=" key. An empty phone writes "phone=", and a null phone writes nothing.
			sb.append(phone.replace('\r', ' ').replace('\n', ' ')).append("\r\n");
		} else {
			line(sb, "phone", phone);
		}
		line(sb, "authenticode", authenticodeFlag);
		try {
			// UTF-8 is a charset every Java platform must support, so the default-charset fallback
			// is not expected to run.
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return sb.toString().getBytes();
		}
	}

	private static void line(StringBuilder sb, String key, String value) {
		if (value != null) {
			sb.append(key).append('=').append(value.replace('\r', ' ').replace('\n', ' ')).append("\r\n");
		}
	}
}

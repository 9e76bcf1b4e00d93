/*
 * Connects to the proxy, sends an HTTP CONNECT for host:port, and reads the reply head one byte at
 * a time up to the blank line. The socket is returned only for a 200 status line, and is closed
 * otherwise.
 */
package com.evtanix.optimize;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Server connection opened through an HTTP proxy (CONNECT). Used when the settings name a proxy
 * (proxy.host / proxy.port).
 */
public class ProxyConnection {

	private final String proxyHost;
	private final int proxyPort;

	public ProxyConnection(String proxyHost, int proxyPort) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	public Socket open(String host, int port, int timeout) throws IOException {
		Socket socket = new Socket();
		// The timeout covers only the connect to the proxy; no read timeout is set for the reply
		// here.
		socket.connect(new InetSocketAddress(proxyHost, proxyPort), timeout);
		OutputStream out = socket.getOutputStream();
		out.write(("CONNECT " + host + ":" + port + " HTTP/1.1\r\nHost: " + host + ":" + port + "\r\n\r\n").getBytes("ISO-8859-1"));
		out.flush();
		InputStream in = socket.getInputStream();
		StringBuilder head = new StringBuilder();
		while (!head.toString().endsWith("\r\n\r\n")) {
			int c = in.read();
			// At end of stream the read stops; the partial head then fails the 200 check, and the
			// socket is closed.
			if (c < 0) {
				break;
			}
			head.append((char) c);
		}
		if (!head.toString().matches("(?s)HTTP/1\\.[01] 200.*")) {
			socket.close();
			throw new IOException("proxy refused: " + head);
		}
		return socket;
	}
}

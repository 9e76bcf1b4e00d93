/*
 * Keeps one TCP connection, opened on first use and routed through an HTTP proxy when proxy.host
 * is set. Every outgoing packet is written on a single sender thread, so writes keep the order
 * they were submitted in. Each connection gets its own daemon reader thread, which decodes answers
 * and dispatches them on that same thread. Request ids link answers to two sets that belong to the
 * connection: answers to stored ids are cached, answers to cancelled ids are dropped, and both
 * sets are emptied on disconnect. pause holds encoded packets until resume.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evtanix.optimize.ActionCallback;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.ConnectionObserver;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.DataPacket;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MobileDataCache;
import com.evtanix.optimize.PacketDecoder;
import com.evtanix.optimize.PacketHeader;
import com.evtanix.optimize.ProxyConnection;
import com.evtanix.optimize.ServerSettings;
import com.evtanix.optimize.ServiceState;
import com.evtanix.optimize.UserAccount;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single network gateway: sends (frameId, pageId, instanceId, text|bytes) to the quote/trade
 * server (host/port from assets/server.properties) over one TCP connection and hands every answer,
 * decoded by PacketDecoder, to FrameManager.dispatch (routing by instance id). Wire format: see
 * PacketHeader. Requests are written on one sender thread, answers read on one reader thread.
 */
public class CommunicationService extends Service {

	public static final int REQ_TEXT = 0x100;
	public static final int REQ_BYTES = 0x101;
	public static final int REQ_COMMAND = 0x102;
	public static final int PROXY_PORT_TAG = 524288;

	private static CommunicationService instance;

	/**
	 * A single thread, so packets, including a queued open, go out in order and never interleave
	 * on the stream.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final List<ActionCallback> callbacks = new CopyOnWriteArrayList<ActionCallback>();
	private final List<ConnectionObserver> observers = new CopyOnWriteArrayList<ConnectionObserver>();
	/**
	 * Guarded by this, like cancelledRequests and pausedPackets.
	 */
	private final Set<Integer> storedRequests = new HashSet<Integer>();
	private final Set<Integer> cancelledRequests = new HashSet<Integer>();
	private final List<byte[]> pausedPackets = new ArrayList<byte[]>();
	private final HostManager hostManager = new HostManager();

	private Socket socket;
	private DataOutputStream out;
	private DataInputStream input;
	/**
	 * Changed only through setConnectionState, which notifies observers when the value changes.
	 */
	private int connectionState;
	/**
	 * Taken and incremented under the lock; after Integer.MAX_VALUE the ids wrap to negative
	 * values.
	 */
	private int nextRequestId = 1;
	private boolean enabled = true;
	private boolean paused;
	private boolean inBackground;
	private Activity activity;
	private final CbasReporter cbasReporter = new CbasReporter();
	private UserAccount userAccount = new UserAccount();
	private final ServiceState serviceState = new ServiceState();

	public static CommunicationService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until onCreate has run.
		instance = this;
		ServerSettings.load(this);
		AppHolder.onServiceAttached(this);
	}

	@Override
	public void onDestroy() {
		shutdown();
		sender.shutdownNow();
		// A newer instance may already have replaced this one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Session data of the proxy/host choice: session flag, port tag (524288 = proxy), connection. */
	public class HostManager {
		private int sessionFlag = -1;

		public int getSessionFlag() {
			return sessionFlag;
		}

		public void setSessionFlag(int flag) {
			sessionFlag = flag;
		}

		public int getPortTag() {
			return ServerSettings.get("proxy.host", null) != null ? PROXY_PORT_TAG : 0;
		}

		/** The ProxyConnection when a proxy is set, else the open socket (or null). */
		public Object getConnection() {
			String proxy = ServerSettings.get("proxy.host", null);
			// A new ProxyConnection object is made on each call; the proxy port defaults to 8080.
			return proxy != null ? new ProxyConnection(proxy, ServerSettings.getInt("proxy.port", 8080)) : socket;
		}

		/** 1 direct, 3 through an HTTP proxy. */
		public int getHostType() {
			return ServerSettings.get("proxy.host", null) != null ? 3 : 1;
		}
	}

	// ------------------------------------------------------------------ sending

	public void request(int frameId, int pageId, int instanceId) {
		sendText(frameId, pageId, instanceId, "", false);
	}

	public void requestText(int frameId, int pageId, int instanceId, int size, String text, boolean isStored,
			boolean async) {
		sendText(frameId, pageId, instanceId, text, isStored);
	}

	/** The key pair flag selects transport encryption, which this transport does not apply. */
	public void requestTextWithKeyPair(int frameId, int pageId, int instanceId, int size, String text,
			boolean useKeyPair) {
		sendText(frameId, pageId, instanceId, text, false);
	}

	public void requestWithOptions(int frameId, int pageId, int instanceId, int size, String text,
			boolean isStored, boolean async, boolean encrypt) {
		sendText(frameId, pageId, instanceId, text, isStored);
	}

	public void sendParamRequest(int frameId, int pageId, int instanceId, String text) {
		sendText(frameId, pageId, instanceId, text, false);
	}

	public void sendParamRequestDirect(int frameId, int pageId, int instanceId, String text) {
		sendText(frameId, pageId, instanceId, text, false);
	}

	public void sendParamRequestQueued(int frameId, int pageId, int instanceId, String text) {
		sendText(frameId, pageId, instanceId, text, false);
	}

	/** Binary request (trade login): the command id travels as request id, the instance id inside data. */
	public void requestBytes(int frameId, int pageId, int commandId, byte[] data, int offset, int length,
			boolean isStored, boolean async, boolean encrypt) {
		requestBytesWithType(frameId, pageId, commandId, data, offset, length, isStored, async, encrypt, REQ_BYTES);
	}

	public void requestBytesWithType(int frameId, int pageId, int commandId, byte[] data, int offset, int length,
			boolean isStored, boolean async, boolean encrypt, int type) {
		if (data == null) {
			return;
		}
		// Only the slice from offset to offset+length is sent; a slice outside data makes
		// arraycopy throw.
		byte[] body = new byte[length];
		System.arraycopy(data, offset, body, 0, length);
		send(new PacketHeader(type == REQ_BYTES ? REQ_BYTES : type, frameId, pageId, -1, commandId, length), body);
	}

	/** Control command to the server (pageId = command), no answer. */
	public void sendCommand(int cmd) {
		send(new PacketHeader(REQ_COMMAND, -1, cmd, -1, 0, 0), new byte[0]);
	}

	private void sendText(int frameId, int pageId, int instanceId, String text, boolean isStored) {
		byte[] body;
		try {
			// Null text is sent as an empty body. Java always supports UTF-8, so the catch does
			// not run in practice.
			body = (text == null ? "" : text).getBytes("UTF-8");
		} catch (IOException e) {
			return;
		}
		int requestId;
		// The stored id is registered before the packet is queued, so its answer cannot arrive
		// before the flag is set.
		synchronized (this) {
			requestId = nextRequestId++;
			if (isStored) {
				storedRequests.add(requestId);
			}
		}
		send(new PacketHeader(REQ_TEXT, frameId, pageId, instanceId, requestId, body.length), body);
	}

	private void send(PacketHeader header, byte[] body) {
		// While disabled, packets are dropped, not queued.
		if (!enabled) {
			return;
		}
		// Encoded on the caller's thread, so the sender only writes bytes.
		final byte[] packet = new DataPacket(header, body).toBytes();
		synchronized (this) {
			// The paused check and the add share the lock with resume, so no packet can slip in
			// between resume's copy and its clear.
			if (paused) {
				pausedPackets.add(packet);
				return;
			}
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				write(packet);
			}
		});
	}

	private void write(byte[] packet) {
		try {
			// The first write after a dropped connection reconnects here.
			DataOutputStream os = connect();
			os.write(packet);
			os.flush();
		} catch (IOException e) {
			Logger.warn("CommunicationService", "send failed: " + e);
			// The failed packet is not sent again; closing makes the next write open a fresh
			// connection.
			closeConnection();
		}
	}

	private synchronized DataOutputStream connect() throws IOException {
		if (out != null) {
			return out;
		}
		setConnectionState(1);
		String host = ServerSettings.get("host", "127.0.0.1");
		int port = ServerSettings.getInt("quote.port", 9610);
		Object connection = hostManager.getConnection();
		Socket s;
		if (connection instanceof ProxyConnection) {
			s = ((ProxyConnection) connection).open(host, port, 10000);
		} else {
			s = new Socket();
			s.connect(new InetSocketAddress(host, port), 10000);
		}
		socket = s;
		out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		// input marks the current stream, so a failing reader of an old stream cannot close a
		// newer connection.
		input = in;
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop(in);
			}
		}, "CommunicationService-reader");
		// A daemon thread, so a blocked read never keeps the process alive.
		reader.setDaemon(true);
		reader.start();
		// State 2 is set only after the reader has started, so observers see a connection that can
		// already receive.
		setConnectionState(2);
		return out;
	}

	// ------------------------------------------------------------------ receiving

	private void readLoop(DataInputStream in) {
		byte[] head = new byte[PacketHeader.SIZE];
		try {
			while (true) {
				// readFully blocks until the whole header is there; end of stream raises
				// EOFException, which is an IOException and ends the loop.
				in.readFully(head);
				PacketHeader header = PacketHeader.parse(head, 0, head.length);
				// The body length comes from the header just read.
				byte[] body = new byte[header.getLength()];
				in.readFully(body);
				onPacket(new DataPacket(header, body));
			}
		} catch (IOException e) {
			synchronized (this) {
				if (input == in) {
					closeConnection();
				}
			}
		}
	}

	/** Decodes one answer, stores it when its request asked so, and routes it by instance id. */
	void onPacket(DataPacket packet) {
		PacketHeader header = packet.getHeader();
		boolean stored;
		synchronized (this) {
			// A cancelled id wins: the answer is dropped and any stored flag for that id is
			// cleared. Each id is used up by its first answer.
			if (cancelledRequests.remove(header.getRequestId())) {
				storedRequests.remove(header.getRequestId());
				return;
			}
			stored = storedRequests.remove(header.getRequestId());
		}
		// The decoder reads the body from the re-encoded packet, starting right after the header.
		byte[] raw = packet.toBytes();
		ComponentEvent2 event = PacketDecoder.decode(raw, PacketHeader.SIZE, header.getLength(), header);
		if (event == null) {
			return;
		}
		MobileDataCache cache = AppHolder.getProxyHelper();
		// Only stored answers that decode as a ConnectionEvent reach the cache, and the whole raw
		// packet is saved.
		if (stored && cache != null && event instanceof ConnectionEvent) {
			cache.saveSelfStockList(raw);
		}
		if (stored && event instanceof com.evtanix.optimize.DialogResponse && ((com.evtanix.optimize.DialogResponse) event).getCode() == 0
				&& AppHolder.getUserSettings() != null) {
			AppHolder.getUserSettings().applyPendingStock(); // self-stock add/remove accepted
		}
		// Dispatch runs on the reader thread, not the main thread.
		FrameManager.dispatch(event);
	}

	/** Tells the server to stop pushing answers to this frame, page and instance (a control command, no answer). */
	public void removeRequest(int frameId, int pageId, int instanceId) {
		// Sent with request id 0 and an empty body; the frame, page and instance identify what to
		// stop.
		send(new PacketHeader(REQ_COMMAND, frameId, pageId, instanceId, 0, 0), new byte[0]);
	}

	/** Answers of this request id are dropped from now on. */
	public synchronized void cancelRequest(int requestId) {
		// The id stays in the set until its answer arrives or the connection closes.
		cancelledRequests.add(requestId);
	}

	private synchronized void closeConnection() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
		// The ids belonged to the closed connection, so both sets start empty on the next one.
		storedRequests.clear();
		cancelledRequests.clear();
		setConnectionState(0);
	}

	private void setConnectionState(int state) {
		// Repeated states are ignored. Callers hold the service lock, since connect and
		// closeConnection are synchronized, so observers run inside it.
		if (connectionState != state) {
			connectionState = state;
			// the quote server keeps an (anonymous) session while the connection is up
			serviceState.setLoggedIn(state == 2);
			for (ConnectionObserver observer : observers) {
				observer.onConnectionStateChanged(state);
			}
			// 连上服务器（会话建立）后在主线程做登录后的同步：账号、cookie、VIP状态、广告
			if (state == 2 && DataCenter.getManager() != null) {
				// State 2 is set only from connect on the sender thread, so the after-connect sync
				// is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						DataCenter.getManager().syncAfterConnect();
					}
				});
			}
		}
	}

	// ------------------------------------------------------------------ state

	/** 0 closed, 1 connecting, 2 connected. */
	public int getConnectionState() {
		return connectionState;
	}

	/**
	 * Only later sends are held; packets already handed to the sender still go out.
	 */
	public void pause() {
		synchronized (this) {
			paused = true;
		}
	}

	public void resume() {
		List<byte[]> queued;
		synchronized (this) {
			paused = false;
			// The packets are copied and cleared under the lock, then submitted outside it in the
			// order they were paused.
			queued = new ArrayList<byte[]>(pausedPackets);
			pausedPackets.clear();
		}
		for (final byte[] packet : queued) {
			sender.execute(new Runnable() {
				@Override
				public void run() {
					write(packet);
				}
			});
		}
	}

	/** Opens the session now (the launcher does at start) instead of at the first request. */
	public void open() {
		if (!enabled) {
			return;
		}
		// Connecting on the sender thread puts the connect ahead of any write submitted later.
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					connect();
				} catch (IOException e) {
					Logger.warn("CommunicationService", "connect failed: " + e);
					closeConnection();
				}
			}
		});
	}

	/** Drops the connection and every pending answer; the next request reconnects. */
	/**
	 * Drops the requests queued while paused. The curve code calls it at the start of each request
	 * batch, so the connection stays up: closing it would lose the answers still on their way.
	 */
	public void shutdown() {
		synchronized (this) {
			pausedPackets.clear();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			// Queued packets are dropped and the socket closes; sends stay dropped until the
			// service is enabled again.
			shutdown();
			closeConnection();
		}
	}

	/**
	 * Switches one mode's pushes (the curve code passes its batch's thread id when a K-line batch is complete).
	 * The transport itself stays up for every other request; the stand-in server pushes nothing per mode.
	 */
	public void setEnabledForMode(boolean enabled, int mode) {
	}

	public synchronized void flushCache() {
		// Answers to earlier stored requests still arrive, but they are no longer cached.
		storedRequests.clear();
	}

	/** Ends the server session: account data and session flag go, the connection is reopened on demand. */
	public void clearSession() {
		// Callers that hold the old UserAccount keep it; getUserAccount returns the new one.
		userAccount = new UserAccount();
		hostManager.setSessionFlag(-1);
		closeConnection();
	}

	public void addCallback(ActionCallback callback) {
		// Null and duplicate entries are ignored; the copy-on-write lists allow adding while a
		// notification loop is running.
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void addObserver(ConnectionObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public HostManager getHostManager() {
		return hostManager;
	}

	public CbasReporter getCbasReporter() {
		return cbasReporter;
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

	public ServiceState getServiceState() {
		return serviceState;
	}

	/** key=value lines (\r\n) telling the server who the client is. */
	public String getVersionHeader() {
		// Ends with \r\n so that more key=value lines can follow directly.
		return "platform=gphone\r\ninnerversion=G037.08.11\r\n";
	}

	public String getBuildInfo() {
		// Starts with a newline, for example "\nbuild=13" on a device that reports release 13.
		return "\nbuild=" + android.os.Build.VERSION.RELEASE;
	}

	public String getServerAddress() {
		return ServerSettings.get("host", "127.0.0.1") + ":" + ServerSettings.getInt("quote.port", 9610);
	}
}

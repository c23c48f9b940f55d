/*
 * Each connect() starts one background thread that does the handshake and then loops on long-poll
 * GETs, cuts each body into frames and dispatches them by type to the IOCallback. Outgoing frames
 * from emit, acks, heartbeats and disconnect all pass through send. send holds them in pending
 * until the server's connect frame arrives, then hands them to a single-thread executor that POSTs
 * them in order. The volatile running and connected flags are shared by the polling thread, the
 * sender and callers; fail and a close frame clear both, ending the loop. Ack callbacks wait in a
 * map keyed by numeric id until the matching reply frame removes them.
 */
package com.com.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Socket.IO (protocol 1) client over XHR long polling. connect() shakes hands with
 * url/socket.io/1/, then keeps a GET open to receive frames and POSTs the frames it sends.
 * Frames are "type:id:endpoint:data"; events ("5") and acks ("6") carry JSON. Callbacks run on
 * the polling thread.
 */
public class SocketIO {

	private static final String FRAME_MARK = "\ufffd";
	/**
	 * Read timeout for every request; a long-poll GET that receives nothing within 60 s throws,
	 * and poll then reports it through fail.
	 */
	private static final int POLL_TIMEOUT_MS = 60 * 1000;

	private String transportUrl;
	private IOCallback callback;
	private volatile boolean connected;
	private volatile boolean running;
	/**
	 * Outgoing ack ids start at 1 and only grow; each emit with an ack takes the next one.
	 */
	private final AtomicInteger nextAckId = new AtomicInteger(1);
	private final Map<Integer, IOAcknowledge> acks = new ConcurrentHashMap<Integer, IOAcknowledge>();
	/**
	 * Guarded by its own lock together with the connected flag, so a frame is either queued before
	 * flushPending runs or posted after it.
	 */
	private final List<String> pending = new ArrayList<String>();
	private ExecutorService sender;

	public boolean isConnected() {
		return connected;
	}

	public void connect(final String url, IOCallback callback) {
		this.callback = callback;
		running = true;
		// Made per connect and shut down by the polling thread once poll returns.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		sender = executor;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					poll(url);
				} finally {
					executor.shutdown();
				}
			}
		}, "socket.io").start();
	}

	/** Sends an event; a non-null ack is called with the server's acknowledgement arguments. */
	public void emit(String event, IOAcknowledge ack, Object... args) {
		try {
			JSONObject payload = new JSONObject();
			payload.put("name", event);
			JSONArray array = new JSONArray();
			for (Object arg : args) {
				array.put(arg);
			}
			payload.put("args", array);
			// With ack id 7 the frame is 5:7+::{"name":...}; without an ack the id field stays
			// empty, giving 5:::{...}.
			String id = "";
			if (ack != null) {
				int ackId = nextAckId.getAndIncrement();
				acks.put(ackId, ack);
				id = ackId + "+";
			}
			send("5:" + id + "::" + payload);
		} catch (JSONException e) {
			fail(new SocketIOException("Cannot encode event " + event, e));
		}
	}

	public void disconnect() {
		if (connected) {
			// The close frame is sent only when connected; otherwise send would just queue it in
			// pending.
			send("0::");
		}
		running = false;
		connected = false;
		if (callback != null) {
			callback.onDisconnect();
		}
	}

	private void poll(String url) {
		try {
			String base = url.endsWith("/") ? url : url + "/";
			String handshake = request("POST", base + "socket.io/1/?t=" + System.currentTimeMillis(), "");
			// The first colon-separated field of the handshake reply is taken as the session id
			// that names the polling URL.
			String sid = handshake.split(":")[0];
			transportUrl = base + "socket.io/1/xhr-polling/" + sid;
			while (running) {
				// A null body makes request a plain GET; the timestamp query makes every poll URL
				// different.
				String body = request("GET", transportUrl + "?t=" + System.currentTimeMillis(), null);
				for (String frame : splitFrames(body)) {
					handleFrame(frame);
				}
			}
		} catch (Exception e) {
			// Exceptions after running was cleared, as by disconnect or a close frame, end the
			// thread without an error callback.
			if (running) {
				fail(new SocketIOException("Connection failed: " + e.getMessage(), e));
			}
		}
	}

	/** Several frames in one body are each written as \ufffd<length>\ufffd<frame>. */
	private static List<String> splitFrames(String body) {
		List<String> frames = new ArrayList<String>();
		// A body that does not start with the mark is a single frame, and an empty body yields no
		// frames.
		if (!body.startsWith(FRAME_MARK)) {
			if (body.length() > 0) {
				frames.add(body);
			}
			return frames;
		}
		int pos = 0;
		while (pos < body.length()) {
			int lengthEnd = body.indexOf(FRAME_MARK, pos + 1);
			int length = Integer.parseInt(body.substring(pos + 1, lengthEnd));
			frames.add(body.substring(lengthEnd + 1, lengthEnd + 1 + length));
			pos = lengthEnd + 1 + length;
		}
		return frames;
	}

	private void handleFrame(String frame) throws JSONException {
		// The limit of 4 keeps colons inside the JSON data; 5:1+::{...} gives type 5, id 1+, an
		// empty endpoint and the payload.
		String[] parts = frame.split(":", 4);
		String type = parts[0];
		String id = parts.length > 1 ? parts[1] : "";
		String data = parts.length > 3 ? parts[3] : "";
		IOAcknowledge ack = null;
		// An id ending in + asks for a reply; the ack built here answers with 6:::<id>+<args
		// array>.
		if (id.endsWith("+")) {
			final String ackId = id.substring(0, id.length() - 1);
			ack = new IOAcknowledge() {
				@Override
				public void ack(Object... args) {
					JSONArray array = new JSONArray();
					for (Object arg : args) {
						array.put(arg);
					}
					send("6:::" + ackId + "+" + array);
				}
			};
		}
		if ("0".equals(type)) {
			running = false;
			connected = false;
			callback.onDisconnect();
		} else if ("1".equals(type)) {
			// Marks the link connected and drains queued frames before onConnect, so frames the
			// callback sends go out after them.
			flushPending();
			callback.onConnect();
		} else if ("2".equals(type)) {
			send("2::");
		} else if ("3".equals(type)) {
			callback.onMessage(data, ack);
		} else if ("4".equals(type)) {
			callback.onMessage(new JSONObject(data), ack);
		} else if ("5".equals(type)) {
			JSONObject event = new JSONObject(data);
			JSONArray array = event.optJSONArray("args");
			// A missing args array gives an empty argument list.
			Object[] args = new Object[array == null ? 0 : array.length()];
			for (int i = 0; i < args.length; i++) {
				args[i] = array.get(i);
			}
			callback.on(event.getString("name"), ack, args);
		} else if ("6".equals(type)) {
			// Reply data is <id> or <id>+<JSON array>: 3+["ok"] calls ack 3 with "ok", and 3 alone
			// calls it with no arguments. Unknown ids are ignored.
			int plus = data.indexOf('+');
			int ackId = Integer.parseInt(plus < 0 ? data : data.substring(0, plus));
			IOAcknowledge waiting = acks.remove(ackId);
			if (waiting != null) {
				JSONArray array = plus < 0 ? new JSONArray() : new JSONArray(data.substring(plus + 1));
				Object[] args = new Object[array.length()];
				for (int i = 0; i < args.length; i++) {
					args[i] = array.get(i);
				}
				waiting.ack(args);
			}
		} else if ("7".equals(type)) {
			fail(new SocketIOException("Server error: " + data));
		}
	}

	/** Frames sent before the server has confirmed the connection wait until it has. */
	private void send(String frame) {
		synchronized (pending) {
			if (!connected) {
				pending.add(frame);
				return;
			}
		}
		post(frame);
	}

	private void flushPending() {
		synchronized (pending) {
			connected = true;
			for (String frame : pending) {
				post(frame);
			}
			pending.clear();
		}
	}

	private void post(final String frame) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					request("POST", transportUrl + "?t=" + System.currentTimeMillis(), frame);
				} catch (IOException e) {
					fail(new SocketIOException("Send failed: " + e.getMessage(), e));
				}
			}
		});
	}

	private void fail(SocketIOException e) {
		// onError always fires, but onDisconnect fires only when the link had been up, so a failed
		// handshake reports just the error.
		boolean wasConnected = connected;
		running = false;
		connected = false;
		callback.onError(e);
		if (wasConnected) {
			callback.onDisconnect();
		}
	}

	private static String request(String method, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(POLL_TIMEOUT_MS);
			// A null body sends nothing; the handshake passes an empty string, so it still writes
			// an empty body.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 becomes an IOException, which ends polling through poll or
			// post.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

package com.com.socket;

import org.json.JSONObject;

/**
 * Receives connection events and incoming data. Each message method gets a non-null ack only when
 * the server asked for one, so check ack before calling it.
 */
public interface IOCallback {

	/**
	 * Is called when an error occurs.
	 * 
	 * @param socketIOException
	 *            the last exception describing the error
	 */
	public void onError(SocketIOException socketIOException);

	/**
	 * Is called when the connection has been disconnected.
	 */
	public void onDisconnect();

	/**
	 * Is called when the connection has been connected.
	 */
	public void onConnect();

	/**
	 * Is called when a simple string message from server has been received.
	 * 
	 * @param data
	 *            the string
	 * @param ack
	 *            If there has been ack requested from the server. This is not
	 *            null if there has been a ack requested, else it is null.
	 */
	public void onMessage(String data, IOAcknowledge ack);

	/**
	 * Is called when a json object message from server has been received.
	 * 
	 * @param json
	 *            the message
	 * @param ack
	 *            If there has been ack requested from the server. This is not
	 *            null if there has been a ack requested, else it is null.
	 */
	public void onMessage(JSONObject json, IOAcknowledge ack);

	/**
	 * Is called when your custom on-listener event gets triggered from the
	 * server.
	 * 
	 * @param event
	 *            the event-name
	 * @param ack
	 *            If there has been ack requested from the server. This is not
	 *            null if there has been a ack requested, else it is null.
	 * @param args
	 *            the arguments which contains i.e. the JSON string.
	 */
	public void on(String event, IOAcknowledge ack, Object... args);

}

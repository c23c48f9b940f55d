package com.com.socket;

/**
 * A connection or protocol failure, handed to IOCallback.onError.
 */
public class SocketIOException extends Exception {

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Exception cause) {
		super(message, cause);
	}
}

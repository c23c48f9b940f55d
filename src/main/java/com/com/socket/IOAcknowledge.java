/*
 * Passed with a server message that asked for an acknowledgement; ack takes the reply values.
 */
package com.com.socket;

public interface IOAcknowledge {

	public void ack(Object... args);

}

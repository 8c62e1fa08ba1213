/*
 * Runtime exception that carries, besides its message, the failedMessage that could not be
 * delivered. The three-argument constructor also keeps the underlying cause for stack traces.
 */
package com.calnono.ademma.common.exception;

import lombok.Getter;

@SuppressWarnings({"overrides", "java:S1160"})
public class AdemmaMessageDeliveryException extends RuntimeException {
	
	private static final long serialVersionUID = -2520937298984845781L;
	@Getter
	private final String failedMessage;
	
	public AdemmaMessageDeliveryException(String message, String failedMessage) {
		super(message);
		this.failedMessage = failedMessage;
	}
	
	public AdemmaMessageDeliveryException(String message, String failedMessage, Throwable cause) {
		super(message, cause);
		this.failedMessage = failedMessage;
	}

}

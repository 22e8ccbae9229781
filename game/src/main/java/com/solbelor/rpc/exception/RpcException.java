package com.solbelor.rpc.exception;

/** A call to the ads server that did not get its answer. */
public class RpcException extends Exception {
	public RpcException(String message, Throwable cause) {
		super(message, cause);
	}
}

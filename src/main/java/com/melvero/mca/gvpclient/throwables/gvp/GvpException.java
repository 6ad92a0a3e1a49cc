package com.melvero.mca.gvpclient.throwables.gvp;

/**
 * Error of a GVP call: the server's status message and code, or a local failure (code -1 when
 * none was given).
 */
public class GvpException extends Exception {

	public static final int UNDEFINED_CODE = -1;

	private final int code;

	public GvpException(String message) {
		this(message, UNDEFINED_CODE);
	}

	public GvpException(String message, int code) {
		super(message);
		this.code = code;
	}

	public GvpException(String message, Throwable cause) {
		super(message, cause);
		this.code = UNDEFINED_CODE;
	}

	public int getCode() {
		return code;
	}

	/** The server's message, or the fallback when there is none. */
	public String messageOr(String fallback) {
		String message = getMessage();
		return message == null || message.trim().isEmpty() ? fallback : message;
	}

	/** The failure came from the network, not from the server's answer. */
	public boolean isNetworkRelated() {
		for (Throwable t = getCause(); t != null; t = t.getCause()) {
			if (t instanceof java.io.IOException) {
				return true;
			}
		}
		return false;
	}

	/** An error without a message has nothing to tell the user. */
	public boolean isSilent() {
		return getMessage() == null;
	}
}

package com.fennenex.data;

/**
 * Kept when the bootstrap reports an outdated app (status -8): the server's message and the
 * status it came with, shown by MainActivity once it starts.
 */
public class OutdatedData {
	private final String message;
	private final int type;

	public OutdatedData(String message, int type) {
		this.message = message;
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}
}

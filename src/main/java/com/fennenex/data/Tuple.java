package com.fennenex.data;

/**
 * A slot that either holds a value or is empty.
 */
public class Tuple<T> {

	private final T data;

	public Tuple(T data) {
		this.data = data;
	}

	public boolean hasData() {
		return data != null;
	}

	public T getData() {
		return data;
	}
}

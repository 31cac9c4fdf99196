/*
 * Pairs a fixed name with a StringBuffer that starts empty. getBuffer returns that same buffer, so
 * callers can change it in place.
 */
package com.norletec.andes.bean;

public class NamedBuffer {
	private String name;
	private StringBuffer buffer;

	public NamedBuffer(String name) {
		this.name = name;
		this.buffer = new StringBuffer();
	}

	public String getName() {
		return name;
	}

	public StringBuffer getBuffer() {
		return buffer;
	}
}

/*
 * Immutable holder for one int count, set only by the constructor.
 */
package com.norletec.andes.bean;

public class CountBean {
	private int count;

	public int getCount() {
		return count;
	}

	public CountBean(int count) {
		this.count = count;
	}
}

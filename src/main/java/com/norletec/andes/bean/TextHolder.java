/*
 * Read-only holder for a single text string returned by getText.
 */
package com.norletec.andes.bean;

public class TextHolder {
	private String text;

	public String getText() {
		return text;
	}
}

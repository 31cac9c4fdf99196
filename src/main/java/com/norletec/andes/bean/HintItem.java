/*
 * Holds a title and a content string, set in the constructor and read through getters.
 */
package com.norletec.andes.bean;

public class HintItem {
	private String title;
	private String content;

	public HintItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

/*
 * Holds one keyword string, set by the constructor and exposed read-only.
 */
package com.norletec.andes.bean;

public class KeywordBean {
	private String keyword;

	public KeywordBean(String name) {
		this.keyword = name;
	}

	public String getKeyword() {
		return keyword;
	}
}

/*
 * Immutable label made of a title, a subtitle and an int code. The constructor takes them in the
 * order title, subtitle, code.
 */
package com.norletec.andes.bean;

public class LabelInfo {

	private String title;

	private int code;

    private String subtitle;


	public int getCode() {
		return code;
	}

	public LabelInfo(String title,String subtitle, int code) {
		this.title = title;
		this.code = code;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

    public String getSubtitle() {
        return subtitle;
    }

}

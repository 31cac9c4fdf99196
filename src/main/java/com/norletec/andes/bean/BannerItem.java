/*
 * Holds an image URL and a target URL, both set in the constructor and never changed.
 */
package com.norletec.andes.bean;

public class BannerItem {
	private String imageUrl;
	private String url;

	public BannerItem(String imageUrl, String url) {
		this.imageUrl = imageUrl;
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}

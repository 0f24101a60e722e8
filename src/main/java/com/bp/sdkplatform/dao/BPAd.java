/*
 * Plain holder for an ad's image URL, which BPHAdView loads, and its click URL, which BPHAdView
 * opens on tap.
 */
package com.bp.sdkplatform.dao;

public class BPAd {
	private String imageUrl;
	private String clickUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}

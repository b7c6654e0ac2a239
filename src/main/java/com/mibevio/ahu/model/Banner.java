/*
 * Holds one banner's image and its DoUrl target; both start as empty objects, so the getters
 * return non-null until a setter stores null.
 */
package com.mibevio.ahu.model;

public class Banner {

	private Image image = new Image();
	private DoUrl doUrl = new DoUrl();

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public DoUrl getDoUrl() {
		return doUrl;
	}

	public void setDoUrl(DoUrl doUrl) {
		this.doUrl = doUrl;
	}
}

/*
 * A bean for one image's url and size. It is Serializable, so it can be written into an Intent or
 * a Bundle. A static helper reduces a list of images to their urls.
 */
package com.mibevio.ahu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Image implements Serializable {

	private String imageUrl = "";
	private double width;
	private double height;

	/**
	 * Builds a new list in the same order as imageList; a null list gives an empty list.
	 */
	public static List<String> imageList2StringList(List<Image> imageList) {
		List<String> list = new ArrayList<>();
		if (imageList != null) {
			for (Image image : imageList) {
				list.add(image.getImageUrl());
			}
		}
		return list;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}

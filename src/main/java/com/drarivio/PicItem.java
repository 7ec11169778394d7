/*
 * Holds a picture's url and file name; both start as empty strings.
 */
package com.drarivio;

/**
 * Plain holder for one picture of a block item.
 */
final class PicItem {

	private String picUrl = "", picFile = "";

	public final String getPicUrl() {
		return picUrl;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public final void setPicFile(String picFile) {
		this.picFile = picFile;
	}

}

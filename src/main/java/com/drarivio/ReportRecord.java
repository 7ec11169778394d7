/*
 * Carries one record's id, time, version and picture file, all empty strings until set; of these,
 * only the version can be read back.
 */
package com.drarivio;

/**
 * Plain holder for what the last list said about one item or picture.
 */
final class ReportRecord {

	private String id = "", time = "", version = "", picFile = "";

	public final void setId(String id) {
		this.id = id;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setPicFile(String picFile) {
		this.picFile = picFile;
	}

}

/*
 * Adds a download URL and an update flag to resultCode; until the parser sets them, needUpdate is
 * false and downloadUrl null, so an unset answer reads as no update.
 */
package com.cysazo.kword.data.inf;

/**
 * Answer of detectBooksUpdate: where the book's zip is, and whether it changed.
 */
public class DetectBooksUpdateResult extends Result {
	private String downloadUrl;
	private boolean needUpdate;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

}

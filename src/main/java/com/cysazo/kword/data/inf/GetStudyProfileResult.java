/*
 * Result carrying per-book study profiles, which can be supplied at construction or later.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.BookStudyProfile;

import java.util.List;

public class GetStudyProfileResult extends Result {
	private List<BookStudyProfile> bookStudyProfiles;

	/**
	 * Leaves the profile list null until setBookStudyProfiles is called.
	 */
	public GetStudyProfileResult() {
		super();
	}

	public GetStudyProfileResult(List<BookStudyProfile> bookStudyProfiles) {
		super();
		this.bookStudyProfiles = bookStudyProfiles;
	}

	public List<BookStudyProfile> getBookStudyProfiles() {
		return bookStudyProfiles;
	}

	public void setBookStudyProfiles(List<BookStudyProfile> bookStudyProfiles) {
		this.bookStudyProfiles = bookStudyProfiles;
	}

}

/*
 * Adds to the shared resultCode a map from each word to the text to speak for it; the map is null
 * until set.
 */
package com.cysazo.kword.data.inf;

import java.util.Map;

/**
 * Answer of getProuncation: the book's corrected pronunciations, word to spoken text.
 */
public class CorrectedProuncationResult extends Result {
	private Map<String, String> prouncations;

	public Map<String, String> getProuncations() {
		return prouncations;
	}

	public void setProuncations(Map<String, String> prouncations) {
		this.prouncations = prouncations;
	}

}

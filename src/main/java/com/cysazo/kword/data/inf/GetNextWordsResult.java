/*
 * Result carrying a list of WordSeq entries, null until assigned through the setter.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.WordSeq;

import java.util.List;

public class GetNextWordsResult extends Result {
	private List<WordSeq> wordSeqs;

	public List<WordSeq> getWordSeqs() {
		return wordSeqs;
	}
	public void setWordSeqs(List<WordSeq> wordSeqs) {
		this.wordSeqs = wordSeqs;
	}

	
	
}

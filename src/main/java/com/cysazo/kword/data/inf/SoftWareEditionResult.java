/*
 * Result carrying one SoftWareEdition object, null until set, and declaring an explicit
 * serialVersionUID.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.SoftWareEdition;

public class SoftWareEditionResult extends Result {
	private static final long serialVersionUID = 3735809135945464050L;
	private SoftWareEdition softWareEdition;

	public SoftWareEdition getSoftWareEdition() {
		return softWareEdition;
	}

	public void setSoftWareEdition(SoftWareEdition softWareEdition) {
		this.softWareEdition = softWareEdition;
	}
	
}

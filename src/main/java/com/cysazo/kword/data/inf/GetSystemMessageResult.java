/*
 * Result wrapping a single SystemMessage; the field stays null until its setter is called.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.SystemMessage;

public class GetSystemMessageResult extends Result{

	private SystemMessage systemMessage;

	public SystemMessage getSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(SystemMessage systemMessage) {
		this.systemMessage = systemMessage;
	}
	
}

/*
 * Carries the server's message list, the introduction text, and a map from rule name to an Integer
 * value.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 系统消息: messages, product introduction and the experience rules by name.
 */
public class SystemMessage implements Serializable {
	private List<String> messages;
	private String produceIntro;
	/**
	 * The values are boxed: get on an absent name returns null, and unboxing that into an int
	 * throws NullPointerException.
	 */
	private Map<String, Integer> rules;

	public SystemMessage() {
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public String getProduceIntro() {
		return produceIntro;
	}

	public void setProduceIntro(String produceIntro) {
		this.produceIntro = produceIntro;
	}

	public Map<String, Integer> getRules() {
		return rules;
	}

	public void setRules(Map<String, Integer> rules) {
		this.rules = rules;
	}

}

/*
 * Pairs a category's own fields with an ArrayList of its books; ArrayList, Book and the other
 * field types are all Serializable, so a category serializes together with its books.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.ArrayList;

/**
 * 单词本分类, with its books. The DAO leaves books null; DatabaseManager fills them in.
 */
public class BookCategory implements Serializable {
	private Long id;
	private String name;
	private String code;
	private String desc;
	private float level;	//难度
	private String reserve;
	private int status;
	private Date createDate;
	/**
	 * Null until filled, so code that takes a category straight from the DAO must check it before
	 * iterating.
	 */
	private ArrayList<Book> books;

	public BookCategory() {
	}

	/**
	 * Four parameters are Strings, so swapped names, codes or descriptions still compile; keep
	 * exactly this order.
	 */
	public BookCategory(Long id, String name, String code, String desc, float level, String reserve, int status, Date createDate, ArrayList<Book> books) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.desc = desc;
		this.level = level;
		this.reserve = reserve;
		this.status = status;
		this.createDate = createDate;
		this.books = books;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing through it changes this category.
	 */
	public ArrayList<Book> getBooks() {
		return books;
	}

	public void setBooks(ArrayList<Book> books) {
		this.books = books;
	}

}

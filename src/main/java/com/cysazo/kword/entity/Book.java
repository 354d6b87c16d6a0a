/*
 * Holds one word book's row as plain fields; Book and every field type are Serializable, so a Book
 * can be passed whole through Java serialization.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 单词本. The DAO cursor mapper gives the constructor order; level is a float, as the
 * book table stores it as text.
 */
public class Book implements Serializable {
	/**
	 * The object fields stay null until set, unlike level and status, which start at 0.
	 */
	private Long id;
	private String name;
	private String code;	//单词本编号
	private String bookDesc;
	private String bigImage;
	private String smallImage;
	private float level;	//难度
	private String bookCategoryCode;	//所属分类编号
	private String reserve;
	private int status;
	private Date createDate;
	private Long wordNum;	//单词数量

	public Book() {
	}

	/**
	 * Seven parameters are Strings and two are Longs, so a call with two of them swapped still
	 * compiles; every caller, the cursor mapper included, must keep exactly this order.
	 */
	public Book(Long id, String name, String code, String bookDesc, String bigImage, String smallImage, float level, String bookCategoryCode, String reserve, int status, Date createDate, Long wordNum) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.bookDesc = bookDesc;
		this.bigImage = bigImage;
		this.smallImage = smallImage;
		this.level = level;
		this.bookCategoryCode = bookCategoryCode;
		this.reserve = reserve;
		this.status = status;
		this.createDate = createDate;
		this.wordNum = wordNum;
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

	public String getBookDesc() {
		return bookDesc;
	}

	public void setBookDesc(String bookDesc) {
		this.bookDesc = bookDesc;
	}

	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public String getBookCategoryCode() {
		return bookCategoryCode;
	}

	public void setBookCategoryCode(String bookCategoryCode) {
		this.bookCategoryCode = bookCategoryCode;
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

	/**
	 * Returns the stored Date itself, so changing the result changes this book too.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * May be null; unboxing it into a long then throws NullPointerException.
	 */
	public Long getWordNum() {
		return wordNum;
	}

	public void setWordNum(Long wordNum) {
		this.wordNum = wordNum;
	}

}

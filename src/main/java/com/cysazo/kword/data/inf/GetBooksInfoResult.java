/*
 * Result carrying the book categories, each of which SubjectAdapter renders as a row listing its
 * books.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.BookCategory;

import java.util.ArrayList;

public class GetBooksInfoResult extends Result {

 
	private ArrayList<BookCategory> bookCategorys;

	public ArrayList<BookCategory> getBookCategorys() {
		return bookCategorys;
	}

	public void setBookCategorys(ArrayList<BookCategory> bookCategorys) {
		this.bookCategorys = bookCategorys;
	}
	

}

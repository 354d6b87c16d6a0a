/*
 * Feeds a grid with one cell per Book in the caller's list, each cell showing only the name; the
 * adapter keeps that list itself, not a copy, so count and cells follow its current contents.
 */
package com.cysazo.kword.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysazo.kword.R;
import com.cysazo.kword.entity.Book;

import java.util.List;

/**
 * One grid cell per book of a category, showing the book's name.
 */
public class SubjectItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<Book> books;

	public SubjectItemAdapter(Context context, List<Book> books) {
		this.context = context;
		this.books = books;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so removing a book shifts the ids of all later ones.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell handed back by the grid is reused and only an absent one is inflated; the name is
		// set in both cases, so a reused cell never keeps its previous book.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_gridviewitem, null);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(books.get(position).getName());
		return convertView;
	}
}

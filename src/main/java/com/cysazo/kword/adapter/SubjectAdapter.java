/*
 * Backs a list where each row shows one book category: its name in a text view and its books in a
 * nested grid filled by a SubjectItemAdapter. getView reuses recycled rows through a holder kept
 * in the view tag, so the child views are looked up only when a row is first inflated.
 */
package com.cysazo.kword.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cysazo.kword.R;
import com.cysazo.kword.entity.BookCategory;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter{

	
	private ArrayList<BookCategory> bookTypes = new ArrayList<BookCategory>();
	private Context context;
	private SubjectItemAdapter itemAdapter;
	
	public SubjectAdapter(Context context,ArrayList<BookCategory> bookTypes){
		this.context = context;
		// The caller's list reference replaces the empty initial list, so later changes to that
		// list show up here.
		this.bookTypes = bookTypes;
	}
	
	@Override
	public int getCount() {
		return bookTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return bookTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BookCategory type = bookTypes.get(position);
		SubjectHolder holder;
		
		if(convertView == null){
			
			holder = new SubjectHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_listviewitem, null);
			
			holder.img = (TextView)convertView.findViewById(R.id.book_type);
			holder.grid = (GridView)convertView.findViewById(R.id.book_grid);
			
			convertView.setTag(holder);
			
		}else{
			holder = (SubjectHolder)convertView.getTag();
		}
		holder.img.setText(type.getName());
		// A new grid adapter is built on every bind, recycled rows included; the field keeps only
		// the latest one.
		itemAdapter = new SubjectItemAdapter(context, type.getBooks());
		
		holder.grid.setAdapter(itemAdapter);
		
		return convertView;
	}

	private class SubjectHolder{
		
		TextView img;
		GridView grid;
	}
}

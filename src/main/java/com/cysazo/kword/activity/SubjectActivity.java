/*
 * A test screen with one button; each click starts a background thread that calls
 * MainService.getProuncation with the shared request and a fixed book code.
 */
package com.cysazo.kword.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.service.MainService;

public class SubjectActivity extends CommonActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		
		Button t = (Button)findViewById(R.id.bt);
		t.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				thread t = new thread();
				t.start();
			}

			
		});
	}
	
	/**
	 * Keeps the network call off the UI thread; the result of the call is not used.
	 */
	private class thread extends Thread{
		
		@Override
		public void run() {
			
			MainService.getProuncation(CommonData.request, SubjectActivity.this,
					"book_94356308");
		}
	}

}

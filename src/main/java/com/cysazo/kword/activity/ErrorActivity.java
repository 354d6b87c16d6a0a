/*
 * Shows an error screen with an optional message from the "type" extra, and two buttons: retry
 * starts LoginActivity and closes this screen, while back calls SysApplication's exit.
 */
package com.cysazo.kword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.SysApplication;

public class ErrorActivity extends CommonActivity implements View.OnClickListener{
	private Button retry;
	private Button back;
	private TextView tv;
	private String errorType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.error);
	    if(getIntent().getExtras()!=null){
	       errorType = getIntent().getExtras().getString("type");
	       }
		retry = (Button)findViewById(R.id.error_retry);
		back = (Button)findViewById(R.id.error_back);
		tv = (TextView)findViewById(R.id.errorType);
		retry.setOnClickListener(this);
		back.setOnClickListener(this);
		// An absent or empty "type" extra leaves the layout's own text in place.
		if(errorType!=null &&!errorType.equals("")){
			tv.setText(errorType);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.error_retry:
			Intent it = new Intent(this,LoginActivity.class);
			startActivity(it);
			// Finishing after starting the login screen keeps this error screen off the back stack
			// after a retry.
			this.finish();
			break;
		case R.id.error_back:
			SysApplication.getInstance().exit();
			break;
		default:
			break;
		}
	}
}

/*
 * Records the device's local MAC address as the TV id in the shared request and pulses a logo
 * while login runs. When external storage is mounted, a background thread logs in through
 * MainService, puts the user id and token into CommonData.request, syncs the server's role
 * definitions into the local database and publishes the service address and roles in CommonData.
 * On success it opens UserActivity and finishes. A result code other than 1, or any exception on
 * that thread, opens ErrorActivity instead. If storage is not mounted, ErrorActivity opens with a
 * message extra and this screen is not finished.
 */
package com.cysazo.kword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.LoginResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.service.MainService;

import java.util.ArrayList;

/**
 * 注册界面,获取用户唯一注册
 */
public class LoginActivity extends CommonActivity{
	/**
	 * Written by getNetDatas on the login thread and read right after on that same thread.
	 */
	private LoginResult loginResult;
	private LoginThread loginthread;
	private ImageView img;
	private LinearLayout parent;
	/**
	 * Holds the role definitions already stored locally; only whether it is empty picks the sync
	 * path below.
	 */
	private ArrayList<RoleDefinition> rdfs = new ArrayList<RoleDefinition>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The TV id must be on the shared request before checkSdCard starts the login thread,
		// which sends that request.
		CommonData.tvId = CommonData.getLocalMacAddress(this);
		CommonData.request.setTVId(CommonData.tvId);
		img = (ImageView) findViewById(R.id.kwords);
		parent = (LinearLayout) findViewById(R.id.login_parent);
		// Fades between 20% and full opacity over 700 ms; a repeat count of -1 repeats it without
		// end, and REVERSE fades back instead of jumping.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
		alphaAnimation.setDuration(700);
		alphaAnimation.setRepeatCount(-1);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		img.setAnimation(alphaAnimation);
		alphaAnimation.start();
		checkSdCard();
	}
	/**
	 * 检查SD卡是否存在，存在则开始登陆
	 */
	private void checkSdCard(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			loginthread = new LoginThread();
			loginthread.start();
		}else{
			Intent error = new Intent(this,ErrorActivity.class);
			// The message goes under the key "type"; the network-error paths below open
			// ErrorActivity without this extra.
			error.putExtra("type", "SD卡不存在，请插入SD卡！");
			startActivity(error);
		}
	};
	
	/**
	 * 网络获取数据
	 * 登陆，获取userid,token
	 */
	private void getNetDatas() {
		// 获取用户id，登陆
		loginResult = (LoginResult)MainService.Login(this,CommonData.request);
		// Id and token go onto the shared request object, so later calls that pass
		// CommonData.request carry them.
		CommonData.request.setUserId(loginResult.getUser().getId());
		CommonData.request.setUserToken(loginResult.getUserToken());
		Log.i("loginResult", loginResult.getResultCode()+"");
	}
	/**
	 * 获取升级包
	 */
	private void getUpdateData(){
		
	}
	
	
	/**
	 * 登陆线程
	 */
	class LoginThread extends Thread {
		@Override
		public void run() {
			try {
				// Runs inside the try, so a null result or missing user throws here and lands in
				// the catch, which opens ErrorActivity.
				getNetDatas();// 网络请求，
				// 登陆成功
				if (loginResult.getResultCode() == 1) {
					// Read once, before any writes, only to choose between update-or-insert and
					// insert-all.
					rdfs = DatabaseManager.getRoleDefinitionDao(LoginActivity.this).query_AllRoleDefinitions();
					// If role definitions are already stored locally, each server definition
					// updates the row with its code, or is inserted when its code is new. Otherwise
					// all of them are inserted.
					if(rdfs!=null&&rdfs.size()>0){
						for(int i = 0; i<loginResult.getRoleDefinitions().size();i++){
							RoleDefinition rdf = loginResult.getRoleDefinitions().get(i);
							Log.i("rdf.getCode()", rdf.getCode());
							if (DatabaseManager.getRoleDefinitionDao(LoginActivity.this).query_RoleDefinition(rdf.getCode()) == null) {
								DatabaseManager.getRoleDefinitionDao(LoginActivity.this).save_roleDefinition(rdf);
							} else {
								DatabaseManager.getRoleDefinitionDao(LoginActivity.this).update_RoleDefinition(rdf, rdf.getCode());
							}
						}
					}else{
						for(int i = 0; i<loginResult.getRoleDefinitions().size();i++){
							RoleDefinition rdf = loginResult.getRoleDefinitions().get(i);
							DatabaseManager.getRoleDefinitionDao(LoginActivity.this).save_roleDefinition(rdf);
						}
					}
					// Both are set before UserActivity is started, after the database sync has
					// finished.
					CommonData.address = loginResult.getServiceAddress();
					CommonData.roles = loginResult.getRoleDefinitions();
					Intent it = new Intent(LoginActivity.this,UserActivity.class);
					startActivity(it);
					// Finishing removes the login screen, so Back from UserActivity does not
					// return here.
					finish();
				}else{
					// Any result code other than 1 counts as a failed login.
					Log.i("error","网络错误！");
					Intent error = new Intent(LoginActivity.this,ErrorActivity.class);
					startActivity(error);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("error","网络错误！");
				Intent error = new Intent(LoginActivity.this,ErrorActivity.class);
				startActivity(error);
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the loaded data when the screen is destroyed.
		rdfs = null;
		loginResult = null;
		rdfs = null;
	}
}

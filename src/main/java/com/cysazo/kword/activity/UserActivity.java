/*
 * Shows up to four learner roles, read from the local role definitions, as buttons and sends the
 * user onward once one is chosen. initRoles first tags each button NO_USE, then re-tags as
 * HAVE_USED every button whose definition code has a saved client role, and labels it with its
 * profile level. A click stores the button's tag in Tag and its code in roleCode and then calls
 * enter(). A used role goes to HomeActivity or StudyPlanActivity and the screen finishes. An
 * unused role shows the progress panel and starts the inner thread, which creates the role through
 * MainService, saves its profile and client role, and posts a message that the handler turns into
 * the move to StudyPlanActivity. The Focus listener and onKeyDown share the focus array to keep
 * clicked buttons highlighted and to steer the up and down keys.
 */
package com.cysazo.kword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.commondata.SysApplication;
import com.cysazo.kword.data.inf.CreateRoleResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.utils.CommonUtils;

import java.util.ArrayList;

public class UserActivity extends CommonActivity implements View.OnClickListener {	
	/**
	 * The four role buttons; index j matches names[j], codes[j], focus[j] and the
	 * CommonData.RoleIcon value set when that button is clicked.
	 */
	private Button[] icons=new Button[4];
	private ImageView selectRole;
	private LinearLayout pb;
	private TextView help,tv_welcome,tv_option;

	private ArrayList<RoleDefinition> roleDefinitions = new ArrayList<RoleDefinition>();
	private ArrayList<ClientRole> clientRoles = new ArrayList<ClientRole>();
	/**
	 * Role names and definition codes per button index, filled by initRoles; slots past the number
	 * of definitions stay null.
	 */
	private String[] names=new String[4],codes=new String[4];
	/**
	 * Indexes of buttons whose role already exists, in the order the client roles are matched; the
	 * first entry gets the initial focus.
	 */
	private ArrayList<Integer> indexs = new ArrayList<Integer>();
	private String code = null;
	/**
	 * Tag of the last clicked role button, -1 until a tagged button is clicked; while it stays -1,
	 * neither navigation nor role creation happens.
	 */
	private int Tag = -1;
	/**
	 * Used both as the button tags (role created or not) and as the two states of backindex.
	 */
	private static final int NO_USE = 0,HAVE_USED = 1; 
	private Handler handler;
	private Intent it;
	private String roleCode;
	/**
	 * Role creation thread; null until the first creation starts, and enter() starts no new one
	 * while it is set.
	 */
	private thread thread;
	private Button test,bt;
	/**
	 * NO_USE until the first back press, HAVE_USED after it; see onKeyDown.
	 */
	private int backindex=NO_USE;
	/**
	 * Per index, the button clicked since it last gained focus, or null; the Focus listener clears
	 * the slot when the button gains focus and reads it when focus leaves to pick the background.
	 */
	private Button[] focus=new Button[4];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		// Must follow setContentView, because every view is looked up by id from that layout.
		initViews();
		//清空当前选择的教材
		CommonData.bookCode="";
	}

	private void initViews(){

		selectRole=(ImageView)findViewById(R.id.user_selectrole);
		tv_welcome=(TextView)findViewById(R.id.tv_welcome);
		tv_option=(TextView)findViewById(R.id.tv_option);
		help=(TextView)findViewById(R.id.tishi_option);
		pb=(LinearLayout)findViewById(R.id.user_progress);
		
		test=(Button)findViewById(R.id.user_test);
		test.setOnClickListener(this);
		
		icons[0]=(Button)findViewById(R.id.bt0);
		icons[1]=(Button)findViewById(R.id.bt1);
		icons[2]=(Button)findViewById(R.id.bt2);
		icons[3]=(Button)findViewById(R.id.bt3);
		bt=(Button)findViewById(R.id.enter);
		bt.setVisibility(View.GONE);
		
		icons[0].setOnFocusChangeListener(new Focus());
		icons[1].setOnFocusChangeListener(new Focus());
		icons[2].setOnFocusChangeListener(new Focus());
		icons[3].setOnFocusChangeListener(new Focus());
		icons[0].setOnClickListener(this);
		icons[1].setOnClickListener(this);
		icons[2].setOnClickListener(this);
		icons[3].setOnClickListener(this);
		
		bt.setOnFocusChangeListener(new Focus());
		bt.setOnClickListener(this);
		
		// Created on the UI thread in onCreate, so the creation thread's message is handled on
		// that thread, where starting an activity and hiding the progress panel are allowed.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// arg1 0 is the only value the creation thread sends; it arrives after the role
				// and its profile have been saved.
				if(msg.arg1==0)
				{
					it = new Intent(UserActivity.this,StudyPlanActivity.class);
					it.putExtra("home", roleCode);
					StudyPlanActivity.isNew=true;
					startActivity(it);
					pb.setVisibility(View.INVISIBLE);
					finish();
				}
			}
		};
		// Runs after all buttons have been looked up, because it writes their labels, tags and
		// focus.
		initRoles();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_test:
			// The test button routes like enter() with fewer checks: a used role with a plan goes
			// to HomeActivity when the ERROR preference is "error", otherwise to StudyPlanActivity
			// without setting isNew. Unlike enter(), it does not check whether a creation thread
			// already exists.
			if (Tag == HAVE_USED) {
				CommonData.roleCode = roleCode;
				StudyPlan sp = DatabaseManager.getStudyPlanDao(getBaseContext()).query_planByCode(roleCode);
				if(sp != null)
				{
					if("error".equals(CommonUtils.getValueOfSharedPreferences(getBaseContext(), CommonUtils.ERROR, ""))){
						it = new Intent(UserActivity.this, HomeActivity.class);
						it.putExtra("home", roleCode);
						startActivity(it);
					}else{
						RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
						CommonData.request.setRoleId(rpf.getRoleId());
						it = new Intent(UserActivity.this, StudyPlanActivity.class);
						it.putExtra("home", roleCode);
						startActivity(it);
					}
				}else {
					it = new Intent(UserActivity.this, StudyPlanActivity.class);
					it.putExtra("home", roleCode);
					startActivity(it);
				}
				finish();
			} else if (Tag == NO_USE) {
				CommonData.roleCode = roleCode;
				pb.setVisibility(View.VISIBLE);
				Log.i("rolecode no use", roleCode);
				thread = new thread(roleCode);
				thread.start();
			}else{
				// Reached while Tag is still -1; the third button takes focus if no button has
				// been clicked yet.
				if(focus[0]==null&&focus[1]==null&&focus[2]==null&&focus[3]==null)
				{
					icons[2].requestFocus();
					icons[2].setFocusable(true);
					icons[2].setFocusableInTouchMode(true);
				}
			}
			break;
			
		case R.id.bt0:
			//注册点击事件需要一直获得
			v.setBackgroundResource(R.drawable.focus_bg);
			
			// Tag is only updated when the button has a tag, which initRoles gives only to buttons
			// with a definition; otherwise Tag keeps the value from the previous click.
			if (icons[0].getTag() != null && !icons[0].equals("")) {
				if (((Integer) v.getTag()) == HAVE_USED)
					Tag = HAVE_USED;
				else
					Tag = NO_USE;
			}
			roleCode = codes[0];
			// Marking the button as clicked makes the Focus listener keep focus_bg on it when
			// focus leaves, and lets the up and down keys return to it.
			focus[0]=(Button)v;
			CommonData.RoleIcon=0;
			// enter() reads the Tag and roleCode set just above, so those assignments must come
			// first.
			enter();
			break;
		case R.id.bt1:
			//注册点击事件需要一直获得
			v.setBackgroundResource(R.drawable.focus_bg);
			
			if (icons[1].getTag() != null && !icons[1].equals("")) {
				if (((Integer) icons[1].getTag()) == HAVE_USED)
					Tag = HAVE_USED;
				else
					Tag = NO_USE;
			}

			roleCode = codes[1];
			focus[1]=(Button)v;
			CommonData.RoleIcon=1;
			enter();
			break;
		case R.id.bt2:
			//注册点击事件需要一直获得
			v.setBackgroundResource(R.drawable.focus_bg);
			
			if (icons[2].getTag() != null && !icons[2].equals("")) {
				if (((Integer) v.getTag()) == HAVE_USED)
					Tag = HAVE_USED;
				else
					Tag = NO_USE;
			}
			roleCode = codes[2];
			focus[2]=(Button)v;
			CommonData.RoleIcon=2;
			enter();
			break;
		case R.id.bt3:
			//注册点击事件需要一直获得
			v.setBackgroundResource(R.drawable.focus_bg);
			
			if (icons[3].getTag() != null && !icons[3].equals("")) {
				if (((Integer) v.getTag()) == HAVE_USED)
					Tag = HAVE_USED;
				else
					Tag = NO_USE;
			}
			roleCode = codes[3];
			focus[3]=(Button)v;
			CommonData.RoleIcon=3;
			enter();
			break;
		case R.id.enter:

			// Same routing as enter(); the only difference is that the NO_USE branch below does
			// not check thread before starting a new one.
			if (Tag == HAVE_USED) {
				CommonData.roleCode = roleCode;
				StudyPlan sp = DatabaseManager.getStudyPlanDao(getBaseContext()).query_planByCode(roleCode);
				if(sp!=null)
				{
					if(CommonUtils.getValueOfSharedPreferences(this, CommonUtils.PERBOOKCODE+CommonData.roleCode, "")!=null&&!CommonUtils.getValueOfSharedPreferences(this, CommonUtils.PERBOOKCODE+CommonData.roleCode, "").equals("")){
						if("error".equals(CommonUtils.getValueOfSharedPreferences(getBaseContext(), CommonUtils.ERROR, ""))){
							it = new Intent(UserActivity.this, HomeActivity.class);
							it.putExtra("home", roleCode);
							startActivity(it);
						}else{
							RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
							CommonData.request.setRoleId(rpf.getRoleId());
							Log.i("plan_roleId", ""+rpf.getRoleId());
							it = new Intent(UserActivity.this, StudyPlanActivity.class);
							it.putExtra("home", roleCode);
							StudyPlanActivity.isNew=true;
							startActivity(it);
						}
					}else{
						RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
						CommonData.request.setRoleId(rpf.getRoleId());
						Log.i("plan_roleId", ""+rpf.getRoleId());
						it = new Intent(UserActivity.this, StudyPlanActivity.class);
						it.putExtra("home", roleCode);
						StudyPlanActivity.isNew=true;
						startActivity(it);
					}
				}else {
					RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
					CommonData.request.setRoleId(rpf.getRoleId());
					Log.i("plan_roleId", "zhixing");
					it = new Intent(UserActivity.this, StudyPlanActivity.class);
					it.putExtra("home", roleCode);
					StudyPlanActivity.isNew=true;
					startActivity(it);
				}
				finish();
			} else if (Tag == NO_USE) {
				CommonData.roleCode = roleCode;
				pb.setVisibility(View.VISIBLE);
				Log.i("rolecode no use", roleCode);
				thread = new thread(roleCode);
				thread.start();
			}else{
				if(focus[0]==null&&focus[1]==null&&focus[2]==null&&focus[3]==null)
				{
					icons[2].requestFocus();
					icons[2].setFocusable(true);
					icons[2].setFocusableInTouchMode(true);
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Routes the chosen role using Tag and roleCode, which a role-button click sets just before
	 * calling this.
	 */
	private void enter()
	{
		if (Tag == HAVE_USED) {
			CommonData.roleCode = roleCode;
			// A used role goes to HomeActivity only when it has a study plan, a non-empty book
			// code stored under PERBOOKCODE plus the role code, and an ERROR preference equal to
			// "error". Every other case loads the role profile, copies its role id into
			// CommonData.request and opens StudyPlanActivity with isNew set.
			StudyPlan sp = DatabaseManager.getStudyPlanDao(getBaseContext()).query_planByCode(roleCode);
			if(sp!=null)
			{
				// Example: a role with a plan and a saved book code but an empty ERROR preference
				// takes the inner else branch and opens StudyPlanActivity.
				if(CommonUtils.getValueOfSharedPreferences(this, CommonUtils.PERBOOKCODE+CommonData.roleCode, "")!=null&&!CommonUtils.getValueOfSharedPreferences(this, CommonUtils.PERBOOKCODE+CommonData.roleCode, "").equals("")){
					if("error".equals(CommonUtils.getValueOfSharedPreferences(getBaseContext(), CommonUtils.ERROR, ""))){
						it = new Intent(UserActivity.this, HomeActivity.class);
						it.putExtra("home", roleCode);
						startActivity(it);
					}else{
						RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
						CommonData.request.setRoleId(rpf.getRoleId());
						Log.i("plan_roleId", ""+rpf.getRoleId());
						it = new Intent(UserActivity.this, StudyPlanActivity.class);
						it.putExtra("home", roleCode);
						StudyPlanActivity.isNew=true;
						startActivity(it);
					}
				}else{
					RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
					CommonData.request.setRoleId(rpf.getRoleId());
					Log.i("plan_roleId", ""+rpf.getRoleId());
					it = new Intent(UserActivity.this, StudyPlanActivity.class);
					it.putExtra("home", roleCode);
					StudyPlanActivity.isNew=true;
					startActivity(it);
				}
			}else {
				RoleProfile rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(roleCode);
				CommonData.request.setRoleId(rpf.getRoleId());
				Log.i("plan_roleId", "zhixing");
				it = new Intent(UserActivity.this, StudyPlanActivity.class);
				it.putExtra("home", roleCode);
				StudyPlanActivity.isNew=true;
				startActivity(it);
			}
			// The screen finishes whichever activity was started.
			finish();
		} else if (Tag == NO_USE && thread == null) {
			// A role already being created is not created a second time.
			CommonData.roleCode = roleCode;
			// The progress panel stays visible until the handler hides it after creation succeeds.
			pb.setVisibility(View.VISIBLE);
			Log.i("rolecode no use", roleCode);
			thread = new thread(roleCode);
			thread.start();
		}else{
			// Reached with Tag -1, or with Tag NO_USE while a creation thread exists; focus moves
			// to the third button only if no button has been clicked.
			if(focus[0]==null&&focus[1]==null&&focus[2]==null&&focus[3]==null)
			{
				icons[2].requestFocus();
				icons[2].setFocusable(true);
				icons[2].setFocusableInTouchMode(true);
			}
		}
		
	}
	

	/**
	 * Restyles the role buttons and the enter button as focus arrives or leaves, and on arrival
	 * shows the focused role's name and its prompt texts.
	 */
	class Focus implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.bt0:
					// Clearing the clicked mark on arrival means the button keeps focus_bg after
					// losing focus only if it was clicked while focused.
					focus[0]=null;
					Button bt0=((Button)v);
					bt0.setTextColor(0xff491100);
					v.setBackgroundResource(R.drawable.select_bg);
					v.requestFocus();
					// A button that got no definition has no tag and counts as not created. Both
					// branches currently show the same texts.
					if (Integer.valueOf(HAVE_USED).equals(v.getTag())) {
						tv_welcome.setText(names[0]);
						tv_option.setText(getResources().getString(R.string.kword_roleone));
						help.setText(getResources().getString(R.string.kword_createrole));
					}else{
						tv_welcome.setText(names[0]);
						tv_option.setText(getResources().getString(R.string.kword_roleone));
						help.setText(getResources().getString(R.string.kword_createrole));
					}
					break;
				case R.id.bt1:
					focus[1]=null;
					Button bt1=((Button)v);
					bt1.setTextColor(0xff491100);
					v.setBackgroundResource(R.drawable.select_bg);
					v.requestFocus();
					if (Integer.valueOf(HAVE_USED).equals(v.getTag())) {
						tv_welcome.setText(names[1]);
						tv_option.setText(getResources().getString(R.string.kword_roletwo));
						help.setText(getResources().getString(R.string.kword_createrole));
					}else{
						tv_welcome.setText(names[1]);
						tv_option.setText(getResources().getString(R.string.kword_roletwo));
						help.setText(getResources().getString(R.string.kword_createrole));
					}
					break;
				case R.id.bt2:
					focus[2]=null;
					Button bt2=((Button)v);
					bt2.setTextColor(0xff491100);
					v.setBackgroundResource(R.drawable.select_bg);
					v.requestFocus();
					if (Integer.valueOf(HAVE_USED).equals(v.getTag())) {
						tv_welcome.setText(names[2]);
						tv_option.setText(getResources().getString(R.string.kword_rolethr));
						help.setText(getResources().getString(R.string.kword_createrole));
					}else{
						tv_welcome.setText(names[2]);
						tv_option.setText(getResources().getString(R.string.kword_rolethr));
						help.setText(getResources().getString(R.string.kword_createrole));
					}
					break;
				case R.id.bt3:
					focus[3]=null;
					Button bt3=((Button)v);
					bt3.setTextColor(0xff491100);
					v.setBackgroundResource(R.drawable.select_bg);
					v.requestFocus();
					if (Integer.valueOf(HAVE_USED).equals(v.getTag())) {
						tv_welcome.setText(names[3]);
						tv_option.setText(getResources().getString(R.string.kword_rolefor));
						help.setText(getResources().getString(R.string.kword_createrole));
					}else{
						tv_welcome.setText(names[3]);
						tv_option.setText(getResources().getString(R.string.kword_rolefor));
						help.setText(getResources().getString(R.string.kword_createrole));
					}
					break;
				case R.id.enter:
					v.setBackgroundResource(R.drawable.enter_btn_a);
					v.requestFocus();
					break;
				default:
					break;
				}
				
			} else {
				//按钮失去焦点，已点击过的按钮保留focus_bg
				switch (v.getId()) {
				// Text returns to its unfocused color, and a button that was not clicked also
				// gives up focus.
				case R.id.bt0:
					Button bt0=((Button)v);
					bt0.setTextColor(0xfff1bc7e);
					if(focus[0]!=null)
					{
						v.setBackgroundResource(R.drawable.focus_bg);
					}else{
						v.setBackgroundResource(R.drawable.trans_bg);
						v.clearFocus();
					}
						break;
				case R.id.bt1:
					Button bt1=((Button)v);
					bt1.setTextColor(0xfff1bc7e);
					if(focus[1]!=null)
					{
						v.setBackgroundResource(R.drawable.focus_bg);
					}else{
						v.setBackgroundResource(R.drawable.trans_bg);
						v.clearFocus();
					}
						break;
				case R.id.bt2:
					Button bt2=((Button)v);
					bt2.setTextColor(0xfff1bc7e);
					if(focus[2]!=null)
					{
						v.setBackgroundResource(R.drawable.focus_bg);
					}else{
						v.setBackgroundResource(R.drawable.trans_bg);
						v.clearFocus();
					}
						break;
				case R.id.bt3:
					Button bt3=((Button)v);
					bt3.setTextColor(0xfff1bc7e);
					if(focus[3]!=null)
					{
						v.setBackgroundResource(R.drawable.focus_bg);
					}else{
						v.setBackgroundResource(R.drawable.trans_bg);
						v.clearFocus();
					}
						break;
				case R.id.enter:
					v.setBackgroundResource(R.drawable.enter_btn);
					v.clearFocus();
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Labels and tags the buttons from the database and picks the button that gets focus first.
	 */
	private void initRoles() {

		roleDefinitions = DatabaseManager.getRoleDefinitionDao(this)
				.query_AllRoleDefinitions();
		
		// The loop assumes at most four definitions, one per button; buttons past the last
		// definition keep no tag, code or name.
		for (int j = 0; j < roleDefinitions.size(); j++) {
			icons[j].setText(roleDefinitions.get(j).getName());
			codes[j] = roleDefinitions.get(j).getCode();
			names[j]=roleDefinitions.get(j).getName();
			icons[j].setTag(NO_USE);
		}

		clientRoles = DatabaseManager.getAllClientRoles(this);
		if (clientRoles != null && clientRoles.size() > 0) {
			for (int i = 0; i < clientRoles.size(); i++) {
				String code = clientRoles.get(i).getRoleDefinitionCode();
				// Each client role is compared against all four codes; a null code slot never
				// matches, because equals with a null argument returns false.
				for (int m = 0; m < codes.length; m++) {
					if (code.equals(codes[m])) {
						icons[m].setTag(HAVE_USED);
						RoleDefinition rd = DatabaseManager.getRoleDefinitionDao(this).query_RoleDefinition(code);
						RoleProfile rolep = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(code);
						// Example: a client role whose definition code equals codes[2] and whose
						// profile level is 3 tags icons[2] HAVE_USED, labels it with the role name
						// followed by the level text and 3, and adds 2 to indexs.
						icons[m].setText(rd.getName()+",等级LV"+rolep.getLevel());
						//用来记录哪个按钮已经被创建用来用作默认获得焦点的设置
						indexs.add(m);
					}
				}
			}
			//默认设置焦点
			icons[indexs.get(0)].setBackgroundResource(R.drawable.select_bg);
			icons[indexs.get(0)].requestFocus();
			
			
			// With roles present, the greeting uses the first matched role's name instead of the
			// first definition's.
			tv_welcome.setText(names[indexs.get(0)]+"欢迎您！");
			//已经创建过角色的情况
			tv_option.setText(getResources().getString(R.string.kword_notime));
		} else {
			// With no client roles, the first button and the first role's texts are shown.
			tv_welcome.setText(names[0]);
			tv_option.setText(getResources().getString(R.string.kword_roleone));
			//默认设置焦点为第一个icon
			icons[0].setBackgroundResource(R.drawable.select_bg);
			icons[0].requestFocus();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling handler here is what the creation thread checks before it posts its result.
		icons=null;
		roleDefinitions=null;
		clientRoles=null;
		names=null;
		codes=null;
		indexs=null;
		focus=null;
		selectRole=null;
		pb=null;
		help=null;
		tv_welcome=null;
		tv_option=null;
		handler=null;
		it=null;
		bt=null;
	}



	// 创建角色的线程
	class thread extends Thread {
		/**
		 * Role definition code captured at construction, so a later click that changes roleCode
		 * does not affect this creation.
		 */
		private String thcode;

		public thread(String code) {
			this.thcode = code;
		}

		@Override
		public void run() {
			// Runs off the UI thread; the result is cast to CreateRoleResult, and the new role's
			// id is copied into CommonData.request.
			CreateRoleResult cRole = (CreateRoleResult) MainService.createRole(UserActivity.this, CommonData.request, thcode);
			CommonData.request.setRoleId(cRole.getRole().getId());
			// The new profile starts from fixed initial values for this role code; initRoles later
			// reads the saved profile and client role to mark and label the button.
			RoleProfile profile = new RoleProfile(cRole.getRole().getId(),thcode, 0, "K词新秀", 0, null);
			DatabaseManager.getRoleProfileDao(UserActivity.this).save_RoleProfile(profile);
			DatabaseManager.getClientRoleDao(UserActivity.this).save_clientRole(cRole.getRole());
			// arg1 0 tells the handler to open StudyPlanActivity.
			Message message = new Message();
			message.arg1 = 0;
			// The screen may have been left meanwhile; its handler is gone then.
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent action){
		// The value returned: true for back and down, false for up, otherwise whatever the
		// superclass returns.
		boolean flag = true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// The first back press only shows a warning; the second exits through SysApplication.
			// Nothing resets backindex in between, so a second press at any later time exits.
			if(backindex==NO_USE)
			{
				Toast.makeText(getBaseContext(), "再按一次退出系统！", 1000).show();
				backindex=HAVE_USED;
			}else{
				backindex=NO_USE;
				SysApplication.getInstance().exit();
			}
		}else if(keyCode == 19){//按下向上方向键
			// Focus returns to the lowest-index button that was clicked; nothing happens if no
			// button was clicked.
			if(focus[0]!=null)
				focus[0].requestFocus();
			else if(focus[1]!=null)
				focus[1].requestFocus();
			else if(focus[2]!=null)
				focus[2].requestFocus();
			else if(focus[3]!=null)
				focus[3].requestFocus();
			// Returning false reports the up key as not handled.
			flag = false;
		}else if(keyCode==20){
			Log.e("down", "down");
			// Key code 20 is the down arrow; it focuses the lowest-index clicked button and makes
			// it focusable again, including in touch mode, and the key is then reported as
			// handled.
			if(focus[0]!=null)
			{
				focus[0].requestFocus();
				focus[0].setFocusable(true);
				focus[0].setFocusableInTouchMode(true);
			}
			else if(focus[1]!=null){
				focus[1].requestFocus();
				focus[1].setFocusable(true);
				focus[1].setFocusableInTouchMode(true);
			}
			else if(focus[2]!=null){
				focus[2].requestFocus();
				focus[2].setFocusable(true);
				focus[2].setFocusableInTouchMode(true);
			}
			else if(focus[3]!=null){
				focus[3].requestFocus();
				focus[3].setFocusable(true);
				focus[3].setFocusableInTouchMode(true);
			}
		}else{
			flag = super.onKeyDown(keyCode, action);
		}
		return flag;
	}
	
}

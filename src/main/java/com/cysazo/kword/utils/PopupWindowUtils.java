/*
 * Builds and shows modal pop-up windows over a parent view. Each one is inflated from a layout
 * resource and filled with text from its arguments or from static fields of CommonData. Each
 * public method first switches the context to the platform dialog theme, then inflates, sizes and
 * shows a PopupWindow. Listeners capture that window as a final local so their buttons can dismiss
 * it. Confirm actions reach outward: they flip a ViewFlipper and a static page index, start
 * HomeActivity, insert or update a StudyPlan through DatabaseManager, write two shared-preference
 * keys, or exit through SysApplication. Option buttons keep their selected state in the view tag,
 * so focus changes can restore the right background.
 */
package com.cysazo.kword.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cysazo.kword.R;
import com.cysazo.kword.activity.HomeActivity;
import com.cysazo.kword.activity.StudyPlanActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.commondata.SysApplication;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.StudyPlan;

public class PopupWindowUtils {

	/**
	 * Shows the settings layout full-screen, anchored top-right, with no listeners attached here.
	 * SettingPopWindow inflates the same layout and wires every button.
	 */
	public static void PopTest(final Context context, View parent) {
		// Set before inflating so the dialog theme applies to the views inflated from this
		// context; the theme stays on the context afterwards.
		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// With a null root, the layout's own root size attributes are not applied, so the window
		// size comes from the PopupWindow constructor.
		View contentView = mLayoutInflater.inflate(R.layout.setting_pop, null);

		// The final true makes the window focusable, so it receives key events while shown.
		PopupWindow window = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		window.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);

	}

	/**
	 * Shows a summary for one word book. When isStudy is false, pro is ignored and a fixed 0% is
	 * shown. For example, total 300, isStudy true and pro 40 give "共 300 个单词", "状态：正在学习" and "进度：
	 * 40%".
	 */
	public static void BookItemPopWindow(final Context context, View parent, int total, boolean isStudy, int pro) {
		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.book_item_pop, null);

		TextView totalwords = (TextView) contentView.findViewById(R.id.item_totalwords);

		totalwords.setText("共 " + total + " 个单词");
		TextView status = (TextView) contentView.findViewById(R.id.item_status);

		TextView progress = (TextView) contentView.findViewById(R.id.item_progress);

		if (isStudy) {
			status.setText("状态：正在学习");
			progress.setText("进度： " + pro + "%");
		} else {
			status.setText("状态：未学习");
			progress.setText("进度：0% ");
		}

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		Drawable dw = context.getResources().getDrawable(R.drawable.sb_tips);

		popupWindow.setBackgroundDrawable(dw);

		// Top-right gravity with zero offsets pins the window to the parent window's top-right
		// corner.
		popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);

		// Any touch reaching the content view dismisses the window. Returning false leaves the
		// event unconsumed, so the view's own touch handling still runs.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Confirms a book choice, showing bookName and the count from CommonData.bookNums. On confirm
	 * the window is dismissed and bookTag chooses the action: 1 flips vf to child 1, 2 opens
	 * HomeActivity, and 3 shows a toast. Any other value only dismisses.
	 */
	public static void BookPopWindow(final Context context, View parent, final ViewFlipper vf, String bookName,
			TextView tv, TextView tv2, final int bookTag) {
		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.book_pop, null);

		TextView item = (TextView) contentView.findViewById(R.id.pop_item);
		TextView num = (TextView) contentView.findViewById(R.id.subject_num);
		item.setText(bookName);
		num.setText("共" + CommonData.bookNums + "单词");
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		Button bt_sure = (Button) contentView.findViewById(R.id.pop_sure);
		// Both labels are updated now, before the user answers, so pressing cancel still leaves
		// them showing the new book.
		tv.setText("学习目标：  " + bookName);

		tv2.setText("学习目标：  " + bookName);
		bt_sure.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (bookTag == 1) {
					// The static index is set together with the flipper, so both point at page 1.
					StudyPlanActivity.viewindex = 1;
					vf.setDisplayedChild(1);
				} else if (bookTag == 2) {
					Intent it = new Intent(context, HomeActivity.class);
					// The current role code travels to HomeActivity under the extra key "home".
					it.putExtra("home", CommonData.roleCode);
					context.startActivity(it);
				} else if (bookTag == 3) {
					Toast.makeText(context, "学完拉！", 1000).show();
				}
			}
		});
		Button bt_cancel = (Button) contentView.findViewById(R.id.pop_cancel);
		bt_cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Sure and cancel each swap between their own focused and unfocused drawable pairs; the
		// two buttons use different pairs.
		bt_sure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
			}
		});
		bt_cancel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focusc);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcultc);
			}
		});

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Reuses the book_pop layout with a new title to confirm a study period from CommonData.start
	 * to CommonData.end. On confirm it stores a StudyPlan for the current role and book, updating
	 * an existing one or inserting a new one.
	 */
	public static void TimePopWindow(final Context context, View parent, final ViewFlipper vf, final Button div_start) {
		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.book_pop, null);
		TextView title = (TextView) contentView.findViewById(R.id.pop_title);
		title.setText("用户确认");
		TextView category = (TextView) contentView.findViewById(R.id.pop_category);
		long days = DateUtils.methodDays(CommonData.start, CommonData.end);
		// Computed once and captured as final, so the plan saved on confirm holds the same value
		// the message shows. It is saved even when the under-45-day warning replaced that message.
		final double nums = StudyUtils.getStudyDays(238, days);
		TextView item = (TextView) contentView.findViewById(R.id.pop_item);
		category.setText("你选择的时间是" + days + "天");
		long day = 45;
		// Example: 30 days shows the warning, while 45 or 60 days shows the minutes-per-day text
		// built from nums.
		if (days < day) {
			item.setText("您选择的目标日期距当前日期小于45天，无法达到最好的艾宾浩斯记忆效果！");
		} else {
			item.setText("每天学习" + nums + "分钟，可完成！");

		}

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		Button bt_sure = (Button) contentView.findViewById(R.id.pop_sure);
		bt_sure.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The setType and setCreateTime calls below adjust this new plan to match what is
				// already stored.
				StudyPlan plan = new StudyPlan(Long.valueOf(1), CommonData.roleCode, 1, CommonData.bookCode, DateUtils
						.parseDate(CommonData.end), String.valueOf(nums), 0, DateUtils.parseDate(CommonData.start));
				// Looking up by role code and book code decides between updating and inserting.
				StudyPlan plan2 = DatabaseManager.getStudyPlanDao(context).query_plan(CommonData.roleCode,
						CommonData.bookCode);
				if (plan2 != null) {
					// A stored plan of type 0 makes the new plan type 1; otherwise the
					// constructor's type is kept. Both branches copy the stored creation time, so
					// an update never resets when the plan was first created.
					if (plan2.getType() == 0) {
						plan.setType(1);
						plan.setCreateTime(plan2.getCreateTime());
						DatabaseManager.getStudyPlanDao(context).update_studyPlan(plan, CommonData.roleCode,
								CommonData.bookCode);
					} else {
						plan.setCreateTime(plan2.getCreateTime());
						DatabaseManager.getStudyPlanDao(context).update_studyPlan(plan, CommonData.roleCode,
								CommonData.bookCode);
					}
				} else {
					// With no stored plan, the new plan is inserted with the start date as its
					// creation time.
					DatabaseManager.getStudyPlanDao(context).save_studyPlan(plan);
				}
				// After saving, focus moves to the start button passed in by the caller.
				div_start.requestFocus();
			}
		});
		Button bt_cancel = (Button) contentView.findViewById(R.id.pop_cancel);
		bt_cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		bt_sure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
			}
		});
		bt_cancel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focusc);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcultc);
			}
		});

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Shows two single-choice groups. box0 and box1 store LASTTIME as "11" or "16", and box2 to
	 * box4 store TIMES as "1", "2" or "3". Each option click writes its value at once and shows
	 * "设置生效！", so sure and cancel both only dismiss. The tag "click" marks the chosen box and "no"
	 * marks the others.
	 */
	public static void SettingPopWindow(final Context context, View parent) {

		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.setting_pop, null);

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		Button bt_sure = (Button) contentView.findViewById(R.id.setting_sure);
		final TextView time_sure = (TextView) contentView.findViewById(R.id.time_setting_sure);

		final TextView times_sure = (TextView) contentView.findViewById(R.id.times_setting_sure);
		final Button box0 = (Button) contentView.findViewById(R.id.pop_ten);
		final Button box1 = (Button) contentView.findViewById(R.id.pop_five);
		// Missing preferences fall back to "11" and "1", which preselect box0 and box2.
		String time = CommonUtils.getValueOfSharedPreferences(context, CommonUtils.LASTTIME, "11");
		String times = CommonUtils.getValueOfSharedPreferences(context, CommonUtils.TIMES, "1");
		final Button box2 = (Button) contentView.findViewById(R.id.pop_one);
		final Button box3 = (Button) contentView.findViewById(R.id.pop_two);
		final Button box4 = (Button) contentView.findViewById(R.id.pop_thr);

		// Any stored LASTTIME other than "11" selects box1.
		if (time.equals("11")) {
			box0.setTag("click");
			box0.setBackgroundResource(R.drawable.setting_bt_p);
			box1.setBackgroundResource(R.drawable.setting_bt_n);
		} else {
			box1.setTag("click");
			box1.setBackgroundResource(R.drawable.setting_bt_p);
			box0.setBackgroundResource(R.drawable.setting_bt_n);
		}
		// A TIMES value outside "1" to "3" leaves box2 to box4 untagged and keeps their layout
		// backgrounds.
		if (times.equals("1")) {
			box2.setTag("click");
			box2.setBackgroundResource(R.drawable.setting_bt_p);
			box3.setBackgroundResource(R.drawable.setting_bt_n);
			box4.setBackgroundResource(R.drawable.setting_bt_n);
		} else if (times.equals("2")) {
			box3.setTag("click");
			box3.setBackgroundResource(R.drawable.setting_bt_p);
			box2.setBackgroundResource(R.drawable.setting_bt_n);
			box4.setBackgroundResource(R.drawable.setting_bt_n);
		} else if (times.equals("3")) {
			box4.setTag("click");
			box4.setBackgroundResource(R.drawable.setting_bt_p);
			box2.setBackgroundResource(R.drawable.setting_bt_n);
			box3.setBackgroundResource(R.drawable.setting_bt_n);
		}

		box0.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tags change before requestFocus, so a box losing focus already carries "no" and
				// its focus handler gives it the unselected drawable.
				v.setTag("click");
				box1.setTag("no");
				CommonUtils.addToSharedPreferences(context, CommonUtils.LASTTIME, "11");
				v.requestFocus();
				time_sure.setText("设置生效！");
				// Set after requestFocus, so the clicked box ends with the selected drawable
				// rather than the focused one its own focus handler just applied.
				v.setBackgroundResource(R.drawable.setting_bt_p);
				box1.setBackgroundResource(R.drawable.setting_bt_n);
			}
		});

		box0.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.setting_bt_f);
				} else {
					// An unfocused box shows the selected drawable only while tagged "click"; a
					// null tag, meaning never chosen, gets the normal one.
					if (v.getTag() != null && v.getTag().equals("click"))
						v.setBackgroundResource(R.drawable.setting_bt_p);
					else
						v.setBackgroundResource(R.drawable.setting_bt_n);
				}
			}
		});
		box1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag("click");
				box0.setTag("no");
				// box1 records "16" where box0 records "11"; any value other than "11" reads back
				// as box1 on the next open.
				CommonUtils.addToSharedPreferences(context, CommonUtils.LASTTIME, "16");
				v.requestFocus();
				time_sure.setText("设置生效！");
				v.setBackgroundResource(R.drawable.setting_bt_p);
				box0.setBackgroundResource(R.drawable.setting_bt_n);
			}
		});

		box1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.setting_bt_f);
				} else {
					if (v.getTag() != null && v.getTag().equals("click"))
						v.setBackgroundResource(R.drawable.setting_bt_p);
					else
						v.setBackgroundResource(R.drawable.setting_bt_n);
				}
			}
		});
		box2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag("click");
				// Clearing both sibling tags keeps exactly one box in the group tagged "click".
				box3.setTag("no");
				box4.setTag("no");
				CommonUtils.addToSharedPreferences(context, CommonUtils.TIMES, "1");
				v.requestFocus();
				times_sure.setText("设置生效！");
				v.setBackgroundResource(R.drawable.setting_bt_p);
				box3.setBackgroundResource(R.drawable.setting_bt_n);
				box4.setBackgroundResource(R.drawable.setting_bt_n);
			}
		});

		box2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.setting_bt_f);
				} else {
					if (v.getTag() != null && v.getTag().equals("click"))
						v.setBackgroundResource(R.drawable.setting_bt_p);
					else
						v.setBackgroundResource(R.drawable.setting_bt_n);
				}
			}
		});

		box3.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag("click");
				box2.setTag("no");
				box4.setTag("no");
				CommonUtils.addToSharedPreferences(context, CommonUtils.TIMES, "2");
				v.requestFocus();
				times_sure.setText("设置生效！");

				v.setBackgroundResource(R.drawable.setting_bt_p);
				box2.setBackgroundResource(R.drawable.setting_bt_n);
				box4.setBackgroundResource(R.drawable.setting_bt_n);
			}
		});
		box3.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.setting_bt_f);
				} else {
					if (v.getTag() != null && v.getTag().equals("click"))
						v.setBackgroundResource(R.drawable.setting_bt_p);
					else
						v.setBackgroundResource(R.drawable.setting_bt_n);
				}
			}
		});
		box4.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag("click");
				box2.setTag("no");
				box3.setTag("no");
				CommonUtils.addToSharedPreferences(context, CommonUtils.TIMES, "3");
				v.requestFocus();
				times_sure.setText("设置生效！");
				v.setBackgroundResource(R.drawable.setting_bt_p);
				box2.setBackgroundResource(R.drawable.setting_bt_n);
				box3.setBackgroundResource(R.drawable.setting_bt_n);
			}
		});

		box4.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.setting_bt_f);
				} else {
					if (v.getTag() != null && v.getTag().equals("click"))
						v.setBackgroundResource(R.drawable.setting_bt_p);
					else
						v.setBackgroundResource(R.drawable.setting_bt_n);
				}
			}
		});

		// Shown before sure and cancel get listeners; this works because clicks are handled only
		// after this method returns on the same thread.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		bt_sure.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		Button bt_cancel = (Button) contentView.findViewById(R.id.setting_cancel);
		bt_cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		bt_sure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
			}
		});
		bt_cancel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focusc);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcultc);
			}
		});

	}

	/**
	 * Asks the user to confirm leaving the app, using the system_pop layout with a fixed title.
	 */
	public static void BackPopWindow(final Context context, View parent) {
		context.setTheme(android.R.style.Theme_Dialog);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.system_pop, null);

		TextView title = (TextView) contentView.findViewById(R.id.pop_title);
		title.setText("确认退出系统");
		TextView category = (TextView) contentView.findViewById(R.id.pop_category);

		TextView item = (TextView) contentView.findViewById(R.id.pop_item);

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		Button bt_sure = (Button) contentView.findViewById(R.id.pop_sure);
		bt_sure.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// exit runs before dismiss, so the window is dismissed only once exit returns.
				SysApplication.getInstance().exit();
				popupWindow.dismiss();

			}
		});
		Button bt_cancel = (Button) contentView.findViewById(R.id.pop_cancel);
		bt_cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		bt_sure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
			}
		});
		bt_cancel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focusc);
				} else
					v.setBackgroundResource(R.drawable.pop_btn_defcultc);
			}
		});

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * Requests focus first, then marks the button focusable in both key and touch modes.
	 */
	private static void requestFocusView(Button bt) {
		bt.requestFocus();
		bt.setFocusable(true);
		bt.setFocusableInTouchMode(true);

	}
}

/*
 * Computes study-plan recommendations and experience points for a role. getStudyDays and
 * getRecommendData both scale the word count by 7.9 × 10 / 60 to get total minutes, from which a
 * daily time and a day count follow; getDays supplies the day count for one category. getExpValues
 * multiplies a difficulty factor by the sum of mastered words and study-time experience.
 * addTimeExperience caps that time experience at 120 per day and persists it per role code in
 * shared preferences, and getLevel maps a total to a level band.
 */
package com.cysazo.kword.utils;

import android.content.Context;
import android.util.Log;

import java.util.Date;

public class StudyUtils {
	// 获取天数对应的预计学习时间
	public static double getStudyDays(int wordNum, long days) { 
		// Example: 600 words give 600 × 79 / 60 = 790 minutes in total, which over 10 days is 79 a
		// day; the result is capped at 1440, the minutes in a day.
		double totaltime = (wordNum * 7.9 * 10) / 60;
		 double time=MathUtils.round(totaltime/days, 0);
		 if (time>24*60) {
			 return 24*60;
		 }else {
			 return time;
		 }
	}

	/**
	 * Returns {minutes per day, number of days} for a known category name, or null for any other
	 * name, so callers must check for null; a null typeName throws. Example for the first
	 * category: 1200 words give 1580 minutes, and 1580 / 20 = 79, so the result is {20, 79}; fewer
	 * than 45 days is raised to 45.
	 */
	public static int[] getRecommendData(String typeName, int wordNum) {
		int[] datas = new int[2];
		// Time
		double totalminuites = (wordNum * 7.9 * 10) / 60;
		int per_time;
		String strs;
		int total_days;
		if (typeName.equals("大学英语")) {
			per_time = 20;
			datas[0] = per_time;
			strs=String.valueOf(MathUtils.round(totalminuites / 20, 0));
			// The rounded double prints with a ".0" suffix that Integer.valueOf cannot parse, so
			// it is stripped first.
			strs=strs.replace(".0", "");
			total_days=Integer.valueOf(strs);
			if (total_days < 45) {
				total_days = 45;
			}
			datas[1] = total_days;
		} else if (typeName.equals("中小学英语")) {
			per_time = 10;
			datas[0] = per_time;
			double days=(totalminuites / 10);
			Log.i("double_days", days+"");
			Log.i("string_days", String.valueOf(MathUtils.round(days, 0)));
			strs=String.valueOf(MathUtils.round(days, 0));
			strs=strs.replace(".0", "");
			total_days=Integer.valueOf(strs);
			// For this category the count from getDays replaces the computed one, so only the word
			// count decides the days.
			total_days=getDays(wordNum);
			datas[1] = total_days;
		} else if (typeName.equals("出国英语")) {
			per_time=40;
			datas[0] = per_time;
			strs=String.valueOf(MathUtils.round(totalminuites / 40, 0));
			strs=strs.replace(".0", "");
			total_days=Integer.valueOf(strs);
			if (total_days < 45) {
				total_days = 45;
			}
			datas[1] = total_days;
		} else if (typeName.equals("经典英语")) {
			per_time=15;
			datas[0] = per_time;
			strs=String.valueOf(MathUtils.round(totalminuites / 15, 0));
			strs=strs.replace(".0", "");
			total_days=Integer.valueOf(strs);
			if (total_days < 45) {
				total_days = 45;
			}
			datas[1] = total_days;
		}else {
			datas=null;
		}
		return datas;

	}
	//中小学英语天数确定
	public static int getDays(int wordnum) {
		int days = 45;
		if (wordnum<=100) {
				days=45;
		}else if (wordnum>100&&wordnum<=150) {
			days=48;
		}else if (wordnum>150&&wordnum<=200) {
			days=51;
		}else if (wordnum>200&&wordnum<=250) {
			days=54;
		}else if (wordnum>250&&wordnum<=300) {
			days=57;
		}else if (wordnum>300&&wordnum<=350) {
			days=60;
		}
		return days;
	}
	/**
	 * 添加经验
	 * 
	 * @param studytime
	 *            学习时间
	 * @return 当天有效经验值
	 */
	public static int addTimeExperience(Context context, String rocode,
			int studytime) {
		// Per role, the key rocode+"exp" holds today's minutes and rocode+"LevelDate" the date
		// they belong to. The result is the experience granted by this call, limited so that one
		// day totals at most 120.
		String allexperience = "";
		String current_time = "";
		int result = 0;
		// 尚未保存过经验值
		if (CommonUtils.getValueOfSharedPreferences(context, rocode+"exp","")
				.equals("")) {
			CommonUtils.addToSharedPreferences(context, rocode+"exp",
					studytime + "");
			CommonUtils.addToSharedPreferences(context, rocode + "LevelDate",
					DateUtils.formatDate(new Date()));
			// On the first save studytime is stored even when above 120, but Experience then
			// grants 0 for it.
			result = Experience(studytime);
		} else {
			// 拥有经验时间
			current_time = CommonUtils.getValueOfSharedPreferences(context,rocode+ "LevelDate", "");
			// 上次存有经验日期存在
			if (!current_time.equals("")) {
				// 现在时间减去以前有经验的时间超过1天。
				if (DateUtils.methodDays(current_time,
						DateUtils.formatDate(new Date())) > 0) {
					// 将上次存有经验日期改为今天
					CommonUtils.addToSharedPreferences(
							context,
							rocode + "LevelDate",
							DateUtils.formatDate(new Date()));
					// 将今天经验值写为当前经验
					CommonUtils.addToSharedPreferences(context, rocode+"exp",
							studytime + "");
					// A new day restarts the tally with this session alone.
					result = Experience(studytime);

				} else {
					// 存过经验值
					allexperience = CommonUtils.getValueOfSharedPreferences(
							context, rocode+ "exp", "");
					// Example: 50 stored plus 30 gives 80, which is saved, and 30 is granted; 100
					// stored plus 30 exceeds 120, so 120 is saved and the remaining 20 granted;
					// 130 stored grants 0. A non-numeric stored value makes Integer.valueOf throw.
					if (Integer.valueOf(allexperience) + studytime <= 120) {
						CommonUtils.addToSharedPreferences(
								context,
								rocode+ "exp",
								Integer.valueOf(allexperience)
										+ studytime
										+ "");
								result = Experience(studytime);
					} else {
						if (Integer.valueOf(allexperience) <= 120) {
							CommonUtils.addToSharedPreferences(context,
									rocode+ "exp", 120+"");
							result = 120 - Integer.valueOf(allexperience);
						} else {
							result = 0;
						}
					}
				}
			}
		}
		// If a tally exists but no date is stored, no branch runs and 0 is returned.
		return result;
	}

	/**
	 * 增加测试经验值
	 */
	public static int addTestExperience(int rightword) {
		int result = 0;
		
			// Test experience equals the number of right words, one point each.
			result = rightword;
		
		return result;
	}

	/**
	 * 增加单词斩杀经验
	 */
	public static int addMasterWords(int totalwords) {
		int result = 0;
			result = totalwords;
		return result;
	}

	/**
	 * 计算此日学习获得的经验
	 * 
	 * @param word_level
	 *            当前使用书籍的难度系数
	 * @param totalwords
	 *            掌握的单词数
	 * @param studytime
	 *            学习时间
	 * @return 获得的经验值
	 */
	public static int getExpValues(Context context, String rocode,
			int word_level, int studytime, int totalwords) {
		int exp = 0;
		// Example: 20 from time plus 10 mastered words at level factor 2 gives (20 + 10) × 2 = 60.
		// This call also adds studytime to the stored daily tally, so repeating it counts the time
		// again.
		exp = (addTimeExperience(context, rocode, studytime) + addMasterWords(totalwords))
				* word_level;
		return exp;
	}

	// 计算有效期内的经验值是否超过两小时
	private static int Experience(int time) {
		// Grants the whole session when it is at most 120 minutes and nothing otherwise, with no
		// partial credit.
		if (time <= 120) {
			return time;
		} else {
			return 0;
		}
	}

	/**
	 * Returns {lower bound, level, next bound}; e.g. 100 falls in [60, 120) and gives {60, 2,
	 * 120}. Negative values fall in level 0, and 4290 or more matches no band and returns {0, 0,
	 * 0}.
	 */
	public static int[] getLevel(int experience) {
		int[] values=new int[3];
		if (experience < 30) {
			values[0]=0;
			values[1]=0;
			values[2]=30;
		} else if (experience >= 30 && experience < 60) {
			values[0]=30;
			values[1]=1;
			values[2]=60;

		} else if (experience >=60 && experience < 120) {
			values[0]=60;
			values[1]=2;
			values[2]=120;
		} else if (experience >=120 && experience < 210) {
			values[0]=120;
			values[1]=3;
			values[2]=210;
		} else if (experience >= 210 && experience < 360) {
			values[0]=210;
			values[1]=4;
			values[2]=360;
		} else if (experience >= 360 && experience < 600) {
			values[0]=360;
			values[1]=5;
			values[2]=600;
		} else if (experience >= 600 && experience < 990) {
			values[0]=600;
			values[1]=6;
			values[2]=990;
		} else if (experience >= 990 && experience < 1620) {
			values[0]=990;
			values[1]=7;
			values[2]=1620;
		} else if (experience >= 1620 && experience < 2640) {
			values[0]=1620;
			values[1]=8;
			values[2]=2640;
		} else if (experience >= 2640 && experience < 4290) {
			values[0]=2640;
			values[1]=9;
			values[2]=4290;
		}
		return values;
	}
}

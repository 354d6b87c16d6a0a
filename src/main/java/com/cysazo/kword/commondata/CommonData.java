/*
 * Holds process-wide static state: the chosen book, role and study settings, the service address,
 * a word list and a shared request context. Helpers build request ids, read the device serial, map
 * a role index to an icon drawable and return built-in tip strings.
 */
package com.cysazo.kword.commondata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.cysazo.kword.R;
import com.cysazo.kword.data.inf.RequestCommonContext;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.ServiceAddress;
import com.cysazo.kword.entity.Word;

import java.util.ArrayList;

public class CommonData {
    public static final String appCode = "kwords";

    public static ArrayList<RoleDefinition> roles = new ArrayList<RoleDefinition>();

    public static int RoleIcon;

    public static String bookCode = "";

    public static String bookCategory = "";

    public static String roleCode = "";

    public static String bookName = "";

    public static String CategoryName = "";

    public static String bookNums = "";

    public static String start = "";

    public static String end = "";

    public static float difficult = 0;

    public static ServiceAddress address;

    public static String tvId = "";

    public static ArrayList<Word> words = new ArrayList<Word>();

    public static String getRequestId() {
        // The id is the current epoch time in milliseconds as decimal text, so two calls in the
        // same millisecond give the same id.
        String s = System.currentTimeMillis() + "";
        return s;
    }

    public static String getTvId(Context ct) {
        // Ignores the context and returns the device build serial, as getLocalMacAddress also
        // does.
        return Build.SERIAL;
    }

    /**
     * Built once at class initialization, after tvId's initializer, so it keeps the request id
     * from load time and tvId's value at that moment; user id, role id and token start null.
     */
    public static RequestCommonContext request = new RequestCommonContext(getRequestId(), appCode, tvId, null,
            null, null);

    public static String getLocalMacAddress(Context content) {
        return Build.SERIAL;

    }

    public static ServiceAddress getAddress() {
        return address;
    }

    public static void setAddress(ServiceAddress address) {
        CommonData.address = address;
    }

    public static Drawable getRes(Context ct, int tag) {
        // Tags 0 to 3 map to four role drawables in a non-sequential order; any other tag returns
        // null.
        if (tag == 0) {
            return ct.getResources().getDrawable(R.drawable.role1_s);
        } else if (tag == 1) {
            return ct.getResources().getDrawable(R.drawable.role_3s);
        } else if (tag == 2) {
            return ct.getResources().getDrawable(R.drawable.role_4s);
        } else if (tag == 3) {
            return ct.getResources().getDrawable(R.drawable.role_2s);
        }
        return null;
    }

    public static String getSystemMessage(int i) {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("k词达人是一款利用艾宾浩斯记忆曲线在短时间内记住大量单词的英语学习工具");
        strings.add("每个单词都会根据您的掌握程度在特定时间重复出现");
        strings.add("熟词库是您掌握程度为10的单词，您可以在这里轻松复习，也可以把不认识的踢回生词库继续学习");
        strings.add("错词测验是您背单词过程中错误频率较高的单词，结合例句测验，加强记忆");
        strings.add("每个单词都有英选中、中选英、听音选项共三种题型，反复练习，巩固记忆");
        strings.add("您可以在任何时候更换学习教材，系统会自动为您保留所有学习进度");
        strings.add("推荐计划是系统根据每本教材贴心为您安排的学习计划");
        strings.add("自定计划适合于考试冲刺者，设定目标，持之以恒");
        strings.add("每天登陆学习，系统会自动为您签到，同时经验值会随之增加");
        strings.add("学习时间越长、掌握单词数越多，经验值增长和升级也会越快");
        // Rebuilds all ten tips on each call and returns the one at index i; i outside 0 to 9
        // throws IndexOutOfBoundsException.
        return strings.get(i);

    }
}

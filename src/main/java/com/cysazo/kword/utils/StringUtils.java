/*
 * Builds the file paths and server URLs the app uses. Path builders join a caller-given root with
 * a kwords/<bookCode> folder, so a book's word data, questions and audio share one directory. Most
 * URL getters append an endpoint name to the base URL held in CommonData.address, which is read
 * afresh on each call. The login and pronunciation URLs come instead from system properties, with
 * fixed defaults.
 */
package com.cysazo.kword.utils;

import android.os.Environment;

import com.cysazo.kword.commondata.CommonData;

public class StringUtils {

	public static final String SDPATH = "/mnt/sdcard/";
	public static final String SEPARATOR = "/";
	public static final String WORD = "word.bin";
	public static final String QUESTION = "questions.bin";
	public static final String ZIP_NAME = "words.zip";
	public static final String LOGIN_URL = "https://app.wordstudy.example/kwords/Login";

	/**
	 * Evaluated once, when the class loads, so a later change of external storage is not seen
	 * through this field.
	 */
	public static String externalDirectory = Environment
			.getExternalStorageDirectory().getPath();

	/**
	 * No separator is trimmed, so path should not end in a slash; for example path "/mnt/sdcard"
	 * and bookCode "b1" give "/mnt/sdcard/kwords/b1/word.bin".
	 */
	public static String buildWordPath(String path, String bookCode) {
		return path + SEPARATOR + "kwords" + SEPARATOR + bookCode + SEPARATOR + WORD;

	}

	public static String buildQuestionPath(String path, String bookCode) {
		return path + SEPARATOR + "kwords" + SEPARATOR + bookCode + SEPARATOR + QUESTION;

	}

	/**
	 * Unlike the other builders, this puts the archive straight under path rather than under
	 * kwords, e.g. "/mnt/sdcard/b1.zip".
	 */
	public static String buildZipPath(String path, String bookCode) {
		return path + SEPARATOR + bookCode + ".zip";
	}

	/**
	 * Gives the book directory with a trailing slash; it is the same folder in which
	 * buildWordPath, buildQuestionPath and buildMp3Path place their files.
	 */
	public static String ExZipPath(String path, String bookCode) {
		return path + "/" + "kwords" + "/" + bookCode + "/";
	}

	/**
	 * Audio sits in an audio subfolder of the book directory, and mp3 is appended exactly as
	 * given.
	 */
	public static String buildMp3Path(String path, String bookCode, String mp3) {
		return path + "/" + "kwords" + "/" + bookCode + "/" + "audio" + "/" + mp3;
	}

	/**
	 * The system property kword.loginUrl, when set, points the login at another server.
	 */
	public static String getLoginUrl() {
		return System.getProperty("kword.loginUrl", LOGIN_URL);
	}

	/**
	 * Each endpoint getter reads CommonData.address at call time and appends the endpoint name
	 * with no separator added, so the base URL must already end where the name begins; a null
	 * address throws here.
	 */
	public static String getCreateRoleUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "CreateRole";
	}

	public static String getGetSystemInfoUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "GetSystemInfo";
	}

	public static String getGetBooksInfoUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "GetBooksInfo";
	}

	public static String getGetStudyProfileUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "GetStudyProfile";
	}

	public static String getSubmitStudyPlanUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "SubmitStudyPlan";
	}

	public static String getSubmitOrGetRoleGradeInfoUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "SubmitOrGetRoleGradeInfo";
	}

	public static String getSubmitAnswerResultUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "SubmitAnswerResult";
	}

	public static String getGetNextWordsUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "GetNextWords";
	}

	public static String getMasteredWordsUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "GetMasteredWords";
	}

	public static String getGetErrorExamsWordsUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "GetErrorExamsWords";
	}

	public static String getAnswerErrorExamUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "AnswerErrorExam";
	}

	public static String getReportErrorExamResultUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "ReportErrorExamResult";
	}

	public static String getKickBackWordUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "KickBackWord";
	}

	public static String getBookUpdateUrl() {
		return CommonData.address.getBusinessServiceBaseUrl()
				+ "DetectBooksUpdate";
	}

	public static String getVersionDetectUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "getNewEdition";
	}

	

	public static String getEveryDayStaticUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "getDateRecord";
	}

	public static String getEveryMonthStaticUrl() {
		return CommonData.address.getBusinessServiceBaseUrl() + "getRecordMonth";
	}
	
	// Tts读音配置下载地址
	public static String getProuncationUrl(){
		// These two ignore the configured base URL, so changing the service address does not move
		// them; the system properties kword.getProuncationUrl and kword.setProuncationUrl do.
		return System.getProperty("kword.getProuncationUrl", "http://203.0.113.20:8089/kwords/getProuncation");
	}
	
	// Tts读音配置上传地址
	public static String setProuncationUrl(){
		return System.getProperty("kword.setProuncationUrl", "http://203.0.113.20:8089/kwords/setProuncation");
	}
}

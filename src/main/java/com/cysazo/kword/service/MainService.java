/*
 * Every public method names a URL, a JsonUtils parser and its own form fields as key-value pairs,
 * and hands them to call. call builds the form with the shared request first, posts it through
 * NetUtils.post, parses the answer text and logs the result code. Any exception along the way, a
 * non-200 status included, ends in null, so callers must check the result before they read it.
 */
package com.cysazo.kword.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.cysazo.kword.data.inf.RequestCommonContext;
import com.cysazo.kword.data.inf.Result;
import com.cysazo.kword.entity.AnswerResult;
import com.cysazo.kword.utils.JsonUtils;
import com.cysazo.kword.utils.NetUtils;
import com.cysazo.kword.utils.StringUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the business server. Each call POSTs the shared request, as JsonUtils.RequestToJson
 * writes it, under "request", and its own arguments beside it, to the URL that StringUtils builds;
 * dates go as milliseconds, as the server sends them.
 * It returns what the matching JsonUtils parser makes of the answer, or null when the server
 * cannot be reached or answers with an error.
 */
public class MainService {

	public static Result Login(Context context, RequestCommonContext request) {
		return call(StringUtils.getLoginUrl(), request, JsonUtils::parseLoginJson);
	}

	public static Result createRole(Context context, RequestCommonContext request, String roleCode) {
		return call(StringUtils.getCreateRoleUrl(), request, JsonUtils::parseCreateRoleJson, "roleCode", roleCode);
	}

	public static Result getBooksInfo(Context context, RequestCommonContext request) {
		return call(StringUtils.getGetBooksInfoUrl(), request, JsonUtils::parseGetBooksInfoResultJson);
	}

	public static Result detectBooksUpdate(Context context, RequestCommonContext request, String bookCode,
			String version) {
		// Wrapped in a lambda because this parser also needs the Context; the others take only the
		// answer text.
		return call(StringUtils.getBookUpdateUrl(), request, answer -> JsonUtils.parseDetectBooksUpdateResultJson(context, answer), "bookCode", bookCode, "version", version);
	}

	public static Result getNextWords(Context context, RequestCommonContext request, String bookCode, int num) {
		// Every form value is a String, so num goes as its decimal text: 20 is sent as "20".
		return call(StringUtils.getGetNextWordsUrl(), request, JsonUtils::parseGetNextWordsResultJson, "bookCode", bookCode, "num", String.valueOf(num));
	}

	public static Result submitAnswerResult(Context context, RequestCommonContext request, AnswerResult answerResult) {
		// The AnswerResult goes as one JSON string in the answerResult field; the Gson built here
		// writes each Date as its milliseconds, which DateDeserializerUtils reads back as a
		// number.
		return call(StringUtils.getSubmitAnswerResultUrl(), request, JsonUtils::parseSubmitAnswerResultJson, "answerResult",
				new GsonBuilder().registerTypeAdapter(Date.class,
						(JsonSerializer<Date>) (date, type, c) -> new JsonPrimitive(date.getTime())).create()
						.toJson(answerResult));
	}

	public static Result getStudyProfile(Context context, RequestCommonContext request, String bookCode) {
		return call(StringUtils.getGetStudyProfileUrl(), request, JsonUtils::parseGetStudyProfileJson, "bookCode", bookCode);
	}

	public static Result getMasterWords(Context context, RequestCommonContext request, String bookCode) {
		return call(StringUtils.getMasteredWordsUrl(), request, JsonUtils::parseGetMasteredWordsResultJson, "bookCode", bookCode);
	}

	public static Result getKickBackWordResult(Context context, RequestCommonContext request, String word,
			String bookCode) {
		return call(StringUtils.getKickBackWordUrl(), request, JsonUtils::parseKickBackWordResultJson, "word", word, "bookCode", bookCode);
	}

	public static Result getGetErrorExamsWords(Context context, RequestCommonContext request, String bookCode) {
		return call(StringUtils.getGetErrorExamsWordsUrl(), request, JsonUtils::parseGetErrorExamsWordsResultJson, "bookCode", bookCode);
	}

	public static Result getAnswerErrorExam(Context context, RequestCommonContext request, String word,
			String bookCode) {
		return call(StringUtils.getAnswerErrorExamUrl(), request, JsonUtils::parseAnswerErrorExamResultJson, "word", word, "bookCode", bookCode);
	}

	public static Result getReportErrorExamResult(Context context, RequestCommonContext request, String total,
			String correct, String rate, String bookCode) {
		// The four values are sent exactly as given; nothing here checks that rate agrees with
		// correct and total.
		return call(StringUtils.getReportErrorExamResultUrl(), request, JsonUtils::parseReportErrorExamResultJson, "total", total, "correct", correct,
				"rate", rate, "bookCode", bookCode);
	}

	/**
	 * month is "yyyy-MM"; the answer lists the days of that month on which the role studied.
	 */
	public static Result EveryMonthStatic(Context context, RequestCommonContext request, String month) {
		return call(StringUtils.getEveryMonthStaticUrl(), request, JsonUtils::parseEveryDayStaticResultJson, "month", month);
	}

	/**
	 * Takes request before context, the reverse of the other methods.
	 */
	public static Result getProuncation(RequestCommonContext request, Context context, String bookCode) {
		return call(StringUtils.getProuncationUrl(), request, JsonUtils::parseCorrectedProuncationJson, "bookCode", bookCode);
	}

	/**
	 * Lets each public method pass its parser as a method reference or lambda; call catches any
	 * unchecked exception the parser throws.
	 */
	private interface Parser {
		Result parse(String answer);
	}

	/**
	 * params are flat pairs, key then value, as in ("bookCode", code, "num", "20"); an odd count
	 * throws ArrayIndexOutOfBoundsException before anything is sent, because the loop runs outside
	 * the try.
	 */
	private static Result call(String url, RequestCommonContext request, Parser parser, String... params) {
		// Insertion order is kept, so the body lists request first and the other fields in
		// argument order; a param named "request" would replace the shared one.
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("request", JsonUtils.RequestToJson(request));
		for (int i = 0; i < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		try {
			// The try covers both the post and the parse, so a timeout, a non-200 status and a
			// parser failure all end in the catch.
			Result result = parser.parse(NetUtils.post(url, form));
			Log.i("MainService", url + ": " + (result == null ? null : result.getResultCode()));
			return result;
		} catch (Exception e) {
			Log.e("MainService", url + ": " + e);
			// A null result cannot tell a network failure from an unreadable answer.
			return null;
		}
	}
}

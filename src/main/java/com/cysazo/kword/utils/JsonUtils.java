/*
 * Turns request objects into JSON and JSON replies into result objects with Gson, using a static
 * method for each reply class. Each call builds a fresh Gson, so calls share no state and need no
 * setup or ordering. The parse methods differ only in the target class and in whether Date fields
 * are handled by DateDeserializerUtils with a LONG date style. Gson returns null for a null or
 * empty input string and throws JsonSyntaxException on malformed JSON, so callers must handle both
 * outcomes.
 */
package com.cysazo.kword.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysazo.kword.data.inf.AnswerErrorExamResult;
import com.cysazo.kword.data.inf.CorrectedProuncationResult;
import com.cysazo.kword.data.inf.CreateRoleResult;
import com.cysazo.kword.data.inf.DetectBooksUpdateResult;
import com.cysazo.kword.data.inf.EveryDayStaticResult;
import com.cysazo.kword.data.inf.GetBooksInfoResult;
import com.cysazo.kword.data.inf.GetErrorExamsWordsResult;
import com.cysazo.kword.data.inf.GetMasteredWordsResult;
import com.cysazo.kword.data.inf.GetNextWordsResult;
import com.cysazo.kword.data.inf.GetStudyProfileResult;
import com.cysazo.kword.data.inf.GetSystemMessageResult;
import com.cysazo.kword.data.inf.KickBackWordResult;
import com.cysazo.kword.data.inf.LoginResult;
import com.cysazo.kword.data.inf.ReportErrorExamResult;
import com.cysazo.kword.data.inf.RequestCommonContext;
import com.cysazo.kword.data.inf.Result;
import com.cysazo.kword.data.inf.SoftWareEditionResult;
import com.cysazo.kword.data.inf.SubmitAnswerResult;
import com.cysazo.kword.data.inf.SubmitOrGetRoleProfileResult;
import com.cysazo.kword.data.inf.SubmitStudyPlanResult;

import java.text.DateFormat;
import java.util.Date;

public class JsonUtils {

    /**
     * Serialises with Gson defaults: fields holding null are left out of the output, and Date
     * fields use the default format because no Date adapter is registered here.
     */
    public static String RequestToJson(RequestCommonContext inf) {

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        final String str = gson.toJson(inf);

        return str;
    }

    /**
     * Date fields in the login reply go through DateDeserializerUtils; a key missing from the JSON
     * leaves its field at the Java default.
     */
    public static LoginResult parseLoginJson(final String str) {

        GsonBuilder builder = new GsonBuilder();

        // registerTypeAdapter and setDateFormat both return the same builder, so configuration and
        // create() form one chain.
        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializerUtils()).setDateFormat(
                DateFormat.LONG).create();

        LoginResult lr = gson.fromJson(str, LoginResult.class);

        return lr;
    }

    /**
     * Uses the same Date setup as parseLoginJson, applied to the role-creation reply.
     */
    public static CreateRoleResult parseCreateRoleJson(final String str) {

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializerUtils()).setDateFormat(
                DateFormat.LONG).create();

        CreateRoleResult object = gson.fromJson(str, CreateRoleResult.class);

        return object;
    }

    /**
     * Plain Gson with no Date adapter, so any Date field in this reply would use Gson's default
     * date parsing.
     */
    public static GetSystemMessageResult parseGetSystemMessageJson(final String str) {

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        GetSystemMessageResult object = gson.fromJson(str, GetSystemMessageResult.class);

        return object;
    }

    /**
     * Study profile replies use the custom Date handling, like the login and role replies.
     */
    public static GetStudyProfileResult parseGetStudyProfileJson(final String str) {

        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializerUtils()).setDateFormat(
                DateFormat.LONG).create();

        GetStudyProfileResult object = gson.fromJson(str, GetStudyProfileResult.class);
        return object;
    }

    /**
     * Book information replies also carry Date fields through DateDeserializerUtils.
     */
    public static GetBooksInfoResult parseGetBooksInfoResultJson(final String str) {

        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializerUtils()).setDateFormat(
                DateFormat.LONG).create();

        GetBooksInfoResult object = gson.fromJson(str, GetBooksInfoResult.class);
        return object;
    }

    /**
     * Parses the same type as parseBooksUpdateResultJson with the same default Gson, so both give
     * the same result for the same string.
     */
    public static DetectBooksUpdateResult parseDetectBooksUpdateResultJson(final Context context, final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        DetectBooksUpdateResult object = gson.fromJson(str, DetectBooksUpdateResult.class);
        return object;
    }

    /**
     * Plain Gson with no naming policy, so JSON keys must match the field names of
     * SubmitStudyPlanResult exactly.
     */
    public static SubmitStudyPlanResult parseSubmitStudyPlanResultJson(final Context context, final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        SubmitStudyPlanResult object = gson.fromJson(str, SubmitStudyPlanResult.class);
        return object;
    }

    public static SubmitOrGetRoleProfileResult parseSubmitOrGetRoleProfileResultJson(final Context context,
            final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        SubmitOrGetRoleProfileResult object = gson.fromJson(str, SubmitOrGetRoleProfileResult.class);
        return object;
    }

    /**
     * Keys in the reply that have no matching field are ignored, and fields with no matching key
     * stay at their defaults.
     */
    public static SubmitAnswerResult parseSubmitAnswerResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        SubmitAnswerResult object = gson.fromJson(str, SubmitAnswerResult.class);
        return object;
    }

    public static GetNextWordsResult parseGetNextWordsResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        GetNextWordsResult object = gson.fromJson(str, GetNextWordsResult.class);
        return object;
    }

    public static GetMasteredWordsResult parseGetMasteredWordsResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        GetMasteredWordsResult object = gson.fromJson(str, GetMasteredWordsResult.class);
        return object;
    }

    public static GetErrorExamsWordsResult parseGetErrorExamsWordsResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        GetErrorExamsWordsResult object = gson.fromJson(str, GetErrorExamsWordsResult.class);
        return object;
    }

    public static AnswerErrorExamResult parseAnswerErrorExamResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        AnswerErrorExamResult object = gson.fromJson(str, AnswerErrorExamResult.class);
        return object;
    }

    public static ReportErrorExamResult parseReportErrorExamResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        ReportErrorExamResult object = gson.fromJson(str, ReportErrorExamResult.class);
        return object;
    }

    public static KickBackWordResult parseKickBackWordResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        KickBackWordResult object = gson.fromJson(str, KickBackWordResult.class);
        return object;
    }

    /**
     * Gives the same result as parseDetectBooksUpdateResultJson for the same string, without the
     * Context argument.
     */
    public static DetectBooksUpdateResult parseBooksUpdateResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        DetectBooksUpdateResult object = gson.fromJson(str, DetectBooksUpdateResult.class);
        return object;
    }

    /**
     * Daily statistics replies use the custom Date handling, like parseLoginJson.
     */
    public static EveryDayStaticResult parseEveryDayStaticResultJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializerUtils()).setDateFormat(
                DateFormat.LONG).create();

        EveryDayStaticResult object = gson.fromJson(str, EveryDayStaticResult.class);
        return object;
    }

    public static SoftWareEditionResult parseSoftWareEditionJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        SoftWareEditionResult object = gson.fromJson(str, SoftWareEditionResult.class);
        return object;
    }

    public static CorrectedProuncationResult parseCorrectedProuncationJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        CorrectedProuncationResult object = gson.fromJson(str, CorrectedProuncationResult.class);
        return object;
    }

    /**
     * Parses into the base Result class, so only the fields declared on Result are filled and
     * every other key in the reply is ignored.
     */
    public static Result parseSetCorrectedProuncationJson(final String str) {
        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        Result object = gson.fromJson(str, Result.class);
        return object;
    }

}

/*
 * Answers the business data interface with fixed, in-process data instead of reaching a server.
 * Most public methods follow one pattern: they check the request context with JUnit asserts, block
 * for half a second in sleep, then build a result object with code 1 and canned content. The class
 * has no fields, so calls share no state and may come in any order. Login is the only such method
 * that does not need a user id; the others use assertPreRequired, which also needs one.
 */
package com.cysazo.kword.data.service;

import android.content.Context;

import com.cysazo.kword.data.inf.BusinessDataInf;
import com.cysazo.kword.data.inf.CreateRoleResult;
import com.cysazo.kword.data.inf.DetectBooksUpdateResult;
import com.cysazo.kword.data.inf.GetBooksInfoResult;
import com.cysazo.kword.data.inf.GetNextWordsResult;
import com.cysazo.kword.data.inf.GetSystemMessageResult;
import com.cysazo.kword.data.inf.LoginResult;
import com.cysazo.kword.data.inf.RequestCommonContext;
import com.cysazo.kword.data.inf.Result;
import com.cysazo.kword.data.inf.SubmitAnswerResult;
import com.cysazo.kword.data.inf.SubmitOrGetRoleProfileResult;
import com.cysazo.kword.data.inf.SubmitStudyPlanResult;
import com.cysazo.kword.entity.AnswerResult;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.entity.Honor;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.ServiceAddress;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.entity.SystemMessage;
import com.cysazo.kword.entity.WordSeq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import junit.framework.Assert;

public class MockBusinessDataService implements BusinessDataInf {

    public Result net_login(RequestCommonContext context){
        return null;
    }
    @Override
    public Result login(RequestCommonContext context) {
        // These asserts throw an assertion error on the first null field, so an incomplete context
        // fails the call before any delay or result is built. The user id is not checked here,
        // unlike in assertPreRequired.
        Assert.assertNotNull(context);
        Assert.assertNotNull(context.getAppCode());
        Assert.assertNotNull(context.getRequestId());
        Assert.assertNotNull(context.getTVId());

        sleep();
        LoginResult loginResult = new LoginResult();
        loginResult.setResultCode(1);

        // The four role definitions from createRoleDefinitions reach the client through login.
        // createRole later looks up the chosen code among the same four codes.
        ArrayList<RoleDefinition> rds = createRoleDefinitions();
        loginResult.setRoleDefinitions(rds);

        ServiceAddress sa = new ServiceAddress();
        sa.setBusinessServiceBaseUrl("http://127.0.0.1:8080/");
        sa.setUpdateServiceUrl("");
        sa.setResourceServiceBaseUrl("http://127.0.0.1:8080/");
        loginResult.setServiceAddress(sa);

        // The user copies the app code and TV id from the request context. Every other field is a
        // constant, and both timestamps are the moment of the call.
        ClientUser user = new ClientUser();
        user.setAccount("userAccount1");
        user.setAppCode(context.getAppCode());
        user.setId(new Long("12334"));
        user.setNickName("nickname1");
        user.setPassword("pwd1");
        user.setStatus(1);
        user.setType(2);
        user.setTimeUnRegisted(new Date());
        user.setTimeRegisted(new Date());
        user.setTvId(context.getTVId());
        user.setUserId("myUserId");
        loginResult.setUser(user);
        loginResult.setUserToken("123456");
        return loginResult;
    }

    /**
     * A new list and new objects are built on each call, so callers may change what they get back
     * without affecting later calls. The codes a111 to a444 are the only values createRole can
     * resolve.
     */
    private ArrayList<RoleDefinition> createRoleDefinitions() {
        ArrayList<RoleDefinition> rds = new ArrayList<RoleDefinition>();
        RoleDefinition roleDefinition1 = new RoleDefinition();
        roleDefinition1.setCode("a111");
        roleDefinition1.setIcon("http://www.sbtfun.com/files/comic_tiger_clipart_tiger_head.gif");
        roleDefinition1.setName("小猪");

        RoleDefinition roleDefinition2 = new RoleDefinition();
        roleDefinition2.setCode("a222");
        roleDefinition2.setIcon("http://aux.iconpedia.net/uploads/1089545163.png");
        roleDefinition2.setName("小老虎");

        RoleDefinition roleDefinition3 = new RoleDefinition();
        roleDefinition3.setCode("a333");
        roleDefinition3.setIcon("http://tux.crystalxp.net/png/eniavlys-chick-tux-20411.png");
        roleDefinition3.setName("小企鹅");

        RoleDefinition roleDefinition4 = new RoleDefinition();
        roleDefinition4.setCode("a444");
        roleDefinition4.setIcon("http://thedragonportal.eu/Dragon.gif");
        roleDefinition4.setName("龙");

        rds.add(roleDefinition1);
        rds.add(roleDefinition2);
        rds.add(roleDefinition3);
        rds.add(roleDefinition4);
        return rds;
    }

    @Override
    public Result createRole(RequestCommonContext context, String roleDefinitionCode) {
        assertPreRequired(context);
        Assert.assertNotNull(roleDefinitionCode);
        sleep();

        CreateRoleResult result = new CreateRoleResult();
        result.setResultCode(1);

        // The role is attached to the result before it is filled in; the setters below still reach
        // it through the shared reference.
        ClientRole clientRole = new ClientRole();
        result.setRole(clientRole);
        clientRole.setRoleDefinitionCode(roleDefinitionCode);
        clientRole.setAppCode("kwe");
        clientRole.setCreateDate(new Date());
        clientRole.setId(new Long(2322432));

        // Matches the requested code against the fixed definitions and stops at the first hit. For
        // an unknown code, such as "a999", the loop finds nothing and the role keeps no
        // definition, but the call still reports code 1.
        ArrayList<RoleDefinition> rds =createRoleDefinitions();
        for (RoleDefinition rd: rds) {
            if (rd.getCode().equals(roleDefinitionCode)) {
                clientRole.setRoleDefinition(rd);
                break;
            }
        }

        return result;
    }

    /**
     * Shared precondition for every method but login: the context, app code, request id, TV id and
     * user id must all be non-null, otherwise an assertion error ends the call.
     */
    private void assertPreRequired(RequestCommonContext context) {
        Assert.assertNotNull(context);
        Assert.assertNotNull(context.getAppCode());
        Assert.assertNotNull(context.getRequestId());
        Assert.assertNotNull(context.getTVId());
        Assert.assertNotNull(context.getUserId());
        Assert.assertNotNull(context.getTVId());
    }

    @Override
    public Result getSystemMessage(RequestCommonContext context) {
        assertPreRequired(context);
        sleep();
        GetSystemMessageResult result = new GetSystemMessageResult();
        result.setResultCode(1);
        String[] messages = {"背单词获教育部认可,推荐全国中小学使用", "新增加中小学教育教材分类", "每新掌握一题经验值提高5分"};
        SystemMessage sm = new SystemMessage();
        result.setSystemMessage(sm);
        sm.setMessages(Arrays.asList(messages));
        sm.setProduceIntro("视云单词达人产品.................");

        // Five experience rules keyed by name. Forgetting a word is the only negative value, and
        // the online-minutes threshold is 20.
        Map<String, Integer> rules = new HashMap<String,Integer>();
        rules.put("experienceAddedForExamOneQuestionPassed",1);
        rules.put("experienceAddedForForgetOneWord",-1);
        rules.put("experienceAddedForMasterOneWord",1);
        rules.put("experienceAddedForOnlineOneMinute",1);
        rules.put("experienceThreSholdForOnlineMinutes",20);
        sm.setRules(rules);
        return result;
    }




    @Override
    public Result getBooksInfo(RequestCommonContext context) {
        assertPreRequired(context);
        sleep();
        GetBooksInfoResult result = new GetBooksInfoResult();
        result.setResultCode(1);

        // The list is attached to the result first and filled in place below. This builds three
        // categories (i = 0..2), each with three books (k = 6..8), nine books in total.
        ArrayList<BookCategory> bcs = new ArrayList<BookCategory>();
        result.setBookCategorys(bcs);
        for (int i = 0 ; i < 3 ; i++){
            BookCategory bc = new BookCategory();
            bc.setCode("bookCategory" + i);
            bc.setCreateDate(new Date());
            bc.setDesc("教材分类说明"+i);
            bc.setId(new Long(i));
            bc.setLevel(i);
            bc.setName("教材分类名称"+i);
            bc.setStatus(1);

            bc.setBooks(new ArrayList<Book>());
            for(int k = 6 ; k< 9; k++) {
                Book b = new Book();
                b.setBookCategoryCode(bc.getCode());
                b.setBookDesc("教材说明"+i + "_" + k);
                b.setCode(i + "_" + k);
                b.setCreateDate(new Date());
                // Book ids mix both loop indices as i * 1000 + k, which keeps them distinct. For
                // example, category 2 and k = 7 give id 2007, code "2_7" and level 7.
                b.setId(new Long(i * 1000 + k));
                b.setLevel(k);
                b.setName("教材名称"+i + "_" + k);
                b.setReserve("");
                b.setStatus(1);
                bc.getBooks().add(b);
            }

            bcs.add(bc);
        }

        return result;
    }

    @Override
    public Result detectBooksUpdate(RequestCommonContext context, String bookCode){
        assertPreRequired(context);
        Assert.assertNotNull(bookCode);
        sleep();
        DetectBooksUpdateResult result=new DetectBooksUpdateResult();
        result.setResultCode(1);
        // Whatever book code is passed, the result reports that an update is needed and gives the
        // same download URL.
        result.setDownloadUrl("http://www.baidu.com");
        result.setNeedUpdate(true);

        return result;
    }

    @Override
    public Result submitStudyPlan(RequestCommonContext context, StudyPlan studyPlan){
        assertPreRequired(context);
        Assert.assertNotNull(studyPlan);
        // The plan must arrive without an id, since the id is assigned here.
        Assert.assertNull(studyPlan.getId());
        sleep();
        SubmitStudyPlanResult result=new SubmitStudyPlanResult();
        result.setResultCode(1);
        // The generator gets a fixed seed of 1000 and is used once, so each call gives the plan
        // the same id value. The caller's own plan object is returned with that id set.
        studyPlan.setId(new Random(1000L).nextLong());
        result.setStudyPlan(studyPlan);

        return result;
    }

    @Override
    public Result submitOrGetRoleProfile(RequestCommonContext context, RoleProfile roleProfile){
        assertPreRequired(context);
        sleep();
        SubmitOrGetRoleProfileResult result=new SubmitOrGetRoleProfileResult();
        result.setResultCode(1);

        // A non-null profile is treated as a submission: it must carry a title and honors, and it
        // is echoed back unchanged. A null profile is treated as a fetch and gets a new profile
        // with defaults.
        if (roleProfile != null) {
            Assert.assertNotNull(roleProfile.getTitle());
            Assert.assertNotNull(roleProfile.getHonor());
            result.setRoleProfile(roleProfile);
        }else{
            RoleProfile roleProfile1 = new RoleProfile();
            result.setRoleProfile(roleProfile1);

            // Defaults are written only where the new profile still holds 0 or null: experience
            // 234, role id 1234, and a one-element honor list with code "honor1".
            if (roleProfile1.getExperienceValue() == 0 ) {
                roleProfile1.setExperienceValue(234);
            }
            if (roleProfile1.getRoleId() == null) {
                roleProfile1.setRoleId(new Long(1234));
            }

            if (roleProfile1.getHonor() == null ) {
                Honor h = new Honor();
                h.setCode("honor1");
                List<Honor> honors = new ArrayList<Honor>();
                honors.add(h);
                roleProfile1.setHonor(honors);
            }
        }

        return result;
    }

    @Override
    public Result submitAnswerResult(RequestCommonContext context, AnswerResult answerResult){
        assertPreRequired(context);
        // The answer content is only checked for null and is otherwise unused. The result carries
        // nothing but code 1.
        Assert.assertNotNull(answerResult);
        sleep();
        SubmitAnswerResult result = new SubmitAnswerResult();
        result.setResultCode(1);
        return result;
    }

    @Override
    public Result getNextWords(RequestCommonContext context, String bookCode, int num) {
        assertPreRequired(context);
        Assert.assertNotNull(bookCode);
        sleep();
        GetNextWordsResult result = new GetNextWordsResult();
        result.setResultCode(1);

        List<WordSeq> wordSeqs = new ArrayList<WordSeq>();
        result.setWordSeqs(wordSeqs);

        // Builds num identical entries, each with question type 1 and the same word. A num of zero
        // or less skips the loop and returns an empty list; bookCode only has to be non-null.
        for (int i = 0 ; i< num ; i++) {
            WordSeq ws = new WordSeq();
            ws.setQuestionType(1);
            ws.setWord("SomeWord");
            wordSeqs.add(ws);
        }

        return result;
    }
    @Override
    public Result getStudyProfile(RequestCommonContext context,String bookCode){
        return null;
    }

    /**
     * Holds the calling thread for 500 ms to imitate network latency, so these methods should not
     * run on a thread that must stay responsive. If the wait is interrupted, the trace is printed
     * and the method returns early. The interrupt status stays cleared, because catching
     * InterruptedException clears it.
     */
    private void sleep() {

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a service and a context with app code, request id and TV id, the three fields login
     * checks, but calls nothing on them.
     */
    public void testLogin(Context ct){
        MockBusinessDataService mockBusinessDataService = new MockBusinessDataService();
        RequestCommonContext rcc = new RequestCommonContext();
        rcc.setAppCode("kwe");
        rcc.setRequestId("abddfdsfdss");
        rcc.setTVId("ie23223ferre");
    }

    /**
     * Static, so it needs no service instance. Each call returns a new, modifiable list of the
     * same eleven words in the same order.
     */
    public static ArrayList<String> getMasterWords(){
        ArrayList<String> words = new ArrayList<String>();
        words.add("abuse");
        words.add("academic");
        words.add("accent");
        words.add("access");
        words.add("accompany");
        words.add("accordance");
        words.add("clerk");
        words.add("climate");
        words.add("colleague");
        words.add("communism");
        words.add("compass");
        return words;
    }
}

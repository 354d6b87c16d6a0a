/*
 * Declares the backend operations the client can request, each taking the shared
 * RequestCommonContext plus call-specific arguments and returning a base Result whose concrete
 * subtype the implementation chooses.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.AnswerResult;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.StudyPlan;

public interface BusinessDataInf {
	public Result createRole(RequestCommonContext requestCommonContext,  String roleCode);

	public Result login(RequestCommonContext requestCommonContext);
	
	public Result getBooksInfo(RequestCommonContext requestCommonContext);


	
	public Result detectBooksUpdate(RequestCommonContext requestCommonContext,String bookCode);
	
	
	/**
	 * The tag is a plain string; its accepted values are defined by the implementation.
	 */
	public Result getStudyProfile(RequestCommonContext requestCommonContext,String tag);
	
	public Result submitOrGetRoleProfile(RequestCommonContext requestCommonContext,RoleProfile roleProfile);
	public Result submitStudyPlan(RequestCommonContext requestCommonContext,StudyPlan studyPlan);
	public Result getNextWords(RequestCommonContext requestCommonContext,String bookCode,int pageNum);
	
	
	public Result getSystemMessage(RequestCommonContext requestCommonContext);


	
	public Result submitAnswerResult(RequestCommonContext requestCommonContext,AnswerResult answerResult);
	
}

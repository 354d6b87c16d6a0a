/*
 * Result carrying a StudyPlan, the same type BusinessDataInf.submitStudyPlan accepts as input.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.StudyPlan;

public class SubmitStudyPlanResult extends Result{
	private StudyPlan studyPlan;

	public StudyPlan getStudyPlan() {
		return studyPlan;
	}

	public void setStudyPlan(StudyPlan studyPlan) {
		this.studyPlan = studyPlan;
	} 
}

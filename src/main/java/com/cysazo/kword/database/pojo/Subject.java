/*
 * Mutable pair of text fields for a subject's type and count, both starting as "" rather than
 * null.
 */
package com.cysazo.kword.database.pojo;

/***
 * 科目定义
 */
public class Subject {
	
	private String subjectcount="";
	private String subjecttype="";//科目类型
	
	public String getSubjectcount() {
		return subjectcount;
	}
	public void setSubjectcount(String subjectcount) {
		this.subjectcount = subjectcount;
	}
	public String getSubjecttype() {
		return subjecttype;
	}
	public void setSubjecttype(String subjecttype) {
		this.subjecttype = subjecttype;
	}
	
	
	
}

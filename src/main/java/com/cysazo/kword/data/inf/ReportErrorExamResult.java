/*
 * Result subtype that adds no fields of its own.
 */
package com.cysazo.kword.data.inf;

public class ReportErrorExamResult extends Result {//报告错词
}

/*
 * Result subtype that adds no fields beyond Result.
 */
package com.cysazo.kword.data.inf;

public class SubmitAnswerResult extends Result {// 答题
}

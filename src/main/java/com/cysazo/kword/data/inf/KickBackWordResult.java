/*
 * Result subtype with no fields beyond those of Result.
 */
package com.cysazo.kword.data.inf;

public class KickBackWordResult extends Result {// 踢回生词库
}

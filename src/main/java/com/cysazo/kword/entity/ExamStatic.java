package com.cysazo.kword.entity;

import java.io.Serializable;

/**
 * 错词测验统计 of a book study profile. No screen reads its contents.
 */
public class ExamStatic implements Serializable {
}

/*
 * Serializable holder for two security questions, next to string key constants for the questions,
 * the answers, the current question and the whole object; the final accessors cannot be
 * overridden.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * 密保问题
 *
 */
public class SecretQuestion implements Serializable {

	private static final long serialVersionUID = -5626043007618538631L;

	private String q1, q2;

	public static final String QUESTION_ONE = "q1";
	
	public static final String QUESTION_TWO = "q2";
	
	public static final String ANSWER_ONE = "a1";

	public static final String ANSWER_TWO = "a2";
	
	public static final String CURRENT_QUESTION= "currentQuestion";
	
	public static final String SECRET_QUESTION = "secretQuestion";

	public final String getQ1() {
		return q1;
	}

	public final  String getQ2() {
		return q2;
	}

	public final void setQ1(String q1) {
		this.q1 = q1;
	}

	public final void setQ2(String q2) {
		this.q2 = q2;
	}
}

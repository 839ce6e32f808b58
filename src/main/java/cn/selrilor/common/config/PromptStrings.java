/*
 * Holds the fixed, shared array of prompt question strings offered as choices; the array reference
 * is constant, but its elements can still be changed.
 */
package cn.selrilor.common.config;

/**
 * 提示问题选项
 */
public interface PromptStrings {
	public static String[] prompts = new String[] {
			"我的偶像是谁？",
			"我喜欢的颜色？",
			"我的真实姓名？",
			"我的职业是什么？", 
			"我的爱人叫什么？",
			"我的Email地址是？",
			"我的手机号码是多少？", 
			"对您影响最大的人名字是？",
			"您最熟悉的童年好友名字是？" };
}

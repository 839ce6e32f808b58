/*
 * Source of a phone number, with a check that it may be submitted.
 */
package cn.selrilor.market.helper;

public interface CodeRequestInput {

	boolean isValid();

	String getPhone();

}

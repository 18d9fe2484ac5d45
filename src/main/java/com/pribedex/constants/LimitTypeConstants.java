/*
 * Maps each data set limit operator to its two-digit LIMIT_TYPE_ID code, as stored in the table
 * named above.
 */
package com.pribedex.constants;

/** 
 * data set的limit相关的常量. 
  * <pre>
数据集Limit类型
参数表格: TAP_C_INFO_QUERY_LIMIT_TYPE
参数字段: LIMIT_TYPE_ID
参数描述: 01:>,02:<,03:=,04:!=,05:like,06:in,07:between,08:>=,09:<=
</pre>
 */
public class LimitTypeConstants {

	/** 01:> */
	public static final String MORE_THAN = "01";
	
	/** 02:< */
	public static final String LESS_THAN = "02";
	
	/** 03:= */
	public static final String EQUAL_TO = "03";

	/** 04:!= */
	public static final String NOT_EQUAL_TO = "04";
	
	/** 05:like */
	public static final String LIKE = "05";
	
	/** 07:between */
	public static final String BETWEEN = "07";
	
	/** 06:in */
	public static final String IN = "06";
	
	/** 08:大于等于 */
	public static final String MORE_THAN_OR_EQUAL_TO = "08";
	
	/** 09:小于等于 */
	public static final String LESS_THAN_OR_EQUAL_TO = "09";
	
	
	/**
	 * These three are plain words rather than two-digit codes, so they never collide with the
	 * operator codes above.
	 */
	public static final String SHOW_OPER = "show";
	public static final String HIDE_OPER = "hide";
	public static final String OPER_OPER = "operator";
	
}

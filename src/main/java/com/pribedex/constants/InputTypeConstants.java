package com.pribedex.constants;

/** 
 * entity limit 选择中的input type相关的常量. 
  **
	<pre>
参数字段: INPUT_TYPE_ID
参数描述: 01:text,02:list,03:date select,04:year month select,05:year select
</pre>
 
 */
public class InputTypeConstants {

	/** 年份选择 */
	public static final String YEAR_SELECT = "05";
	
	/** 年份月份选择 */
	public static final String YEARMONTH_SELECT = "04";
	
	/** 日期选择 */
	public static final String DATE_SELECT = "03";
	
	/**
	 * These codes are declared out of order, and 06 to 08 are absent from the class's listed code
	 * range.
	 */
	public static final String ORG_TREE = "08";
	
	public static final String CHECKBOX_TREE = "06";
	
	public static final String RADIO_TREE = "07";
	
	/** 文本框 */
	public static final String TEXT = "01";
	
	/** 下拉框选择框 */
	public static final String LIST = "02";
}

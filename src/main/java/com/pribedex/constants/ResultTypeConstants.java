package com.pribedex.constants;

/** 
 * result type 相关的常量. 

数据集record类型
参数表格: TAP_C_RESULT_TYPE
参数字段: RESULT_TYPE_ID
参数描述: 0:record set,1:single record

 */
public class ResultTypeConstants {

	//single record
	public static final String RESULT_TYPE_RECORD = "01";
	
	//record set
	public static final String RESULT_TYPE_RECORDSET = "00";
}

package com.pribedex.constants;

/** 
 * 查询日志状态类型 
 ** <pre>
队列状态
参数表格: TAP_C_QUERY_STATUS_TYPE
参数字段: QUERY_STATUS_TYPE_ID
参数描述: 01:queue;02:running;03:success;04:fail;05:cancel
</pre>
 */
public class QueryStatusTypeConstants {

	//queue状态
	public static final String READY = "01";
	
	//running状态
	public static final String RUNNING = "02";
	
	//success状态
	public static final String SUCCESS = "03";

	//fail状态
	public static final String FAIL = "04";
	
	//cancel状态
	public static final String CANCEL = "05";
}

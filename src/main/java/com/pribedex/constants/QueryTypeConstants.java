package com.pribedex.constants;

/** 
 * 表示查询的方式是online查询还是offline查询
 **<pre>
 查询类型
 参数表格: TAP_C_QUERY_TYPE
 参数字段: QUERY_TYPE_ID
 参数描述: 00:online;01:offline
</pre>
 */
public class QueryTypeConstants {

	//offline查询
	public static final String QUERY_TYPE_OFFLINE = "01";
	
	//online查询
	public static final String QUERY_TYPE_ONLINE = "00";
}

package com.pribedex.constants;

/** 
 * 用户操作动作的类型（例如：登录，查询等）
 <pre>
 日志类型
 参数表格: TAP_C_SYS_LOG_TYPE
 参数字段:LOG_TYPE_ID
 参数描述:01:log in;02:search;03:change
 </pre>
 */
public class SysLogTypeConstants {
	/** 登录 */
	public static final String LOGTYPE_LOGIN="01";
	
	/** 查看 */
	public static final String LOGTYPE_SEARCH="02";
	
	/** 更新 */
	public static final String LOGTYPE_UPDATE="03";
	
	/** 删除 */
	public static final String LOGTYPE_DEL="04";
	
	/** 下载 */
	public static final String LOGTYPE_DOWNLOAD="05";
	
	/** 新建 */
	public static final String LOGTYPE_NEW="06";
	
	/**
	 * 07:log out
	 */
	public static final String LOGTYPE_LOGOUT="07";

}

package com.pribedex.constants;

/** 
 * Entity上定义的“Limit类型”相关的常量. 
  * <pre>
定义了Limit的类型
参数字段: LIMIT_TYPE_ID
参数描述: 01:行级别，00:列级别
</pre>
 */
public class EntityLimitTypeConstants {

	/** 01:行级别 */
	public static final String LIMIT_TYPE_ROW = "01";
	
	/** 00:列级别 */
	public static final String LIMIT_TYPE_COL = "00";
}

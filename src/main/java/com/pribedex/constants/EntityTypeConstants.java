package com.pribedex.constants;

/** 
 * "Entity类型"相关的常量. 
  * <pre>
参数表格: TAP_C_ENTITY_TYPE 
参数字段: ENTITY_TYPE_ID
参数描述: 0:application的entity 1:segment的entity
</pre>
 */
public class EntityTypeConstants {

	/** 0:application的entity */
	public static final String ENTITY_TYPE_APP = "00";
	
	/** 1:segment的entity */
	public static final String ENTITY_TYPE_SEG = "01";
}

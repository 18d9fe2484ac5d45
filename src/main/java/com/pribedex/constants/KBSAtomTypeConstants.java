package com.pribedex.constants;

/** 
 * Atom Type对应的数据库表格是: TAP_C_IND_KBS_ATOM_TYPE<br>
 * 关联的表格字段是: ATOM_TYPE_ID。<br> 
 **
 <pre>
对应的数据库字段描述如下: <br>
 * Atom的KBS的类型: <br>
 * 01:entity,00:module,可能的值有: <br>
 * 00:module<br>
 * 01:entity<br>
</pre>
 */
public class KBSAtomTypeConstants {
	
	/** TAP_C_IND_KBS_ATOM_TYPE 中 KBS的砖的类型是: 01:entity */
	public static final String IND_KBS_ATOM_TYPE_ENTITY = "01";
	
	/** TAP_C_IND_KBS_ATOM_TYPE 中 KBS的砖的类型是: 00:module */
	public static final String IND_KBS_ATOM_TYPE_MODULE = "00";

}

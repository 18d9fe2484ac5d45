package com.pribedex.constants;

/** 
 * SQL Type 相关的常量. 
 <pre>
00: SQL
01: Macro
</pre>	
 */
public class SqlTypeConstants {

	//SQL
	public static final String SQL = "00";
	
	//MACRO
	public static final String MACRO = "01";
	
}

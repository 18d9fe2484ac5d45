package com.pribedex.constants;

/** 
 * <pre>
 * 对应表格 TAP_C_MODULE_TYPE.  
 * 表示模块的类型.
 * 
 * <br>
 * 00:general <br>
 * 01:olap <br>
 * 02:cognos reportnet <br>
 * 03:brio webi <br>
 * 04:brio crystal <br>
 * 05:mstr <br>
 * 06:brio OLAP <br> 
</pre> 
 */
public class ModuleTypeConstants {

	/**
	 * The ids are zero-padded two-digit strings matching TAP_C_MODULE_TYPE, so "0" never equals
	 * "00".
	 */
	public static final String GENERAL_MODULE_TYPE = "00";
	public static final String OLAP_MODULE_TYPE = "01";
	public static final String COGNOS_REPORTNET_MODULE_TYPE = "02";
	public static final String BRIO_WEBI_MODULE_TYPE = "03";
	public static final String BRIO_CRYSTAL_MODULE_TYPE = "04";
	public static final String MSTR_MODULE_TYPE = "05";
	public static final String BRIO_OLAP_MODULE_TYPE = "06";
}

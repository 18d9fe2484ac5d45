package com.pribedex.constants;

/**
 * {@link ParameterConstants} <br>
 * 表示 Parameter表格 TAP_C_SYS_PARAMETER
 */
public class ParameterConstants {

	/**
	 * 00:direct link
	 */
	public static final String DEFAULT_PASS_PARA_ID="00";
	
	/**
	 * 01:offline file & database
	 */
	public static final String OFFLINE_FILE_DATABASE="01";
	
	/**
	 * 02:offline file & directory
	 */
	public static final String OFFLINE_FILE_DIRECTORY="02";
	
	/**
	 * 03:use with TPIF
	 */
	public static final String USE_WITH_TPIF_PARA_ID="03";
	
	/**
	 * 04:year period
	 */
	public static final String YEAR_PERIOD="04";

	/**
	 * 1:yes
	 */
	public static final String PARAM_YES="1";
	
	/**
	 * 0:no
	 */
	public static final String PARAM_NO="0";
	
	/**
	 * 20:Max Download Volume
	 */
	public static String MAX_DOWNLOAD_COUNT_PARA_ID = "20";
	
	/**
	 * 91: 更新 role folder full 表
	 */
	public static final String UPDATE_ROLE_FOLDER_FULL_TABLE = "91";
	
	
	/**
	 * 05: 接口导入用户
	 */
	public static final String CIM_XML_USERRECEIVE_INTERFACE_PARA_ID = "05";

	/**
	 * 04: 接口导入权限
	 */
	public static final String CIM_XML_ROLERECEIVE_INTERFACE_PARA_ID = "04";

	/**
	 * 05: use with SOX
	 */
	public static final String USE_WITH_SOX_PARA_ID = "05";
	
}

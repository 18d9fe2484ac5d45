package com.pribedex.constants;

/** 
 * data set type 相关的常量. 
 ** <pre>
 数据集类型
 参数表格: TAP_C_DATASET_TYPE
 参数字段: SV_DATASET_TYPE_ID
 参数描述: 0:list,1:sql
 </pre>
 */
public class DatasetTypeConstants {

	//0:list
	public static final String DATASET_TYPE_LIST = "00";
	
	//1:sql
	public static final String DATASET_TYPE_SQL = "01";
	
}

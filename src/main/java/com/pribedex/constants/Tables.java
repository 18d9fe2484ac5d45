package com.pribedex.constants;

/**
 * All Tables that to access. <br>
 * 数据库表名常量.
 */
public interface Tables {

	/** 表格 <b>TAP_C_APPLICATION</b> */
	public static final String TAP_C_APPLICATION = "TAP_C_APPLICATION";

	/** 表格 <b>TAP_C_APP_MODULE</b> */
	public static final String TAP_C_APP_MODULE = "TAP_C_APP_MODULE";

	/** 表格 <b>TAP_C_BRANCH</b> */
	public static final String TAP_C_BRANCH = "TAP_C_BRANCH";

	/** 表格 <b>TAP_C_COMP_DIM</b> */
	public static final String TAP_C_COMP_DIM = "TAP_C_COMP_DIM";

	/** 表格 <b>TAP_C_DB</b> */
	public static final String TAP_C_DB = "TAP_C_DB";

	/** 表格 <b>TAP_C_DBC_COLUMN</b> */
	public static final String TAP_C_DBC_COLUMN = "TAP_C_DBC_COLUMN";

	/** 表格 <b>TAP_C_DBC_COLUMN_TYPE</b> */
	public static final String TAP_C_DBC_COLUMN_TYPE = "TAP_C_DBC_COLUMN_TYPE";

	/** 表格 <b>TAP_C_DBC_TABLE</b> */
	public static final String TAP_C_DBC_TABLE = "TAP_C_DBC_TABLE";

	/** 表格 <b>TAP_C_DIM</b> */
	public static final String TAP_C_DIM = "TAP_C_DIM";

	/** 表格 <b>TAP_C_DIM_VALUE</b> */
	public static final String TAP_C_DIM_VALUE = "TAP_C_DIM_VALUE";

	/** 表格 <b>TAP_C_ENTITY_TYPE</b> */
	public static final String TAP_C_ENTITY_TYPE = "TAP_C_ENTITY_TYPE";

	/** 表格 <b>TAP_C_INFO_BIZ_ATOM</b> */
	public static final String TAP_C_INFO_BIZ_ATOM = "TAP_C_INFO_BIZ_ATOM";

	/** 表格 <b>TAP_C_INFO_BIZ_ATOM_CODE</b> */
	public static final String TAP_C_INFO_BIZ_ATOM_CODE = "TAP_C_INFO_BIZ_ATOM_CODE";

	/** 表格 <b>TAP_C_INFO_BIZ_ATOM_INPUT_TYPE</b> */
	public static final String TAP_C_INFO_BIZ_ATOM_INPUT_TYPE = "TAP_C_INFO_BIZ_ATOM_INPUT_TYPE";

	/** 表格 <b>TAP_C_INFO_BIZ_ENTITY</b> */
	public static final String TAP_C_INFO_BIZ_ENTITY = "TAP_C_INFO_BIZ_ENTITY";

	/** 表格 <b>TAP_C_INFO_BIZ_ENTITY_LIMIT</b> */
	public static final String TAP_C_INFO_BIZ_ENTITY_LIMIT = "TAP_C_INFO_BIZ_ENTITY_LIMIT";

	/** 表格 <b>TAP_C_INFO_BIZ_ENTITY_REL</b> */
	public static final String TAP_C_INFO_BIZ_ENTITY_REL = "TAP_C_INFO_BIZ_ENTITY_REL";

	/** 表格 <b>TAP_C_INFO_BIZ_MAP</b> */
	public static final String TAP_C_INFO_BIZ_MAP = "TAP_C_INFO_BIZ_MAP";

	/** 表格 <b>TAP_C_INFO_ENTITY_REL_TYPE</b> */
	public static final String TAP_C_INFO_ENTITY_REL_TYPE = "TAP_C_INFO_ENTITY_REL_TYPE";

	/** 表格 <b>TAP_C_INFO_QUERY_LIMIT_TYPE</b> */
	public static final String TAP_C_INFO_QUERY_LIMIT_TYPE = "TAP_C_INFO_QUERY_LIMIT_TYPE";

	/** 表格 <b>TAP_C_KBS_DRILL_LIMIT</b> */
	public static final String TAP_C_KBS_DRILL_LIMIT = "TAP_C_KBS_DRILL_LIMIT";

	/** 表格 <b>TAP_C_MODULE</b> */
	public static final String TAP_C_MODULE = "TAP_C_MODULE";

	/** 表格 <b>TAE_FUNC</b> */
	public static final String TAP_C_MODULE_FUNC = "TAE_FUNC";

	/** 表格 <b>TAP_C_MODULE_TYPE</b> */
	public static final String TAP_C_MODULE_TYPE = "TAP_C_MODULE_TYPE";

	/** 表格 <b>TAP_C_QUERY_PRIORITY</b> */
	public static final String TAP_C_QUERY_PRIORITY = "TAP_C_QUERY_PRIORITY";

	/** 表格 <b>TAP_C_QUERY_STATUS_TYPE</b> */
	public static final String TAP_C_QUERY_STATUS_TYPE = "TAP_C_QUERY_STATUS_TYPE";

	/** 表格 <b>TAP_C_QUERY_UNIT</b> */
	public static final String TAP_C_QUERY_UNIT = "TAP_C_QUERY_UNIT";

	/** 表格 <b>TAP_C_QUERY_UNIT_LIMIT</b> */
	public static final String TAP_C_QUERY_UNIT_LIMIT = "TAP_C_QUERY_UNIT_LIMIT";

	/** 表格 <b>TAP_C_ROLE</b> */
	public static final String TAP_C_ROLE = "TAP_C_ROLE";

	/** 表格 <b>TAP_C_ROLE_DIM</b> */
	public static final String TAP_C_ROLE_DIM = "TAP_C_ROLE_DIM";

	/** 表格 <b>TAP_C_ROLE_FOLDER</b> */
	public static final String TAP_C_ROLE_FOLDER = "TAP_C_ROLE_FOLDER";

	/** 表格 <b>TAP_C_ROLE_MODULE_FUNC</b> */
	public static final String TAP_C_ROLE_MODULE_FUNC = "TAP_C_ROLE_MODULE_FUNC";

	/** 表格 <b>TAP_C_SYS_PARAMETER</b> */
	public static final String TAP_C_SYS_PARAMETER = "TAP_C_SYS_PARAMETER";

	/** 表格 <b>TAP_C_USER</b> */
	public static final String TAP_C_USER = "TAP_C_USER";

	/** 表格 <b>TAP_C_USER_INFO</b> */
	public static final String TAP_C_USER_INFO = "TAP_C_USER_INFO";

	/** 表格 <b>TAP_C_QUERY_TYPE</b> */
	public static final String TAP_C_QUERY_TYPE = "TAP_C_QUERY_TYPE";

	/** 表格 <b>TAP_C_FILTER_DISPLAY_TYPE</b> */
	public static final String TAP_C_FILTER_DISPLAY_TYPE = "TAP_C_FILTER_DISPLAY_TYPE";

	/** 表格 <b>TAP_C_DATASET_TYPE</b> */
	public static final String TAP_C_DATASET_TYPE = "TAP_C_DATASET_TYPE";

	/** 表格 <b>TAP_C_RESULT_TYPE</b> */
	public static final String TAP_C_RESULT_TYPE = "TAP_C_RESULT_TYPE";

	/** 表格 <b>EXTEND_COLUMN</b> */
	public static final String EXTEND_COLUMN = "EXTEND_COLUMN";

	/** 表格 <b>TAP_C_BIZ_PROCESS</b> */
	public static final String TAP_C_BIZ_PROCESS = "TAP_C_BIZ_PROCESS";

	/** 表格 <b>TAP_C_BIZ_PROCESS_CONTENT</b> */
	public static final String TAP_C_BIZ_PROCESS_CONTENT = "TAP_C_BIZ_PROCESS_CONTENT";

	/** 表格 <b>TAP_C_BIZ_PROCESS_LOG</b> */
	public static final String TAP_C_BIZ_PROCESS_LOG = "TAP_C_BIZ_PROCESS_LOG";

	/** 表格 <b>TAP_C_IND_TYPE</b> */
	public static final String TAP_C_IND_TYPE = "TAP_C_IND_TYPE";

	/** 表格 <b>TAP_C_IND_KBS_ATOM</b> */
	public static final String TAP_C_IND_KBS_ATOM = "TAP_C_IND_KBS_ATOM";

	/** 表格 <b>TAP_C_IND_KBS_ATOM_TYPE</b> */
	public static final String TAP_C_IND_KBS_ATOM_TYPE = "TAP_C_IND_KBS_ATOM_TYPE";

	/** 表格 <b>TAP_C_MODULE_LIMIT</b> */
	public static final String TAP_C_MODULE_LIMIT = "TAP_C_MODULE_LIMIT";

	/** 表格 <b>TAP_C_MODULE_ATOM_CODE</b> */
	public static final String TAP_C_MODULE_ATOM_CODE = "TAP_C_MODULE_ATOM_CODE";

	/** 表格 <b>TAP_C_SQL_TYPE</b> */
	public static final String TAP_C_SQL_TYPE = "TAP_C_SQL_TYPE";

	/** 表格 <b>TAP_C_DEPARTMENT</b> */
	public static final String TAP_C_DEPARTMENT = "TAP_C_DEPARTMENT";

	/** 表格 <b>TAP_C_SEGMENT</b> */
	public static final String TAP_C_SEGMENT = "TAP_C_SEGMENT";

	/** 表格 <b>TAP_C_FREQ</b> */
	public static final String TAP_C_FREQ = "TAP_C_FREQ";

	/** 表格 <b>TAP_C_SEGMENT_ENTITY_LIMIT</b> */
	public static final String TAP_C_SEGMENT_ENTITY_LIMIT = "TAP_C_SEGMENT_ENTITY_LIMIT";

	/** 表格 <b>TAP_C_SEGMENT_JOURNAL</b> */
	public static final String TAP_C_SEGMENT_JOURNAL = "TAP_C_SEGMENT_JOURNAL";

	/** 表格 <b>TAP_C_SEGMENT_MODULE</b> */
	public static final String TAP_C_SEGMENT_MODULE = "TAP_C_SEGMENT_MODULE";

	/** 表格 <b>TAP_C_MODULE_JOURNAL</b> */
	public static final String TAP_C_MODULE_JOURNAL = "TAP_C_MODULE_JOURNAL";

	/** 表格 <b>TAP_C_SEGMENT_TYPE</b> */
	public static final String TAP_C_SEGMENT_TYPE = "TAP_C_SEGMENT_TYPE";

	/** 表格 <b>TAP_C_SEGMENT_USER</b> */
	public static final String TAP_C_SEGMENT_USER = "TAP_C_SEGMENT_USER";

	/** 表格 <b>TAP_C_SEGMENT_ENTITY</b> */
	public static final String TAP_C_SEGMENT_ENTITY_VIEW = "TAP_C_SEGMENT_ENTITY";
	
	/** 表格 <b>TAP_C_DBC_SEGMENT_TABLE</b> */
	public static final String TAP_C_DBC_SEGMENT_TABLE = "TAP_C_DBC_SEGMENT_TABLE";
	
	/** 表格 <b>TAP_C_SYS_LOG</b> */
	public static final String TAP_C_SYS_LOG = "TAP_C_SYS_LOG";
	
	/** 表格 <b>TAP_C_USERPWD_HIS</b> */
	public static final String TAP_C_USERPWD_HIS = "TAP_C_USERPWD_HIS";
	
	/** 表格 <b>TAP_C_ANNOUCEMENT</b> */
	public static final String TAP_C_ANNOUCEMENT = "TAP_C_ANNOUCEMENT";
	
	/** 表格 <b>TAP_C_CONTENT_BOX</b> */
	public static final String TAP_C_CONTENT_BOX= "TAP_C_CONTENT_BOX";
	
	/** 表格 <b>TAP_C_CUST_LIST</b> */
	public static final String TAP_C_CUST_LIST = "TAP_C_CUST_LIST";
	
	/** 表格 <b>TAP_C_DATASOURCE</b> */
	public static final String TAP_C_DATASOURCE = "TAP_C_DATASOURCE"; 
	
	/** 表格 <b>TAP_C_DYNAMIC_LIST</b> */
	public static final String TAP_C_DYNAMIC_LIST = "TAP_C_DYNAMIC_LIST";
	
	/** 表格 <b>TAP_C_FAVORITE</b> */
	public static final String TAP_C_FAVORITE = "TAP_C_FAVORITE";
	
	/** 表格 <b>TAP_C_FUNC_PAGE</b> */
	public static final String TAP_C_FUNC_PAGE = "TAP_C_FUNC_PAGE";
	
	/** 表格 <b>TAP_C_LAYOUT_PAGE</b> */
	public static final String TAP_C_LAYOUT_PAGE = "TAP_C_LAYOUT_PAGE";
	
	/** 表格 <b>TAP_C_LIST_RESOURCE_ITEM</b> */
	public static final String TAP_C_LIST_RESOURCE_ITEM = "TAP_C_LIST_RESOURCE_ITEM";
	
	/** 表格 <b>TAP_C_PAGE_CONTAINER</b> */
	public static final String TAP_C_PAGE_CONTAINER = "TAP_C_PAGE_CONTAINER";
	
	/** 表格 <b>TAP_C_PAGE_LAYOUT_TEMPLATE</b> */
	public static final String TAP_C_PAGE_LAYOUT_TEMPLATE = "TAP_C_PAGE_LAYOUT_TEMPLATE";
	
	/** 表格 <b>TAP_C_RESOURCE_ITEM</b> */
	public static final String TAP_C_RESOURCE_ITEM = "TAP_C_RESOURCE_ITEM";
	
	/** 表格 <b>TAP_C_ROLE_FOLDER_FULL</b> */
	public static final String TAP_C_ROLE_FOLDER_FULL = "TAP_C_ROLE_FOLDER_FULL";
	
	/** 表格 <b>TAP_C_ROLE_TOOLUSER</b> */
	public static final String TAP_C_ROLE_TOOLUSER = "TAP_C_ROLE_TOOLUSER";
	
	/** 表格 <b>TAP_C_SYS_LOG_TYPE</b> */
	public static final String TAP_C_SYS_LOG_TYPE = "TAP_C_SYS_LOG_TYPE";
	
	/** 表格 <b>TAP_C_SYS_PAGE_UNIT</b> */
	public static final String TAP_C_SYS_PAGE_UNIT = "TAP_C_SYS_PAGE_UNIT";
	
	/** 表格 <b>TAP_C_TPIF_FUNC</b> */
	public static final String TAP_C_TPIF_FUNC = "TAP_C_TPIF_FUNC";
	
	/** 表格 <b>TAP_C_USERPAGELAYOUT</b> */
	public static final String TAP_C_USERPAGELAYOUT = "TAP_C_USERPAGELAYOUT";
	
	/** 表格 <b>TAP_C_USERPAGEUNIT</b> */
	public static final String TAP_C_USERPAGEUNIT = "TAP_C_USERPAGEUNIT";
	
}

package com.pribedex.constants;

/**
 <pre>
显示类型
参数表格: TAP_C_FILTER_DISPLAY_TYPE
参数字段: FILTER_DISPLAY_TYPE_ID
参数描述: 01:行显示,00:列显示
</pre>
 */
public class FilterDisplayTypeConstants {

	//列显示
	public static final String FILTERDISPLAY_TYPE_COL = "00";
	
	//行显示
	public static final String FILTERDISPLAY_TYPE_ROW = "01";
}

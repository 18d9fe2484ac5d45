/*
 * Holds application-wide keys, a date pattern and XML header strings, plus one mutable META-INF
 * path that setMetaInfoDir fills from the servlet context and that stays null until it runs.
 */
package com.pribedex.constants;

import javax.servlet.ServletContext;

public class GlobalConstants {
	
	/** 定义System Parameter在session中的key */
	public static final String SYS_PARAMETER_KEY = "com.pribedex.Parametes";
	
	/** 定义user session key */
	public static final String USER_INFO_KEY = "com.pribedex.UserInfo";
	
	/** 
	 * 数据库相关信息的session key
	 */
	public static final String DBSERVER_INFO_KEY = "com.pribedex.DBServerInfo";
	
	/**
	 * web root 目录下的WEB-INF文件夹的目录
	 */
	public static String DIR_WEBROOT_WEBINF = null;
	
	/**
	 * web root 目录下的META-INF文件夹的目录
	 */
	public static String DIR_WEBROOT_METAINFO = null;

	/**
	 * 设置META-INF文件夹的目录, DIR_WEBROOT_METAINFO
	 */
	public static void setMetaInfoDir(ServletContext context) {
		//realPath就是web目录在磁盘上的绝对路径
		DIR_WEBROOT_METAINFO = context.getRealPath("META-INF");
		
		// The real path is read again so that, for example, C:\app\.\META-INF has its ".\" cut at
		// index 6 and becomes C:\app\META-INF; only the first match past position zero is removed.
		String temp = context.getRealPath("META-INF");
		int index = 0;
		//路径中含有"\.\"时, 去掉其中的".\"
		if((index = temp.indexOf("\\.\\")) > 0){
			DIR_WEBROOT_METAINFO = temp.substring(0, index) + temp.substring(index + 2);
		}
	}
	

	/** 这个是offline时, data source时, file数据源的后缀 */
	public static final String OFFLINEFILE_FIX = ".xls";
	
	
	/** user session中用于存放module相关信息, 供页面使用 */
	public static final String MODULE_KEY = "com.pribedex.MODULE_KEY";
	
	/**
	 * This pattern renders a date as eight digits: year, month, day.
	 */
	public static final String DATE_TYPE = "yyyyMMdd";
	
	/**
	 * The declaration and the content type below both name UTF-8, so they agree when written
	 * together.
	 */
	public static final String XML_INSTRUCTION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static final String XML_CONTENTTYPE = "text/xml;charset=UTF-8";
}

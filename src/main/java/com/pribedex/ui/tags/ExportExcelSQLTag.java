package com.pribedex.ui.tags;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * <li>文件描述: 用于生成导出到Excel的地址
*/
public  class ExportExcelSQLTag extends BodyTagSupport {
	
	/**
	 * Body tag that stores the export data in the session under a unique key and writes a link to
	 * ExportExcelSQLServlet carrying that key.
	 */
	private  Logger logger = Logger.getLogger(ExportExcelSQLTag.class);
	
	private String name = "";
	private String context = "";
	private String contextstring = "";
	private String title = "";
	private String filename = "";
	private String target = "";
	
	private StringBuffer bodyBF = null;
	private HttpServletRequest request = null;
	
	private String excelKey = "";
	private final String EXCEL_SESSION_KEY = "ExcelKey";
	
	private String useIcon = "";
	private String keyId = "";
	private String logName = "";
	
	public ExportExcelSQLTag(){
		super();
		logger.info("ExportExcelTag constructor......");
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}
	/**
	 * @return the contextstring
	 */
	public String getContextstring() {
		return contextstring;
	}
	/**
	 * @param contextstring the contextstring to set
	 */
	public void setContextstring(String contextstring) {
		this.contextstring = contextstring;
	}
	
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @param filename the filename to set
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}
	/**
	 * @param target the target to set
	 */
	public void setTarget(String target) {
		this.target = target;
	}
		
	/*
	 * @param useIcon the useIcon to set
	 */
	public void setUseIcon(String useIcon) {
		this.useIcon = useIcon;
	}	
	
	/**
	 * @return the keyId
	 */
	public String getKeyId() {
		return keyId;
	}
	/**
	 * @param keyId the id to set
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	
	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}	
		
	/**
	* This method is called when the JSP parser encounters the start tag of 
	* this tag. 
	* @return an int value, indicates that the body will be evaluated if normal
	*/
	public int doStartTag() throws JspTagException {
		logger.info("EntityDisplayTag doStartTag()......");
		bodyBF= new StringBuffer();
		// With no name attribute no link is built; doEndTag then prints only the body.
		if(name.length() == 0){
			return EVAL_BODY_INCLUDE;
		}
		
		request = (HttpServletRequest)pageContext.getRequest();

		HashMap sessionMap = new HashMap();
		//取得存储数据属性
		HashMap valueMap =(HashMap ) request.getAttribute(name);
		List contextList = (List) request.getAttribute(context);
		
		sessionMap.put("TABLE_TITLE", title);
		sessionMap.put("TABLE_CONTEXT", contextList);
		sessionMap.put("TABLE_VALUE", valueMap);
		sessionMap.put("TABLE_CONTEXTSTRING", contextstring);
		
		if (logName!=null && !"".equals(logName))
		{
			HashMap logMap =(HashMap ) request.getAttribute(logName);
			sessionMap.put("DOWNLOAD_LOGINFO", logMap);
		}
		//将数据放入Session
		excelKey = request.getRequestURL().toString() + "_excel_" + new Date().getTime();

		// The key ends in the current milliseconds, so the 1 ms pause keeps a second tag on the
		// same page from getting the same key and overwriting this session entry.
		try{
			//休息1毫秒
			Thread.sleep(1);
		}catch(InterruptedException ie){
		}

		// The entry is stored before the data is checked, so it exists even when no link is
		// written below.
		pageContext.getSession().setAttribute(excelKey,sessionMap);
		
		//标题
		List titleList =null;
		String valueSql = "";
		//取得上一步保存的记录集列表和标题列表
		if (valueMap !=null && !valueMap.isEmpty()){
			//读标题
			if(valueMap.containsKey("TITLE"))		
				titleList = (List)valueMap.get("TITLE");
			//读数据
			if(valueMap.containsKey("VALUE"))				
				valueSql = (String)valueMap.get("VALUE");
		}
		// Here VALUE must be a non-blank String, not a row list. A missing TITLE list or a blank
		// VALUE gives no link.
		if (titleList ==null || valueSql.trim().length() == 0)	// 如果没有数据，则直接返回
		{
			return EVAL_BODY_INCLUDE;
		}
		//拼出跳转的URL
		//判断打开窗口的方式
		if(target == null || target.length() == 0)
			target = "_blank";
		
		// A null keyId becomes empty so the text "null" never lands in the id attribute.
		if(keyId == null || keyId.length() < 1)
		    keyId ="";
		
		// Only the exact value "true" selects the icon; anything else gives the text link.
		if (useIcon != null && useIcon.equals("true"))
		{
			// The query parameter name is EXCEL_SESSION_KEY, so the servlet can look up the
			// session entry by excelKey.
			bodyBF.append(new StringBuffer("<a id=\"").append(keyId).append("\" href=\"").append(request.getContextPath())
						  .append("/restricted/ExportExcelSQLServlet?").append(EXCEL_SESSION_KEY).append("=")
						  .append(excelKey).append("&filename=").append(filename).append("\" target=\"")
						  .append(target).append("\">").toString());
			bodyBF.append(new StringBuffer("<img src=\"").append(request.getContextPath())
						  .append("/common/image/export.gif\" name=\"export\" border=\"0\" align=\"middle\" alt=\"导出\"></a>").toString());											
		}
		else
		{
			bodyBF.append(new StringBuffer("<a id=\"").append(keyId).append("\" href=\"").append(request.getContextPath())
						  .append("/restricted/ExportExcelSQLServlet?").append(EXCEL_SESSION_KEY).append("=")
						  .append(excelKey).append("&filename=").append(filename).append("\" target=\"")
						  .append(target).append("\">下载</a>").toString());		
		}
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * This method is called when the JSP parser encounters the end tag of a 
	 * "ExportExcel" tag. 
	 * @return an int value, indicates that the rest of the jsp 
	 * page will be evaluated if normal
	 */
	public int doEndTag() throws JspTagException {
		logger.info("ExportExcelTag doEndTag()......");
		
		BodyContent bodyContent = getBodyContent();
		// bodyBF is null when doStartTag returned before creating it, or after release().
		if(bodyBF==null){
			bodyBF= new StringBuffer();
		}
		//输入自定义的签名
		if(bodyContent != null){
			// doStartTag always returns EVAL_BODY_INCLUDE, so the body has already gone straight
			// to the page and the link printed here follows it.
			String strBody = bodyContent.getString();
			bodyBF.append(strBody);
			bodyContent.clearBody();
		}
		try{
			pageContext.getOut().println(bodyBF.toString());
		}catch(IOException ie){
			// Only the message of the IOException is kept.
			throw new JspTagException(ie.getMessage());
		}
		return EVAL_PAGE;
	}
	
	/**
	 * Release all allocated resources.
	 */
	public void release() {			
		bodyBF = null;
	}	
}

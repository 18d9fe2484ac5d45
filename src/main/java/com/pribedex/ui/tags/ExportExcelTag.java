/*
 * A JSP body tag that reads a table map from a request attribute, stores that map with its title
 * and context in the session under a generated key, and writes a link to an export servlet that
 * carries the key and a file name. doStartTag builds the link markup in bodyBF, and doEndTag
 * appends the tag body and prints the result, so the buffer is shared state between the two calls.
 * A row limit read from a system parameter map in the servlet context can replace the link with a
 * red warning message. When the name attribute or the title list is missing, the tag prints only
 * its body.
 */
package com.pribedex.ui.tags;

import com.pribedex.constants.GlobalConstants;
import com.pribedex.constants.ParameterConstants;
import com.pribedex.util.MessagePropertiesUtil;

import java.io.IOException;
import java.util.ArrayList;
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
public  class ExportExcelTag extends BodyTagSupport {
	
	private  Logger logger = Logger.getLogger(ExportExcelTag.class);
	
	private String name = "";
	private String context = "";
	private String contextstring = "";
	private String title = "";
	private String filename = "";
	private String target = "";
	
	/**
	 * Markup built in doStartTag and printed in doEndTag; release sets it to null, so both methods
	 * create it again when needed.
	 */
	private StringBuffer bodyBF = null;
	private HttpServletRequest request = null;
	
	/**
	 * Session key of the stored data, made from the request URL, "_excel_" and the current time in
	 * milliseconds, for example ".../list.jsp_excel_" followed by that millisecond count.
	 */
	private String excelKey = "";
	/**
	 * Query parameter name that carries excelKey in the generated href.
	 */
	private final String EXCEL_SESSION_KEY = "ExcelKey";
	
	/**
	 * Only the exact string "true" selects the icon link; any other value gives the text link.
	 */
	private String useIcon = "";
	private String keyId = "";
	private String logName = "";
	
	public ExportExcelTag(){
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
	 * Builds a sample request attribute "searchResults" in the shape doStartTag expects: TITLE is
	 * a list of column maps and VALUE is a list of rows, here two columns and seven rows.
	 */
	private void testData()
	{
		HashMap valueMapReq = new HashMap();
		//标题
		ArrayList testTitleList =new ArrayList();

		HashMap columnMap =new HashMap();
		columnMap.put("COLUMN_NAME","姓名");
		columnMap.put("HAS_HREF","1");
		columnMap.put("COLUMN_WIDTH","80");
		columnMap.put("COLUMN_ALIGN","left");
		columnMap.put("COLUMN_TYPE","text");
		columnMap.put("HREF_URL","/TEST");
		columnMap.put("HREF_TARGET","MAINFORM");

		ArrayList paramList = new ArrayList();
		HashMap paramMap = new HashMap();
		paramMap.put("PARAM_NAME", "no0");
		paramMap.put("PARAM_COLUMN", "0");
		paramList.add(paramMap);

		columnMap.put("HREF_PARAM", paramList);

		HashMap columnMap1 =new HashMap();
		columnMap1.put("COLUMN_NAME","职业");
		columnMap1.put("HAS_HREF","1");
		columnMap1.put("COLUMN_WIDTH","80");
		columnMap1.put("COLUMN_ALIGN","left");
		columnMap1.put("COLUMN_TYPE","money");			
		columnMap1.put("HREF_URL","/TEST");
		columnMap1.put("HREF_TARGET","BOTTOMFORM");

		ArrayList paramList1 = new ArrayList();
		HashMap paramMap1 = new HashMap();
		paramMap1.put("PARAM_NAME", "no1");
		paramMap1.put("PARAM_COLUMN", "0");
		paramList1.add(paramMap1);
		columnMap1.put("HREF_PARAM", paramList1);

		testTitleList.add(columnMap);
		testTitleList.add(columnMap1);
		//记录集
		ArrayList testValueList1 =new ArrayList();
		testValueList1.add("张一");
		testValueList1.add("1234567");
		ArrayList testValueList2 =new ArrayList();
		testValueList2.add("张二");
		testValueList2.add("1234567");
		ArrayList testValueList3 =new ArrayList();
		testValueList3.add("张三");
		testValueList3.add("1234567");
		ArrayList testValueList4 =new ArrayList();
		testValueList4.add("张四");
		testValueList4.add("1234567");
		ArrayList testValueList5 =new ArrayList();
		testValueList5.add("张五");
		testValueList5.add("1234567");
		ArrayList testValueList6 =new ArrayList();
		testValueList6.add("张六");
		testValueList6.add("1234567");
		ArrayList testValueList7 =new ArrayList();
		testValueList7.add("张七");
		testValueList7.add("1234567");

		ArrayList testValueLists =new ArrayList();
		testValueLists.add(testValueList1);
		testValueLists.add(testValueList2);
		testValueLists.add(testValueList3);
		testValueLists.add(testValueList4);
		testValueLists.add(testValueList5);
		testValueLists.add(testValueList6);
		testValueLists.add(testValueList7);

		valueMapReq.put("TITLE",testTitleList);
		valueMapReq.put("VALUE",testValueLists);

		pageContext.getRequest().setAttribute("searchResults",valueMapReq);
	}
	/**
	* This method is called when the JSP parser encounters the start tag of 
	* this tag. 
	* @return an int value, indicates that the body will be evaluated if normal
	*/
	public int doStartTag() throws JspTagException {
		logger.info("EntityDisplayTag doStartTag()......");
		
		// The buffer is cleared first, so a reused tag instance that returns early does not
		// repeat the previous link.
		if(bodyBF==null){
			bodyBF= new StringBuffer();
		}else{
			bodyBF.delete(0,bodyBF.length());
		}

		// With an empty name, nothing is stored in the session and doEndTag prints only the body.
		if(name.length() == 0){
			return EVAL_BODY_INCLUDE;
		}
		
		request = (HttpServletRequest)pageContext.getRequest();

		HashMap sessionMap = new HashMap();
		//取得存储数据属性
		HashMap valueMap =(HashMap ) request.getAttribute(name);
		List contextList = (List) request.getAttribute(context);
		List titleList = null;
		List valueList = null;
		//取得上一步保存的记录集列表和标题列表
		if (valueMap !=null && !valueMap.isEmpty()){
			//读标题
			if(valueMap.containsKey("TITLE"))		
				titleList = (List)valueMap.get("TITLE");
			//读数据
			if(valueMap.containsKey("VALUE"))				
				valueList = (List)valueMap.get("VALUE");
		}

		// Without a TITLE entry, no session data and no link are produced, even if VALUE is
		// present.
		if (titleList ==null)	// 如果没有数据，则直接返回
		{
			return EVAL_BODY_INCLUDE;
		}

		//先取系统最大下载数
		HashMap sysMap = (HashMap)pageContext.getServletContext().getAttribute(GlobalConstants.SYS_PARAMETER_KEY);
		// The default of 3000 stays when the context map is absent. The catch also restores it
		// when the parameter is missing or not numeric, since parseInt throws on null or on "abc",
		// while "5000" gives 5000.
		int maxDownloadCount = 3000;
		if (null != sysMap)
		{
			try
			{
				String maxDownCountStr = (String)sysMap.get(ParameterConstants.MAX_DOWNLOAD_COUNT_PARA_ID);
				maxDownloadCount = Integer.parseInt(maxDownCountStr);
			}
			catch (Exception e)
			{
				maxDownloadCount = 3000;
			}
		}
		if (null != valueList) {
			// The comparison is strict, so 3000 rows pass a limit of 3000 and 3001 rows are
			// blocked. Blocking returns before the session store, so no key is created.
			if (valueList.size() > maxDownloadCount)
			{
				bodyBF.append(new StringBuffer("<font color=red>")
						.append(MessagePropertiesUtil.getString("ctap.forbiddenDownload")).append("</font>").toString());
				return EVAL_BODY_INCLUDE;
			}
		}

		// The whole valueMap is stored, with both TITLE and VALUE, together with the title, the
		// context list and contextstring.
		sessionMap.put("TABLE_TITLE", title);
		sessionMap.put("TABLE_CONTEXT", contextList);
		sessionMap.put("TABLE_VALUE", valueMap);
		sessionMap.put("TABLE_CONTEXTSTRING", contextstring);

		// Download log data is added only when a logName attribute was given; a missing request
		// attribute stores null.
		if (logName!=null && !"".equals(logName))
		{
			HashMap logMap =(HashMap ) request.getAttribute(logName);
			sessionMap.put("DOWNLOAD_LOGINFO", logMap);
		}

		//将数据放入Session
		excelKey = request.getRequestURL().toString() + "_excel_" + new Date().getTime();

		// Pausing one millisecond after taking the timestamp keeps a second tag, evaluated right
		// after in the same request, from building the same key and overwriting this session
		// entry. An interrupt is ignored.
		try{
			//休息1毫秒
			Thread.sleep(1);
		}catch(InterruptedException ie){
		}

		// The session entry is written before the column check below, so it stays in the session
		// even when that check throws.
		pageContext.getSession().setAttribute(excelKey,sessionMap);

		
		//检查标题的长度和记录集每一行的长度是否一致
		if (valueList !=null)	//有可能valueList为空，如果没有数据
		{
			// Only the first row is compared. With 2 titles and a first row of 1 value the tag
			// throws; with 2 titles and 3 values it passes. An empty VALUE list skips the check.
			int titleSize = titleList.size();
			if(valueList.size()>0){
				int valueSize = ((List) valueList.get(0)).size();
				if(titleSize > valueSize)
				{
					throw new JspTagException("The number of the titles is more than that of the values.");
				}
			}	
		}
		
		//判断打开窗口的方式
		if(target == null || target.length() == 0)
			target = "_blank";
		
		// A missing keyId becomes an empty id attribute, and an empty target has just been
		// replaced by "_blank".
		if(keyId == null || keyId.length() < 1)
		    keyId ="";
		
		// Both branches build the same href: the context path, the export servlet, ExcelKey set to
		// the generated key, and filename appended as given. The icon branch wraps an image in the
		// anchor, and the other branch uses a text label.
		if (useIcon != null && useIcon.equals("true"))
		{
			bodyBF.append(new StringBuffer("<a id=\"").append(keyId).append("\" href=\"").append(request.getContextPath())
						  .append("/restricted/ExportExcelServlet?").append(EXCEL_SESSION_KEY).append("=")
						  .append(excelKey).append("&filename=").append(filename).append("\" target=\"")
						  .append(target).append("\">").toString());
			bodyBF.append(new StringBuffer("<img src=\"").append(request.getContextPath())
						  .append("/common/image/export.gif\" name=\"export\" border=\"0\" align=\"middle\" alt=\"导出\"></a>").toString());											
		}
		else
		{
			bodyBF.append(new StringBuffer("<a id=\"").append(keyId).append("\" href=\"").append(request.getContextPath())
						  .append("/restricted/ExportExcelServlet?").append(EXCEL_SESSION_KEY).append("=")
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
		
		// Anything the JSP body produced is appended after the link or warning, then cleared so it
		// is not output twice.
		BodyContent bodyContent = getBodyContent();
		if(bodyBF==null){
			bodyBF= new StringBuffer();
		}
		//输入自定义的签名
		if(bodyContent != null){
			String strBody = bodyContent.getString();
			bodyBF.append(strBody);
			bodyContent.clearBody();
		}
		try{
			// The link and the body are written in a single println on the page writer.
			pageContext.getOut().println(bodyBF.toString());
		}catch(IOException ie){
			// Only the message of the IOException is kept in the JspTagException.
			throw new JspTagException(ie.getMessage());
		}
		return EVAL_PAGE;
	}
	
	/**
	 * Release all allocated resources.
	 */
	public void release() {			
		// Clearing the buffer here is why doStartTag and doEndTag check for null before using it.
		bodyBF = null;
	}		
}

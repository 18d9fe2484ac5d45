/*
 * Renders the container of a tab strip. doStartTag writes a style block defining the tab, firsttab
 * and selTab classes, with image URLs built from the request's context path. It then opens an
 * outer table, an inner table and one header row, and resets the item counter and content flag.
 * Nested TabItemTag instances read the selected index and item count and append cells to that row.
 * doEndTag closes the row and both tables unless setContentWritten(true) was called during the
 * body.
 */
package com.pribedex.ui.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class TabListTag extends BodyTagSupport {
	private static Logger logger = Logger.getLogger(TabListTag.class);
	private int selected;
	private String width;
	private int itemCount;
	/** set by a TabContentTag, which closes the header row and the outer table itself */
	private boolean contentWritten;
	/**
	 * This field is static, so it switches every instance at once. When true, doStartTag and
	 * doEndTag skip fetching the writer and request.
	 */
	public static boolean isDebug = false;
	public TabListTag() {
		super();
	}
	public void addItemCount() {
		itemCount++;
	}
	public int getItemCount() {
		return itemCount;
	}
	public void setContentWritten(boolean contentWritten) {
		this.contentWritten = contentWritten;
	}
	public int getSelectedInt(){
		return selected;
	}
	public String getSelected() {
		return selected + "";
	}
	/**
	 * Falls back to 0 when the value is not a number.
	 * @param selected
	 */
	public void setSelected(String selected) {
		// A null value, or one beyond int range, also ends up as 0.
		try{
			this.selected = Integer.parseInt(selected);
		}catch(Exception e){
			this.selected = 0;
		}
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	public int doStartTag() throws JspException {
		JspWriter out = null;
		HttpServletRequest request = null;
		
		if (!isDebug){
			out = pageContext.getOut();
			request = (HttpServletRequest)pageContext.getRequest();
		}
		// Negative indexes are clamped so that the first tab is selected. An index past the last
		// item leaves every tab unselected, so the first item shows firsttab and the rest show
		// tab.
		if(selected < 0)
			selected = 0;
		// Both values are reset on each start, since the container may reuse tag instances. Items
		// count up from 0 here.
		itemCount = 0;
		contentWritten = false;
		try{
			out.print("    "+
					"<style>"+
				    "    body{"+
				    "      font-size: 12px;"+
				    "      SCROLLBAR-FACE-COLOR: #f6f6f6;"+
				    "      SCROLLBAR-HIGHLIGHT-COLOR: #ffffff;"+
				    "      SCROLLBAR-SHADOW-COLOR: #cccccc;"+
				    "      SCROLLBAR-3DLIGHT-COLOR: #cccccc;"+
				    "      SCROLLBAR-ARROW-COLOR: #330000;"+
				    "      SCROLLBAR-TRACK-COLOR: #f6f6f6;"+
				    "      SCROLLBAR-DARKSHADOW-COLOR: #ffffff;"+
				    "    }");
			out.print("    "+
				    ".conts  {visibility:hidden}"+
				    "    .tab    {"+
				    "             font-size: 12px;"+
				    "             font-family:\"宋体\";"+
				    "             font-size:10pt;"+
				    "             text-align:center;"+
				    "             font-weight:normal;"+
				    "             background-image: url('"+request.getContextPath()+"/ncrcim/image/tab_y.gif');" +
				    "             cursor:hand}");
			out.print("    "+
				    ".firsttab{font-size: 12px;font-family:\"宋体\";font-size:10pt;text-align:center;font-weight:normal;" +
				    "background-image: url('"+request.getContextPath()+"/ncrcim/image/tab_d.gif');"+
				    "cursor:hand}");
			out.print("    "+
				    ".selTab {font-size: 12px;font-family:\"宋体\";font-weight:bold;background-image: url('"+request.getContextPath()+"/ncrcim/image/tab_b.gif');"+
		            "text-align:center;"+
				    "cursor:hand}");
			out.println("  </style>");
			// The width attribute is left out when null or empty; width=600 writes width="600".
			out.println("	<table "+(width == null || "".equals(width)? "" : "width=\""+width+"\"")+" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>");
			out.println("<table cellpadding=0 cellspacing=0 border=\"0\">");
			// TabItemTag cells are written into this row. A TabContentTag or else doEndTag closes it,
			// the inner table, the outer cell and row and the outer table.
			out.println("<TR background=\""+request.getContextPath()+"/ncrcim/image/tab_bg1.gif\">");
		}catch(Exception e){
			logger.error(e.toString());
		}
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException {
		JspWriter out = null;
		HttpServletRequest request = null;
		
		if (!isDebug){
			out = pageContext.getOut();
			request = (HttpServletRequest)pageContext.getRequest();
		}
		try{
			// These tags close, in order, the header row, the inner table, the outer cell, the
			// outer row and the outer table.
			if (!contentWritten)
				out.println("</tr></table></td></tr></table>");
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		
		return EVAL_PAGE;
	}
	/**
	 * 向out内容输出
	 * @param out
	 * @param str
	 */
	private void out(JspWriter out, String str) {
		// Write failures are swallowed. In debug mode the writer argument is ignored and the text
		// goes to standard output.
		try {
			if (isDebug)
				System.out.print(str);
			else
				out.print(str);
		} catch (Exception e) {
		}
	}
	/**
	 * 向out内容回车输出
	 * @param out
	 * @param str
	 */
	private void outln(JspWriter out, String str) {
		// This behaves like out but appends a line break.
		try {
			if (isDebug)
				System.out.println(str);
			else
				out.println(str);
		} catch (Exception e) {
		}
	}
	
}

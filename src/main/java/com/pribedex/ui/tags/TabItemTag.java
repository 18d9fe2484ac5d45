/*
 * Renders one tab cell inside an enclosing TabListTag. doStartTag opens a td whose CSS class marks
 * it as selected, first or ordinary, the body is included as the tab label, and doEndTag closes
 * the cell. The parent's item counter gives each item its zero-based position and is advanced
 * after each cell. If the immediate parent is not a TabListTag, the error is only logged and no
 * opening cell is written.
 */
package com.pribedex.ui.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

public class TabItemTag extends BodyTagSupport{
	private static Logger logger = Logger.getLogger(TabItemTag.class);
	private String onclick;
	private String height;
	private String width;
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the onclick.
	 */
	public String getOnclick() {
		return onclick;
	}
	/**
	 * @param onclick The onclick to set.
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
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
		Tag tab;
		TabListTag tabList = null;
		JspWriter out = pageContext.getOut();
		try{
			tab= getParent();
			if(tab instanceof TabListTag)
				tabList = (TabListTag)tab;
			else
				throw new Exception("Can not get TabListTag in TabItemTag!");
			int i = tabList.getSelectedInt();
			int cnt = tabList.getItemCount();
			out.print("<td class=");
			// The tab at position cnt is selected when cnt equals the list's index. For example,
			// with selected=2 the third item gets selTab, and the first item gets firsttab unless
			// it is the selected one.
			if (i == cnt)
				out.print("selTab");
			else if (cnt == 0)
				out.print("firsttab");
			else
				out.print("tab");
			out.print((height == null || "".equals(height)?"" : " height="+height));
			out.print((width == null || "".equals(width)?"" : " width="+width));
			// The selected tab gets no handler. Any other tab calls onclick with its position, so
			// onclick=show at position 1 writes onClick="javascript:show(1);".
			out.print((onclick == null || "".equals(onclick)) || i == cnt ? "" : " onClick=\"javascript:"+onclick + "(" + cnt + ");\"");
			out.println(" >");
			// This must come after the printing, so that the next sibling item sees the next
			// position.
			tabList.addItemCount();
		}catch(Exception e){
			logger.error(e.toString());
		}
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try{
			out.println("</td>");
		}catch(Exception e){
			logger.error(e.toString());
		}
		return EVAL_PAGE;
	}
	
}

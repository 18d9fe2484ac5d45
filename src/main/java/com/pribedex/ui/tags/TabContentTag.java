/*
 * Writes the content area of a tab box inside an enclosing TabListTag. doStartTag tells the
 * ancestor that content has been written and opens the content cell, the body is included
 * unchanged, and doEndTag closes the cell and the table. doStartTag always writes to the page,
 * while doEndTag goes through outln, which prints to standard output instead when
 * TabListTag.isDebug is set.
 */
package com.pribedex.ui.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class TabContentTag extends BodyTagSupport 
{
    /*日志*/
    private static Logger logger = Logger.getLogger(TabContentTag.class); 
    
    /**标签初始化，输出头部标签和内容的开始标签*/
    public int doStartTag() throws JspException 
    {
        JspWriter out=pageContext.getOut();
        
        // The first line closes the header row, the inner table and the outer cell and row that the
        // enclosing TabListTag opened; doEndTag closes its outer table.
        TabListTag tabList = (TabListTag)findAncestorWithClass(this, TabListTag.class);
        // Without an enclosing TabListTag the flag is not set, but the markup is still written.
        if (tabList != null)
            tabList.setContentWritten(true);
        try 
        {
            /*****  定义tabContent的布局，包括整体的框架内容 *****/
            out.println("</tr></table></td></tr>");
            out.println("<tr><td class=\"tab_td1\">&nbsp;</td></tr>");
            out.println("<tr><td class=\"tab_td2\">");
            
        } 
        catch(Exception e) 
        {
        	// Write failures are logged rather than thrown, so the body is still included.
        	logger.error(e.toString());
        }
        return(EVAL_BODY_INCLUDE);
    }
    
    /**处理过后标签将进入本方法进行处理*/
    public int doEndTag() throws JspException 
    {
        JspWriter outWriter = null;
        // In debug mode the writer stays null, and outln does not use it then.
        if (!TabListTag.isDebug) 
        {
            outWriter = pageContext.getOut();
        }
        
        try 
        {
            outln(outWriter, "</td></tr></table>");
       }
        catch(Exception e) 
        {
        	logger.error(e.getMessage());
        }
        return(EVAL_PAGE);
    }
    
    /*页面输出*/
    private void out(JspWriter out, String msg) 
    {
        try 
        {
            if (TabListTag.isDebug) 
            {
                System.out.print(msg);
            } 
            else 
            {
                out.print(msg);
            }
        } 
        catch(Exception e) { }
    }
    
    /*页面换行输出*/
    private void outln(JspWriter out, String msg) 
    {
        // Any output error is silently dropped.
        try 
        {
            if (TabListTag.isDebug) 
            {
                System.out.println(msg);
            } 
            else 
            {
                out.println(msg);
            }
        } 
        catch(Exception e) 
        { 
        }
    }
}

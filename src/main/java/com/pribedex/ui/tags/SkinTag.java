/*
 * Writes the page's shared head markup when the tag ends: a stylesheet link, a script that defines
 * imgsrc and contextPath, and an optional script include, all built from the request context path.
 */
package com.pribedex.ui.tags;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SkinTag extends TagSupport  {
	private boolean jsinclude = false;

    public int doEndTag() throws JspException
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<link rel=\"stylesheet\" href=\"");
        // For example, with context path /app the link points at /app/common/css/default.css and
        // imgsrc becomes /app/common/image/.
        buffer.append(((HttpServletRequest)pageContext.getRequest()).getContextPath()+"/common/css/");
        buffer.append("default.css");
        buffer.append("\" type=\"text/css\"/>\n");        
        buffer.append("<script language=\"javascript\">var imgsrc=\""); 
        buffer.append(((HttpServletRequest)pageContext.getRequest()).getContextPath()+"/common/image/\";\n");
        buffer.append("var contextPath=\"");
        buffer.append(((HttpServletRequest)pageContext.getRequest()).getContextPath());
        buffer.append("\";"); 
        buffer.append("</script>\n");
        // The script include is written only after setIncludeScript(true).
        if(jsinclude)
        {
            buffer.append("<script type=\"text/javascript\" src=\"");
            buffer.append(((HttpServletRequest)pageContext.getRequest()).getContextPath()+"/common/js/");
            buffer.append("javascript.js\"></script>\n");
        }
        try
        {
            pageContext.getOut().println(buffer.toString());
        }
        catch(IOException e) { throw new JspException(e); }
        return EVAL_PAGE;
    }
    /**
     * Resets jsinclude because the container may reuse the tag instance, and a true value would
     * otherwise carry over to a use that does not set it.
     */
    public void release()
    {
        jsinclude = false;
    }
    public void setIncludeScript(boolean jsinclude)
    {
        this.jsinclude = jsinclude;
    }
}

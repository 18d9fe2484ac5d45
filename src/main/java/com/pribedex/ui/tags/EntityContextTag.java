/*
 * JSP body tag that lays out a list of name/value maps, read from a request attribute, as a table
 * of header and data cell pairs, then writes the table followed by the tag's buffered body.
 * doStartTag builds the table in bodyBF. doEndTag appends the body and prints the buffer, so it
 * relies on doStartTag having created bodyBF first.
 */
package com.pribedex.ui.tags;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class EntityContextTag extends BodyTagSupport {
    /**
     * Request attribute key under which the List of maps is looked up.
     */
    private String name = "";

    /**
     * Number of name/value pairs per table row; blank or null puts every pair in one row.
     */
    private String countperrow = "";
    private int intcountperrow = 0;

    private String styleClass = "";
    private String width = "";
    

    private static Logger logger = Logger.getLogger(EntityContextTag.class);

    /**
     * Recreated at each doStartTag, then completed and written in doEndTag.
     */
    StringBuffer bodyBF = null;


    public EntityContextTag() {
    }

    public void setName(String name) {
        this.name = name;
    }


	public void setCountperrow(String countperrow) {
		this.countperrow = countperrow;
	}


	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	/**
     * Process the start tag
     *
     * @throws javax.servlet.jsp.JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspTagException {
        this.bodyBF = new StringBuffer();
        logger.info("EntityContextTag starting......");

        // A countperrow that is not an integer skips the table and includes the body directly;
        // doEndTag then prints only the empty buffer.
        if (countperrow != null && countperrow.trim().length() > 0) {

            try {
                this.intcountperrow = Integer.parseInt(countperrow);
            } catch (Exception e) {
                return EVAL_BODY_INCLUDE;
            }
        } else {
            this.intcountperrow = 0;
        }

        // A missing or empty list produces no table, only the body text.
        List entityList =
                (List) pageContext.getRequest().getAttribute(name);
        if (entityList != null && entityList.size() > 0) {
            bodyBF.append("<table align=\"center\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"");

            if (width != null && width.trim().length() > 0) {
            	bodyBF.append(" width=\"" + width + "\"");
            }
            if (styleClass != null && styleClass.trim().length() > 0) {
            	bodyBF.append(" class=\"" + styleClass + "\" ");
            }
            bodyBF.append(">\n");

            for (int i = 0; i < entityList.size(); i++) {
                // Each entry must be a HashMap holding String values; a missing key gives an empty
                // cell through escapeHtml.
                HashMap hmObj = (HashMap) entityList.get(i);
                String key = (String) hmObj.get("ATOM_NAME");
                String value = (String) hmObj.get("ATOM_VALUE");

                // With countperrow 2 and five entries, rows open at indexes 0, 2 and 4 and close
                // after 1, 3 and 4, giving three rows with one pair in the last.
                if (this.intcountperrow != 0) {
                    if (i % this.intcountperrow == 0) {
                        bodyBF.append("<tr>");
                    }
                } else {
                    if (i == 0) {
                        bodyBF.append("<tr>\n");
                    }
                }

                bodyBF.append("<th nowrap align=\"right\">");
                bodyBF.append(escapeHtml(key));
                bodyBF.append("&nbsp;&nbsp;</th>");

                bodyBF.append("<td nowrap align=\"left\">");
                bodyBF.append(escapeHtml(value));
                bodyBF.append("&nbsp;&nbsp;</td>\n");

                if (this.intcountperrow != 0) {
                    // The last-index test closes a final row that was only partly filled.
                    if (((i + 1) % this.intcountperrow == 0) ||
                        i == entityList.size() - 1) {
                        bodyBF.append("</tr>");
                    }
                } else {
                    if (i == entityList.size() - 1) {
                        bodyBF.append("</tr>");
                    }
                }
            }

            bodyBF.append("</table>\n");
        }
        // The body is buffered, so doEndTag writes it after the table.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Process the end tag
     *
     * @throws javax.servlet.jsp.JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspTagException {
        logger.info("EntityContextTag doEndTag()......");
        // Body content is present only when the body was buffered; it is appended after the table
        // and then cleared.
        BodyContent body = getBodyContent();
        if (body != null) {
            String bodyStr = body.getString();
            bodyBF.append(bodyStr);
            body.clearBody();
        }
        try {
            (pageContext.getOut()).println(bodyBF.toString());

        } catch (IOException ex) {
            // Only the IOException's message is kept in the JspTagException.
            throw new JspTagException(ex.getMessage());
        }
        return EVAL_PAGE;
    }


    /**
     * Resets nothing; doStartTag recreates bodyBF and recomputes intcountperrow on each use.
     */
    public void release() {
    }

    /**
     * Replaces the five HTML-special characters with entities, for example "a<b" becomes "a&lt;b";
     * null becomes an empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * JSP body tag that writes an auto-submitting HTML login form for one of several analysis tools.
 * doStartTag creates a new buffer bodyBF and, by the case-insensitive type attribute, calls one
 * builder. The builder reads a HashMap stored as a request attribute under the name attribute and
 * appends a form named BiToolConnect plus a script that submits it. doEndTag appends any buffered
 * body content and prints the buffer, and release drops it. Every builder passes the values taken
 * from the map through escapeHtml before placing them in attribute values.
 */
package com.pribedex.ui.tags;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Analysis Tool display tag
 *
 */
public class BiToolDisplayTag extends BodyTagSupport {
    private Logger logger = Logger.getLogger(BiToolDisplayTag.class);
    /**
     * Tool selector, matched case-insensitively in doStartTag; an unknown value produces no form,
     * only the body.
     */
    private String type = "";
    /**
     * Key of the request attribute that must hold the HashMap of connection values read by every
     * builder.
     */
    private String name = "";
    /**
     * Output buffer: created in doStartTag, filled by a builder, flushed in doEndTag and nulled in
     * release, so doEndTag relies on doStartTag having run first.
     */
    private StringBuffer bodyBF = null;

    public BiToolDisplayTag() {

        logger.info("EntityDisplayTag constructor......");
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {

        this.type = type;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    @Override
    public int doStartTag() throws JspTagException {

        logger.info("BiToolDisplayTag doStartTag()......");
        bodyBF = new StringBuffer();

        // Both outcomes return EVAL_BODY_INCLUDE, so the body is always written; this test only
        // decides whether a builder fills the buffer. At most one builder runs because the eight
        // values are distinct ignoring case.
        if (type.equalsIgnoreCase("cognoscube") || type.equalsIgnoreCase("cognosreportnet") || type.equalsIgnoreCase("cognosIWR")
            || type.equalsIgnoreCase("brio66") || type.equalsIgnoreCase("brio8") || type.equalsIgnoreCase("mstr")
            || type.equalsIgnoreCase("bowebireport") || type.equalsIgnoreCase("bocrystalreport")) {
            HashMap paramMap = new HashMap();
            if (type.equalsIgnoreCase("cognoscube")) addCognosCube(paramMap);
            if (type.equalsIgnoreCase("cognosreportnet")) addCognosReportNet(paramMap);
            if (type.equalsIgnoreCase("cognosIWR")) addCognosIWR(paramMap);
            if (type.equalsIgnoreCase("brio66")) addBrio66(paramMap);
            if (type.equalsIgnoreCase("brio8")) addBrio8(paramMap);
            if (type.equalsIgnoreCase("mstr")) addMstr(paramMap);
            if (type.equalsIgnoreCase("bowebireport")) addBoWebiReport(paramMap);
            if (type.equalsIgnoreCase("bocrystalreport")) addBoCrystalReport(paramMap);
            // EVAL_BODY_INCLUDE writes the body straight to the page output, so the body text
            // lands before the form that doEndTag prints later.
            return EVAL_BODY_INCLUDE;
        } else {
            return EVAL_BODY_INCLUDE;
        }
    }

    /**
     * Replaces the five HTML-special characters with entities so a value cannot close the quoted
     * attribute it is placed in; for example a"<b becomes a&quot;&lt;b. String.valueOf turns a
     * null value into the text "null", so a missing map entry shows up as that word rather than
     * failing.
     */
    private static String escapeHtml(String p_value) {
        String lc_value = String.valueOf(p_value);
        StringBuilder lc_out = new StringBuilder(lc_value.length());
        for (int i = 0; i < lc_value.length(); i++) {
            char c = lc_value.charAt(i);
            switch (c) {
                case '&': lc_out.append("&amp;"); break;
                case '<': lc_out.append("&lt;"); break;
                case '>': lc_out.append("&gt;"); break;
                case '"': lc_out.append("&quot;"); break;
                case '\'': lc_out.append("&#39;"); break;
                default: lc_out.append(c);
            }
        }
        return lc_out.toString();
    }

    private void addCognosCube(HashMap paramMap) {

        // Requires a HashMap under the name attribute; if the attribute is absent, biobj is null
        // and the get calls throw NullPointerException. Keys are read with the exact spellings
        // AppAction, AppRetrunUrl, user_unit and user_password.
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String AppRetrunUrl = (String) biobj.get("AppRetrunUrl");
        String lc_unit = (String) biobj.get("user_unit");
        String lc_password = (String) biobj.get("user_password");

        // The form name must stay BiToolConnect because the closing script submits it through
        // document.BiToolConnect.
        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"NamespaceTitle\" value>");
        bodyBF.append("<input type=\"hidden\" name=\"pwdCaseSensitive\" value=\"Yes\">");
        bodyBF.append("<input type=\"hidden\" name=\"return_url\" value=\"" + escapeHtml(AppRetrunUrl) + "\">");
        bodyBF.append("<input type=\"hidden\" name=\"cancel_url\" value=\"http://www.cognos.com.cn\">");
        bodyBF.append("<input type=\"hidden\" name=\"loginfailed\" value=\"1\">");
        bodyBF.append("<input type=\"hidden\" name=\"databaseDisplay\" value>");
        bodyBF.append("<input type=\"hidden\" name=\"guest_url\" value>");
        // The unit and password travel as the hidden POST fields dbsignon and dbpassword, escaped
        // like the other values.
        bodyBF.append("<input type=\"hidden\" name=\"dbsignon\" value=\"" + escapeHtml(lc_unit) + "\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbpassword\" value=\"" + escapeHtml(lc_password) + "\">");
        bodyBF.append("<input  type=\"hidden\" name=\"action\" value=\"db_noticket\">");
        bodyBF.append("<input type=\"hidden\" name=\"loginfailed\" value=\"1\">");
        bodyBF.append("<input type=\"hidden\" name=\"la\" value=\"zh\">");
        bodyBF.append("<input type=\"hidden\" name=\"display_guest_login\" value=\"\">");
        bodyBF.append("</form>");
        // The inline script submits the form as soon as the browser parses it, so the user is sent
        // on to AppAction without clicking.
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");
    }

    /*
     * Cognos Report (Report Net)
     */
    private void addCognosReportNet(HashMap paramMap) {
        // Same lookup as the cube variant, but only AppAction is placed in the page; the other
        // field is fixed text.
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String AppRetrunUrl = (String) biobj.get("AppRetrunUrl");
        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"BRANCH\" value=\"<%=sBranch%>\">");
        bodyBF.append("</form>");
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");
    }

    /*
     * Cognos IWR
     */
    private void addCognosIWR(HashMap paramMap) {
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String AppRetrunUrl = (String) biobj.get("AppRetrunUrl");
        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"RID\" value=\"<%=" + escapeHtml(AppRetrunUrl) + "%>\">");
        bodyBF.append("<input type=\"hidden\" name=\"IU\" value=\"IMRAP\">");
        bodyBF.append("<input type=\"hidden\" name=\"cmd\" value=\"V\">");
        bodyBF.append("<input type=\"hidden\" name=\"CD\" value=\"R\">");
        bodyBF.append("<input type=\"hidden\" name=\"PSRV\" value=\"<%=sPSRV%>\">");
        bodyBF.append("<input type=\"hidden\" name=\"BRANCH\" value=\"<%=sBranch%>\">");
        bodyBF.append("</form>");
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");
    }

    /*
     * Brio 6.6
     */
    private void addBrio66(HashMap paramMap) {
        // The Brio 6.6, Brio 8 and MicroStrategy builders emit the same form: the escaped action
        // plus the escaped unit and password in dbsignon and dbpassword.
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String lc_unit = (String) biobj.get("user_unit");
        String lc_password = (String) biobj.get("user_password");

        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbsignon\" value=\"" + escapeHtml(lc_unit) + "\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbpassword\" value=\"" + escapeHtml(lc_password) + "\">");
        bodyBF.append("</form>");
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");

    }

    /*
     * Brio 8.0
     */
    private void addBrio8(HashMap paramMap) {
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String lc_unit = (String) biobj.get("user_unit");
        String lc_password = (String) biobj.get("user_password");

        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbsignon\" value=\"" + escapeHtml(lc_unit) + "\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbpassword\" value=\"" + escapeHtml(lc_password) + "\">");
        bodyBF.append("</form>");
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");

    }

    /*
     * MicroStrategy
     */
    private void addMstr(HashMap paramMap) {
        HashMap biobj = (HashMap) pageContext.getRequest().getAttribute(name);
        String AppAction = (String) biobj.get("AppAction");
        String lc_unit = (String) biobj.get("user_unit");
        String lc_password = (String) biobj.get("user_password");

        bodyBF.append("<form name=\"BiToolConnect\" action=\"" + escapeHtml(AppAction)
                      + "\" method=\"POST\" onSubmit=\"return SubmitFields()\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbsignon\" value=\"" + escapeHtml(lc_unit) + "\">");
        bodyBF.append("<input type=\"hidden\" name=\"dbpassword\" value=\"" + escapeHtml(lc_password) + "\">");
        bodyBF.append("</form>");
        bodyBF.append("<script language=\"javascript\">");
        bodyBF.append("document.BiToolConnect.submit();");
        bodyBF.append("</script>");

    }

    /*
     * Business Objects - WebiReport
     */
    private void addBoWebiReport(HashMap paramMap) {
        // Both Business Objects types reuse the Brio 8 form unchanged, so edits to addBrio8 change
        // their output too.
        addBrio8(paramMap);
    }

    /*
     * BusinessObjects - Crystal
     */
    private void addBoCrystalReport(HashMap paramMap) {
        addBrio8(paramMap);
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    @Override
    public int doEndTag() throws JspTagException {

        logger.info("BiToolDisplayTag doEndTag()......");
        // Non-null only when the container has supplied a BodyContent; its text is appended after
        // the generated form and the body is then cleared.
        BodyContent lv_bodyContent = getBodyContent();
        if (lv_bodyContent != null) {
            String lc_content = lv_bodyContent.getString();
            bodyBF.append(lc_content);
            lv_bodyContent.clearBody();
        }
        try {
            // println writes the whole buffer, form first, in one call; an IOException is rethrown
            // as a JspTagException that carries only its message.
            pageContext.getOut().println(bodyBF.toString());
        } catch (IOException e) {

            throw new JspTagException(e.getMessage());
        }

        return EVAL_PAGE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    @Override
    public void release() {

        // Drops the buffer; type and name keep their values, and the next doStartTag allocates a
        // new buffer.
        bodyBF = null;
    }

}

/*
 * JSP tag that renders a BlockTreeElement tree as HTML. doStartTag finds the element under
 * requestkey in the request or, failing that, under sessionkey in the session. It then builds a
 * ButtonTreeStyle with an image root and the horizon or vertical layout, hands this tag to
 * copyProperties and writes the generated markup. In debug mode the page context is not touched
 * and output goes to standard output.
 */
package com.pribedex.ui.tags;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BlockTreeTag extends BodyTagSupport {
    public static String STYLE_HORIZON = "horizon";
    public static String STYLE_VERTICAL = "vertical";
    private boolean expandable;
    private boolean expanded;
    private String onclick;
    private String onmousedown;
    private String onmouseenter;
    private String onmouseleave;
    private String onmousemove;
    private String onmouseup;
    private String requestkey;
    private String sessionkey;
    private String style;
    private String css;

    /**
     * Seeded with the current time in milliseconds when the class loads, then advanced by
     * generateUniqueID.
     */
    public static long nextID = new Date().getTime();

    private boolean isDebug = false;

    /**
     * Defaults: not expandable, expanded, horizon layout.
     */
    public BlockTreeTag() {
        super();
        expandable = false;
        expanded = true;
        style = BlockTreeTag.STYLE_HORIZON;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOnmousedown() {
        return onmousedown;
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }

    public String getOnmouseenter() {
        return onmouseenter;
    }

    public void setOnmouseenter(String onmouseenter) {
        this.onmouseenter = onmouseenter;
    }

    public String getOnmouseleave() {
        return onmouseleave;
    }

    public void setOnmouseleave(String onmouseleave) {
        this.onmouseleave = onmouseleave;
    }

    public String getOnmousemove() {
        return onmousemove;
    }

    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
    }

    public String getOnmouseup() {
        return onmouseup;
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }

    public String getRequestkey() {
        return requestkey;
    }

    public void setRequestkey(String requestkey) {
        this.requestkey = requestkey;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Synchronized so concurrent callers never get the same number; if nextID is 1000, this
     * returns "ID_1000" and leaves nextID at 1001.
     */
    public static synchronized String generateUniqueID() {
        return new StringBuffer().append("ID_").append(nextID ++).toString();
    }

    public int doStartTag() throws JspException {
        JspWriter out = null;
        HttpServletRequest request = null;
        // In debug mode out and request stay null, and the image root below falls back to imgxx/.
        if (!isDebug) {
            out = pageContext.getOut();
            request = (HttpServletRequest) pageContext.getRequest();
        }

        try {
            BlockTreeElement blockTreeElement = null;
            // "".endsWith(key) is true only for an empty key, so each test means the key is
            // non-empty; requestkey wins when both keys are set.
            if (requestkey != null && !"".endsWith(requestkey)) {
                blockTreeElement = (BlockTreeElement) request.getAttribute(requestkey);
            } else if (sessionkey != null && !"".endsWith(sessionkey)) {
                blockTreeElement = (BlockTreeElement) request.getSession().getAttribute(sessionkey);
            }
            if (blockTreeElement != null) {
                // The image root ends with a slash because ButtonTreeStyle appends file names such
                // as button-left-2.gif directly to it.
                String imgRootUrl = (request == null) ? "imgxx/" : request.getContextPath() + "/common/image/treebutton/";
                TreeHtmlStyle style = new ButtonTreeStyle();
                style.setImgRootUrl(imgRootUrl);
                // Case-insensitive match; a style value other than horizon or vertical leaves
                // setStyle uncalled.
                if (BlockTreeTag.STYLE_HORIZON.equalsIgnoreCase(this.getStyle())) {
                    style.setStyle(DefaultTreeStyle.STYLE_HORIZON);
                } else if (BlockTreeTag.STYLE_VERTICAL.equalsIgnoreCase(this.getStyle())) {
                    style.setStyle(DefaultTreeStyle.STYLE_VERTICAL);
                }

                if (style != null) {
                    // Passes this tag to copyProperties before printing, so the style sees the
                    // attributes set on the tag.
                    style.copyProperties(this);
                    StringBuffer output = new StringBuffer();
                    style.printElement(output, blockTreeElement);
                    outln(out, output.toString());
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed cast of the stored attribute, is rethrown as
            // JspException.
            throw new JspException(ex);
        }

        // The tree markup is written first, and the tag body then follows it in the page.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Routes to System.out in debug mode, otherwise to the JspWriter; any exception from writing
     * is ignored, so a write failure does not stop the page.
     */
    private void out(JspWriter out, String content) {

        try {
            if (isDebug) {
                System.out.print(content);
            } else {
                out.print(content);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same routing as out but ends the line; write exceptions are likewise ignored.
     */
    private void outln(JspWriter out, String content) {

        try {
            if (isDebug) {
                System.out.println(content);
            } else {
                out.println(content);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets display attributes and calls doStartTag directly on a tag created outside any page.
     */
    public static void main(String[] args) {
        BlockTreeTag blockTree = new BlockTreeTag();
        try {

            blockTree.setExpandable(true);
            blockTree.setExpanded(true);
            blockTree.setOnclick("myclick");
            blockTree.setOnmouseenter("myonmouseenter");
            blockTree.setOnmouseleave("myonmouseleave");
            blockTree.setStyle("vertical");
            blockTree.doStartTag();
        } catch (javax.servlet.jsp.JspException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * JSP tag that hands its chart settings to a render page: doEndTag copies each attribute into a
 * request attribute of the same name and includes /dashboard/jsp/render/CWChartRenderEnd.jsp.
 * Because doStartTag is inherited from TagSupport, which returns SKIP_BODY, any body of the tag is
 * not evaluated.
 */
package com.pribedex.ui.tags;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CWChartTag extends TagSupport {
    /**
     * All settings are kept as strings and passed through unparsed; for example a width of "300"
     * stays the text "300".
     */
    private String chartId;

    private String chartWidth;
    private String chartHeight;

    private String chartProducerId;

    private String chartTitleStyle;

    private String showLegend;
    private String legendAnchor;

    private String moreText;
    private String moreLink;

    private String moreWidth;
    private String moreHeight;

    public String getChartId() {

        return chartId;
    }

    public void setChartId(String chartId) {

        this.chartId = chartId;
    }

    public String getMoreHeight() {

        return moreHeight;
    }

    public void setMoreHeight(String moreHeight) {

        this.moreHeight = moreHeight;
    }

    public String getMoreWidth() {

        return moreWidth;
    }

    public void setMoreWidth(String moreWidth) {

        this.moreWidth = moreWidth;
    }

    public String getMoreLink() {

        return moreLink;
    }

    public void setMoreLink(String moreLink) {

        this.moreLink = moreLink;
    }

    public String getMoreText() {

        return moreText;
    }

    public void setMoreText(String moreText) {

        this.moreText = moreText;
    }

    public String getChartHeight() {

        return chartHeight;
    }

    public void setChartHeight(String chartHeight) {

        this.chartHeight = chartHeight;
    }

    public String getChartWidth() {

        return chartWidth;
    }

    public void setChartWidth(String chartWidth) {

        this.chartWidth = chartWidth;
    }

    public String getChartProducerId() {

        return chartProducerId;
    }

    public void setChartProducerId(String chartProducerId) {

        this.chartProducerId = chartProducerId;
    }

    public String getChartTitleStyle() {

        return chartTitleStyle;
    }

    public void setChartTitleStyle(String chartTitleStyle) {

        this.chartTitleStyle = chartTitleStyle;
    }

    public String getShowLegend() {

        return showLegend;
    }

    public void setShowLegend(String showLegend) {

        this.showLegend = showLegend;
    }

    public String getLegendAnchor() {

        return legendAnchor;
    }

    public void setLegendAnchor(String legendAnchor) {

        this.legendAnchor = legendAnchor;
    }

    public CWChartTag() {

    }

    public int doEndTag() throws JspException {

        ServletRequest request = pageContext.getRequest();
        // Under the servlet API, setting a null value removes the attribute, so an unset tag
        // attribute clears any value left on the request by an earlier chart tag.
        request.setAttribute("chartId", chartId);
        request.setAttribute("chartWidth", chartWidth);
        request.setAttribute("chartHeight", chartHeight);
        request.setAttribute("chartProducerId", chartProducerId);
        request.setAttribute("showLegend", showLegend);
        request.setAttribute("legendAnchor", legendAnchor);
        request.setAttribute("chartTitleStyle", chartTitleStyle);
        request.setAttribute("moreText", moreText);
        request.setAttribute("moreLink", moreLink);
        request.setAttribute("moreWidth", moreWidth);
        request.setAttribute("moreHeight", moreHeight);

        try {
            // The include runs while these attributes are in place; they stay on the request
            // afterwards because nothing removes them.
            pageContext.include("/dashboard/jsp/render/CWChartRenderEnd.jsp");
        } catch (ServletException e) {
            throw new JspException(e);
        } catch (IOException e) {
            throw new JspException(e);
        }

        // TagSupport.doEndTag returns EVAL_PAGE, so the rest of the page continues after the
        // chart.
        return super.doEndTag();
    }
}

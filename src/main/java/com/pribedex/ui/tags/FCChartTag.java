/*
 * Carries a chart's display settings and publishes them as request attributes for a shared render
 * page. FCChartExTag fills it through the setters, sets its page context and calls doEndTag.
 * doEndTag copies every field into the request under fixed names and then includes the render
 * page, which reads those attributes and can look up the producer by chartProducerId.
 */
package com.pribedex.ui.tags;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class FCChartTag extends TagSupport
		{
	
	/*
	 * 图ID
	 */
	private String chartId;
	/*
	 * 宽
	 */
	private String chartWidth;
	/*
	 * 高
	 */
	private String chartHeight;
	
	/*
	 * 传递图表数据的属性ID
	 */
	private String chartProducerId;
	/*
	 * 标题样式
	 */
	private String chartTitleStyle;
	/*
	 * 调用的模板
	 */
	private String chartTemplate;
	
	/*
     * 更多名称
	 */
	private String moreText;
	/*
     * 更多链接
	 */
	private String moreLink;
	/*
     * 更多链接方式宽度
	 */
	private String moreWidth;
	/*
     * 更多链接方式高度
	 */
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
	
	public String getChartTemplate() {
		return chartTemplate;
	}

	public void setChartTemplate(String chartTemplate) {
		this.chartTemplate = chartTemplate;
	}
	
	public String getChartTitleStyle() {
		return chartTitleStyle;
	}

	public void setChartTitleStyle(String chartTitleStyle) {
		this.chartTitleStyle = chartTitleStyle;
	}

	// Constructor ---------------------------------------------------
    
    /**
     * Constructor.
     */
    public FCChartTag() {
        super();
    }

    // TagSupport Methods --------------------------------------------

    /**
     * 把属性放入request属性中
     * @see Tag#doEndTag
     */
    public int doEndTag() throws JspException {
    	
        ServletRequest request = pageContext.getRequest();
        // The attributes are set before the include so the included page sees them. They stay in
        // the request afterwards, so a later chart in the same request overwrites them. A field
        // left null, such as chartTemplate when it is never set, removes its attribute, because
        // the Servlet API treats a null value like removeAttribute.
        request.setAttribute("chartId", this.chartId);
        request.setAttribute("chartWidth", this.chartWidth);
        request.setAttribute("chartHeight", this.chartHeight);
        request.setAttribute("chartProducerId", this.chartProducerId);
        request.setAttribute("chartTemplate", this.chartTemplate);
        request.setAttribute("chartTitleStyle", this.chartTitleStyle);
        request.setAttribute("moreText", this.moreText);
        request.setAttribute("moreLink", this.moreLink);
        request.setAttribute("moreWidth", this.moreWidth);
        request.setAttribute("moreHeight", this.moreHeight);
        try {
			// Include failures fail the tag; otherwise super.doEndTag returns EVAL_PAGE.
			pageContext.include("/dashboard/jsp/render/FCChartRenderEnd.jsp");// 这一个JSP是共用的
        } catch (ServletException e) {
            // Both kinds of include failure are wrapped, so callers see a single exception type.
            throw new JspException(e);
        } catch (IOException e) {
            throw new JspException(e);
        }
        
        return super.doEndTag();
    }

}

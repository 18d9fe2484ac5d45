package com.pribedex.dashboard.ui.chart.fusionchart;

import com.pribedex.dashboard.ui.chart.CategoryChart;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Fills a chart template with a CategoryChart (as "chart") and keeps the data XML for the render
 * page FCChartRenderEnd.jsp.
 */
public class FCCategoryChartProducer {

	private CategoryChart chart;

	private String xml;

	public FCCategoryChartProducer(Configuration cfg, CategoryChart chart, String templateName)
			throws IOException, TemplateException {
		this.chart = chart;
		HashMap model = new HashMap();
		model.put("chart", chart);
		StringWriter out = new StringWriter();
		cfg.getTemplate(templateName).process(model, out);
		xml = out.toString();
	}

	public CategoryChart getChart() {
		return chart;
	}

	public String getXML() {
		return xml;
	}
}

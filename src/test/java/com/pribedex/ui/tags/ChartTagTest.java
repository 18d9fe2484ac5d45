/*
 * Runs the chart tag on a result map under "sales" (a TITLE list of columns and a VALUE list of
 * rows) and checks the data XML for each chart type. The tag stores the producer under
 * "sales_charttag", puts that key in chartProducerId, and includes the render page. The CW chart
 * tag is checked only for the attributes it publishes.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.column;
import static com.pribedex.Mocks.count;
import static com.pribedex.Mocks.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;
import com.pribedex.dashboard.ui.chart.fusionchart.FCCategoryChartProducer;
import com.pribedex.ui.StartupListener;

import freemarker.template.Configuration;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ChartTagTest {

	private Mocks mocks = new Mocks();

	@Before
	public void setUp() {
		// as the startup listener stores it
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
		cfg.setClassForTemplateLoading(StartupListener.class, "/templates");
		mocks.context.setAttribute("SESSION_KEY_FREEMARKER_CFG", cfg);
		// Four rows, each with a label column and three numeric columns. The fourth label, R&D,
		// shows that the XML escapes & as &amp; in both label and toolText.
		mocks.request.setAttribute("sales", result(Arrays.asList(column("月份", "char"), column("收入", "numeric"),
				column("支出", "numeric"), column("利润", "numeric")),
				new String[] {"1月", "10", "4", "6"}, new String[] {"2月", "20", "5", "15"},
				new String[] {"3月", "30", "6", "24"}, new String[] {"R&D", "40", "7", "33"}));
	}

	/**
	 * titlecolumnname picks the category column and columnnames picks the value columns. Chart id,
	 * caption and type go to the tag unchanged.
	 */
	private FCChartExTag tag(String type, String columns) {
		FCChartExTag tag = new FCChartExTag();
		tag.setChartid("c1");
		tag.setRequestkey("sales");
		tag.setCharttype(type);
		tag.setCaption("收支");
		tag.setColumnnames(columns);
		tag.setTitlecolumnname("月份");
		return tag;
	}

	/** runs the tag and returns the data XML of the producer it stored */
	private String xml(FCChartExTag tag) throws Exception {
		mocks.run(tag);
		assertEquals("/dashboard/jsp/render/FCChartRenderEnd.jsp", mocks.response.getIncludedUrl());
		assertEquals("sales_charttag", mocks.request.getAttribute("chartProducerId"));
		return ((FCCategoryChartProducer) mocks.request.getAttribute("sales_charttag")).getXML();
	}

	@Test
	public void barChartHasOneDatasetPerMetricColumn() throws Exception {
		FCChartExTag tag = tag("bar", "收入,支出");
		tag.setSerienames("收入,支出");
		String xml = xml(tag);
		assertTrue(xml.startsWith("<chart caption=\"收支\">"));
		assertTrue(xml.contains("<category label=\"R&amp;D\" toolText=\"R&amp;D\"/></categories>"));
		assertTrue(xml.contains("<dataset seriesName=\"收入\"><set value=\"10\"/><set value=\"20\"/><set value=\"30\"/><set value=\"40\"/></dataset>"));
		assertTrue(xml.contains("<dataset seriesName=\"支出\"><set value=\"4\"/><set value=\"5\"/><set value=\"6\"/><set value=\"7\"/></dataset>"));
		assertEquals("titleBar", mocks.request.getAttribute("chartTitleStyle"));
	}

	@Test
	public void pivotMakesOneSeriesPerDistinctValue() throws Exception {
		mocks.request.setAttribute("sales", result(Arrays.asList(column("地区", "char"), column("月份", "char"),
				column("收入", "numeric")), new String[] {"北", "1月", "1"}, new String[] {"南", "1月", "2"},
				new String[] {"北", "2月", "3"}));
		// Two series times two categories gives four sets: three come from the rows and one is
		// filled in empty.
		FCChartExTag tag = tag("line", "收入");
		tag.setSerienames("地区");
		String xml = xml(tag);
		assertEquals(2, count(xml, "<category "));
		assertEquals(2, count(xml, "<dataset "));
		// categories and series follow the rows
		assertTrue(xml.contains("<category label=\"1月\" toolText=\"1月\"/><category label=\"2月\""));
		assertTrue(xml.indexOf("<dataset seriesName=\"北\">") < xml.indexOf("<dataset seriesName=\"南\">"));
		// 南 has no row for 2月: its value is left empty
		assertTrue(xml.contains("<set value=\"\"/>"));
		assertEquals(4, count(xml, "<set "));
	}

	@Test
	public void pieTakesTheFirstDataRow() throws Exception {
		// Two columns are given, but only the first series, 收入, is drawn: one labelled set per
		// category, with values 10, 20, 30 and 40.
		String xml = xml(tag("pie", "收入,支出"));
		assertTrue(xml.contains("<set label=\"1月\" value=\"10\"/><set label=\"2月\" value=\"20\"/><set label=\"3月\" value=\"30\"/>"
				+ "<set label=\"R&amp;D\" value=\"40\"/>"));
		assertEquals(4, count(xml, "<set "));
	}

	@Test
	public void dualAxisPutsFurtherSeriesOnTheLastAxis() throws Exception {
		// With three series and two axes, the first series goes to P and the second and third both
		// go to S. No serienames are set, so every seriesName is empty. The third dataset is 利润,
		// with values 6, 15, 24 and 33.
		FCChartExTag tag = tag("dline", "收入,支出,利润");
		tag.setLeftaxistitle("金额");
		tag.setRightaxistitle("利润");
		String xml = xml(tag);
		assertTrue(xml.startsWith("<chart caption=\"收支\" pYAxisName=\"金额\" sYAxisName=\"利润\">"));
		assertEquals(1, count(xml, "parentYAxis=\"P\""));
		assertEquals(2, count(xml, "parentYAxis=\"S\""));
		assertTrue(xml.contains("<dataset seriesName=\"\" parentYAxis=\"S\"><set value=\"6\"/>"));
	}

	@Test
	public void otherTemplatesCarryCategoriesAndDatasets() throws Exception {
		String[] types = {"stackcolumn2d", "dbar"};
		for (int i = 0; i < types.length; i++) {
			// Each type gets fresh mocks and data, because a run leaves its output, included URL
			// and producer behind.
			mocks = new Mocks();
			setUp();
			String xml = xml(tag(types[i], "收入,支出"));
			assertEquals(types[i], 4, count(xml, "<category "));
			assertEquals(types[i], 2, count(xml, "<dataset "));
		}
	}

	@Test
	public void titlesepThinsTheCategoryLabels() throws Exception {
		FCChartExTag tag = tag("bar", "收入");
		// With titlesep 1, the label at index 1 is blanked while indexes 0 and 2 and the last one,
		// R&D at index 3, keep their labels.
		tag.setTitlesep("1");
		String xml = xml(tag);
		assertTrue(xml.contains("<category label=\"1月\" toolText=\"1月\"/><category label=\"\" toolText=\"\"/>"
				+ "<category label=\"3月\" toolText=\"3月\"/><category label=\"R&amp;D\" toolText=\"R&amp;D\"/>"));
	}

	@Test
	public void noDataGivesNoProducer() throws Exception {
		// The title has one column and there are no value rows, so the tag stores no producer and
		// includes no page.
		mocks.request.setAttribute("sales", result(Arrays.asList(column("月份", "char"))));
		mocks.run(tag("bar", "收入"));
		assertNull(mocks.request.getAttribute("sales_charttag"));
		assertNull(mocks.response.getIncludedUrl());
	}

	@Test
	public void cwChartPublishesItsAttributesAndIncludesItsPage() throws Exception {
		// The CW chart tag reads no data. It copies its settings into request attributes of the
		// same names and includes its own render page.
		CWChartTag tag = new CWChartTag();
		tag.setChartId("cw");
		tag.setChartWidth("300");
		tag.setShowLegend("true");
		tag.setMoreLink("more.jsp");
		mocks.run(tag);
		assertEquals("/dashboard/jsp/render/CWChartRenderEnd.jsp", mocks.response.getIncludedUrl());
		assertEquals("cw", mocks.request.getAttribute("chartId"));
		assertEquals("300", mocks.request.getAttribute("chartWidth"));
		assertEquals("true", mocks.request.getAttribute("showLegend"));
		assertEquals("more.jsp", mocks.request.getAttribute("moreLink"));
	}
}

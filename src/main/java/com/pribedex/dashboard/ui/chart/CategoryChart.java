package com.pribedex.dashboard.ui.chart;

/**
 * A chart of values by category, one data row per series. Types as FCChartExTag uses them: 1 line,
 * 2 bar, 3 pie, 20 stacked column, 101 dual-axis line, 102 dual-axis bar.
 */
public class CategoryChart {

	private int chartType;

	private String caption;

	private String[] serieNames;

	private String[] categoryNames;

	/** datas[series][category] */
	private String[][] datas;

	private String[] categoryTips;

	private String axisNameY;

	private String axisNameYS;

	/** the axis ("P" or "S") of each series of a dual-axis chart */
	private String[] axisTypes;

	public CategoryChart(int chartType) {
		this.chartType = chartType;
	}

	public int getChartType() {
		return chartType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String[] getSerieNames() {
		return serieNames;
	}

	public void setSerieNames(String[] serieNames) {
		this.serieNames = serieNames;
	}

	public String[] getCategoryNames() {
		return categoryNames;
	}

	public void setCategoryNames(String[] categoryNames) {
		this.categoryNames = categoryNames;
	}

	public String[][] getDatas() {
		return datas;
	}

	public void setDatas(String[][] datas) {
		this.datas = datas;
	}

	public String[] getCategoryTips() {
		return categoryTips;
	}

	public void setCategoryTips(String[] categoryTips) {
		this.categoryTips = categoryTips;
	}

	public String getAxisNameY() {
		return axisNameY;
	}

	public void setAxisNameY(String axisNameY) {
		this.axisNameY = axisNameY;
	}

	public String getAxisNameYS() {
		return axisNameYS;
	}

	public void setAxisNameYS(String axisNameYS) {
		this.axisNameYS = axisNameYS;
	}

	public String[] getAxisTypes() {
		return axisTypes;
	}

	public void setAxisTypes(String[] axisTypes) {
		this.axisTypes = axisTypes;
	}
}

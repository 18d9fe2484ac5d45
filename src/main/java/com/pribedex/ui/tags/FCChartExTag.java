/*
 * Turns a query result stored under a request or session attribute into chart data and renders it
 * through a FreeMarker chart template. doEndTag reads the column headings and rows from that map
 * and finds the configured category and value columns. It then builds series names, category names
 * and a value matrix, either with one matrix row per value column or, through MultiMap, by
 * pivoting a series column into rows. Finally it thins category labels with processTitleDatas,
 * fills a CategoryChart, stores an FCCategoryChartProducer in the request, and drives an
 * FCChartTag by hand so the shared render page is included with the producer already in place.
 */
package com.pribedex.ui.tags;

import com.pribedex.dashboard.ui.chart.CategoryChart;
import com.pribedex.dashboard.ui.chart.fusionchart.FCCategoryChartProducer;

import freemarker.template.Configuration;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class FCChartExTag extends TagSupport
		{
	/**
	 * Appended to the request or session key to name the request attribute that holds the
	 * producer; for example, key sales gives sales_charttag.
	 */
	private static String CHARTTAG_KEY_EXT = "_charttag";
	/*
	 * 图类型,必填
	 * 默认使用饼图
	 */
	public static String CHARTTYPE_BAR="bar";
	/**
	 * doEndTag compares each of these names with charttype, ignoring case.
	 */
	public static String CHARTTYPE_LINE="line";
	public static String CHARTTYPE_PIE="pie";
	public static String CHARTTYPE_DBAR="dbar";
	public static String CHARTTYPE_DLINE="dline";
	public static String CHARTTYPE_STACK_COLUMN="stackcolumn2d";
	/*
	 * 图ID，必填
	 */
	private String chartid;
	/*
	 * 传递图表数据的request属性名
	 */
	private String requestkey;
	/*
	 * 传递图表数据的session属性名
	 */
	private String sessionkey;
	/*
	 * 图类型
	 * 取值：bar,line,pie,dbar,dline,stackcolumn2d
	 * dbar,dline为主备双Y轴图
	 */
	private String charttype;
	/*
	 * 图名称
	 * 可选
	 */
	private String caption;
	/*
	 * 标题样式
	 * 可选，默认titleBar
	 */
	private String captionstyle;
	/*
	 * 图宽度，可选
	 */
	private String width;
	/*
     * 图高度，可选
	 */
	private String height;
	
	/*
     * 更多名称，可选
	 */
	private String moretext;
	/*
     * 更多链接，可选
	 */
	private String morelink;
	/*
     * 更多链接方式宽度，可选
	 */
	private String morewidth;
	/*
     * 更多链接方式高度，可选
	 */
	private String moreheight;
	
	/*
	 * 指标列名,必填
	 * 使用,分隔
	 */
	private String columnnames;
	
	/*
	 * 题目列名，必填
	 */
	private String titlecolumnname;
	
	/*
	 * 系列名称,可选
	 */
	private String serienames;
	
	/*
	 * 这两个字段为主备双Y轴图提供支持
	 * 左坐标轴名称
	 */
	private String leftaxistitle;
	
	/*
	 * 右坐标轴名称
	 */
	private String rightaxistitle;
	
	/*
     * 线型图(line)的模板后缀，使用trend_line_<propertyex>.ftl
	 */
	private String propertyex;
	
	/**
	 * 横坐标跳号,0为默认,不做抽点
	 * 
	 */
	private String titlesep;

	
	/**
	 * Set of distinct strings, kept in the order they were first added.
	 */
	private class SingleStrVector 
	{
		
		/**
		 * The strings are the keys and the values are unused. Insertion order gives the first-seen
		 * order, and adding a string again leaves it where it was.
		 */
		private LinkedHashMap table = new LinkedHashMap();
		public SingleStrVector()
		{			
		};
		
		public void add(String str)
		{
			if (table==null) table = new LinkedHashMap();
			if (!table.containsKey(str))		
				table.put(str,"");
		};
		
		/**
		 * The strings in the order in which they were first added, so categories and series
		 * follow the rows.
		 */
		public String[] getList()
		{
			// Copies the keys through an enumeration into a list and then into an array of the
			// same size. An empty set gives a zero-length array, not null.
			java.util.List list = new Vector();
			String[] result=null;

			
			Enumeration e = Collections.enumeration(table.keySet());
			if (e!=null)
			{
				while(e.hasMoreElements())
					list.add(e.nextElement());
			}
			
			result = new String[list.size()];
			for(int i=0;i<list.size();i++)
				result[i]=(String)list.get(i);
			return result;
		}
		public int size()
		{
			return table.size();
		}
		
	}
	
	/**
	 * Pivots (series, category, value) rows into a series-by-category matrix. Series and
	 * categories each keep their first-seen order, and each series has its own map from category
	 * to value.
	 */
	public class MultiMap 
	{
		private SingleStrVector titleList;
		private SingleStrVector xList;
		/**
		 * Maps each series name to a HashMap from category to value.
		 */
		private HashMap yList;
		
		public MultiMap()
		{
			titleList = new SingleStrVector();
			xList = new SingleStrVector();
			yList = new HashMap();	
		}
		
		/**
		 * A second row with the same series and category replaces the earlier value rather than
		 * adding to it.
		 */
		public void addRow(String title,String x,String y)
		{
			HashMap h1 = null;
			titleList.add(title);
			xList.add(x);
			h1 = (HashMap)yList.get(title);
			if (h1==null)
			{
				h1 = new HashMap();
				h1.put(x,y);
				yList.put(title,h1);
			}
			else
				h1.put(x,y);
		}
		
		public String[] getTitleList()
		{
			return titleList.getList();
		}
		
		public String[] getXList()
		{
			return xList.getList();
		}
		/**
		 * Builds one row per series and one column per category across all series, so a series
		 * with no value for a category gets null there. For example, rows (A,Jan,1), (B,Feb,2) and
		 * (A,Feb,3) give series [A,B], categories [Jan,Feb] and data [[1,3],[null,2]].
		 */
		public String[][] getYList()
		{
			String[][] data=new String[titleList.size()][];
			String[] xlist=null;
			String[] tmp=null;
			String[] tlist=titleList.getList();
			xlist=xList.getList();
			HashMap h1=null;
			for(int i=0;i<tlist.length;i++)
			{
				tmp=new String[xlist.length];
				h1 = (HashMap)yList.get(tlist[i]);
				for(int j=0;j<xlist.length;j++)
				{
					tmp[j]=(String)h1.get(xlist[j]);
				}
				data[i]=tmp;
			}

			return data;
		}
		
	}

    // TagSupport Methods --------------------------------------------
    
    public int doStartTag() throws JspException {
    	 // The body is written out unchanged; all chart work happens in doEndTag.
    	 return EVAL_BODY_INCLUDE;
    }
    

    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        
        FCChartTag fccharttag=null;
        CategoryChart chart=null;
        List titleList = null;
        List valueList = null;
        Object tmpObject = null;
        HashMap entityResultMap = null;
        int[] columnIndexList = null;
        String[] columnTitleList = null;
        int titleColumnIndex=-1;
        int serienameIndex=-1;
        String[] serieNames=null;
        String[] categoryNames=null;
        String[][] data=null;
        
        Configuration cfg = null;
        try {
        	cfg = (Configuration)pageContext.getServletContext().getAttribute("SESSION_KEY_FREEMARKER_CFG");
       
        	// FCChartTag serves here as a plain object that holds the display settings. It is
        	// never declared in the page, so its page context is set by hand before it renders.
        	fccharttag=new FCChartTag();
        	/** 把标签的属性赋给中间类 */
        	fccharttag.setChartId(this.chartid);
        	fccharttag.setChartHeight(this.height);
        	fccharttag.setChartWidth(this.width);
        	// A null or empty captionstyle falls back to titleBar.
        	fccharttag.setChartTitleStyle((this.captionstyle==null||"".equals(this.captionstyle))?"titleBar":captionstyle);
        	fccharttag.setMoreHeight(this.moreheight);
        	fccharttag.setMoreLink(this.morelink);
        	fccharttag.setMoreText(this.moretext);
        	fccharttag.setMoreWidth(this.morewidth);
        	
        	// The switch and the template choice below branch on the number passed to
        	// CategoryChart here. A missing or unrecognised charttype gets the same number as pie.
        	if(CHARTTYPE_PIE.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(3);
            }
        	else if(CHARTTYPE_LINE.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(1);
        	}
        	else if(CHARTTYPE_BAR.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(2);
        	}
        	else if(CHARTTYPE_DBAR.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(102);
        	}
        	else if(CHARTTYPE_DLINE.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(101);
        	}
        	else if(CHARTTYPE_STACK_COLUMN.equalsIgnoreCase(this.charttype))
        	{
        		chart=new CategoryChart(20);
        	}
        	else
        	{
        		chart=new CategoryChart(3);
        	}
          
        	chart.setCaption(caption);
        	// Without columnnames, nothing is read and no chart is emitted.
        	if(columnnames!=null&&!"".equals(columnnames))
        	{
        		// !"".endsWith(x) is true only for a non-empty x, so this is a non-empty check,
        		// and requestkey wins when both keys are given. If neither key is set, tmpObject
        		// stays null and nothing is rendered.
        		if(requestkey!=null&&!"".endsWith(requestkey))//requestkey取值
        		{
        			tmpObject = request.getAttribute(requestkey);
        			fccharttag.setChartProducerId(requestkey+CHARTTAG_KEY_EXT);
        		}
        		else if(sessionkey!=null&&!"".endsWith(sessionkey))//比如当使用sessionkey的时候要放在SESSION里边,共享时使用
        		{
        			tmpObject = request.getSession().getAttribute(sessionkey);
        			fccharttag.setChartProducerId(sessionkey+CHARTTAG_KEY_EXT);
        		}
        		// The map must hold TITLE, a list of maps whose COLUMN_NAME gives each heading,
        		// and VALUE, a list of rows. Each row is a List of Strings in the same column
        		// order as the headings.
        		if(tmpObject!=null&&tmpObject instanceof HashMap)//保证有数据
        		{
        			entityResultMap = (HashMap)tmpObject;//获得数据数据后再进行处理
        			if(entityResultMap.containsKey("TITLE"))
        			{
        				titleList = (List)entityResultMap.get("TITLE");
        			}
        			if(entityResultMap.containsKey("VALUE"))
        			{
        				valueList = (List)entityResultMap.get("VALUE");
        			}
        			// A missing TITLE or VALUE entry, or an empty VALUE list, skips rendering
        			// entirely.
        			if(titleList!=null&&valueList!=null&&valueList.size()>0)//查询结果有数据
        			{
        				HashMap tmpHash = null;
        				String tmpStr = null;
        				List tmpRowList = null;
        				String[] tmpStrList = null;
        				
        				
        				columnTitleList=columnnames.split(",");//为了简便,使用","分隔,没有使用List
        				
        				// columnIndexList[j] becomes the position of the j-th requested column in
        				// each row, or -1 if no heading matches. If a heading occurs twice, the
        				// later position wins.
        				columnIndexList=new int[columnTitleList.length];
        				for(int i=0; i<columnIndexList.length; i++)//-1表示未找到对应的数据列
        				{
        					columnIndexList[i]=-1;
        				}
        				for(int i=0;i<titleList.size();i++)//题头列使用HASHMAP,通过COLUMN_NAME取得列名
        				{
        					tmpHash =(HashMap)titleList.get(i);
        					tmpStr =(String)tmpHash.get("COLUMN_NAME");
        					for(int j=0;j<columnTitleList.length;j++)
        					{
        						if(tmpStr.equals(columnTitleList[j]))
        						{
        							columnIndexList[j]=i;
        						}
        					}
        					// titleColumnIndex stays -1 if no heading equals titlecolumnname.
        					if(tmpStr.equals(titlecolumnname))
    					{
        						titleColumnIndex=i;
        					}
        				}
        				
        				// A non-negative index means the series names come from a data column and
        				// the rows are pivoted. Otherwise serienames is read as a literal
        				// comma-separated list.
        				serienameIndex = SerieIsColumnTitle(titleList);
        				if(serienameIndex>=0){
        					MultiMap mm = new MultiMap();
        					
        					// This path uses only the first value column; each row contributes one
        					// (series, category, value) triple.
        					for( int i = 0; i < valueList.size(); i++){
            					/*
            					 * 一组数据行数据
            					 */
            					tmpRowList = (List)valueList.get(i);
            					/*
            					 * 取其中的系列下标 / 题头下标 / 对应的数据列的数据
            					 * 指标列只能有一列
            					 */
            					
            					mm.addRow(
            							(String)tmpRowList.get(serienameIndex),
            							(String)tmpRowList.get(titleColumnIndex),
            							(String)tmpRowList.get(columnIndexList[0])
            							);
        					}

        					/*
        					 * 将矩阵转换为数据矩阵
        					 */
        					serieNames = mm.getTitleList();
        					categoryNames = mm.getXList();
        					data = mm.getYList();
        				}else{
                			//获得系列名称
                			if(serienames!=null&&!"".equals(serienames))
                			{
                				// Literal series names do not depend on the data. For example, a,b
                				// gives two names whatever the number of value columns.
                				serieNames = serienames.split(",");
                			}
                			else
                			{
                				serieNames = new String[0];
                			}
                			
                			//获得题目列
                			categoryNames=new String[valueList.size()];
                			// Each requested value column becomes a matrix row and each data row
                			// becomes a matrix column; for example, columnnames x,y over 5 rows
                			// gives a 2 by 5 matrix. A column that was not found leaves its matrix
                			// row null, and a missing title column leaves the category names null.
                			data=new String[columnTitleList.length][valueList.size()];
                    		for(int i=0;i<valueList.size();i++)//每行数据为LIST
                    		{
                    			tmpRowList = (List)valueList.get(i);
                    			if(titleColumnIndex>=0)
        						{
                    				categoryNames[i]= (String)tmpRowList.get(titleColumnIndex);
        						}
                    			if(columnIndexList!=null)
        						{
                    				for(int j=0; j<columnIndexList.length; j++)
                        			{
                    					if(columnIndexList[j]>=0)
                    					data[j][i]=(String)tmpRowList.get(columnIndexList[j]);
                        			}
        						}
                    		
                    		}
        					}
                		/*
                		 * 处理跳号
                		 */
        				processTitleDatas(categoryNames);
                		// processTitleDatas has already blanked labels in place. Cases 1 and 2
                		// pass that same array as both category names and category tips, so the
                		// tips are thinned too. The default branch sets no series names.
                		switch(chart.getChartType())
                		{
                		case 1:
                		case 2:
                			chart.setSerieNames(serieNames);
                    		chart.setCategoryNames(categoryNames);
                    		chart.setDatas(data);
                    		
                    		chart.setCategoryTips(categoryNames);
                			break;
                		case 20:
                			/*
                			 * 使用柱状堆积图
                			 */
                			chart.setSerieNames(serieNames);
                    		chart.setCategoryNames(categoryNames);
                    		chart.setDatas(data);
                    		break;
                		case 101:
                		case 102:
                    		chart.setSerieNames(serieNames);
                    		chart.setCategoryNames(categoryNames);
                    		chart.setDatas(data);
                    		// The two-axis types also get both axis titles and the fixed axis type
                    		// pair P and S.
                    		chart.setAxisNameY(this.leftaxistitle);
                    		chart.setAxisNameYS(this.rightaxistitle);
                    		chart.setAxisTypes(new String[]{"P","S"});
                    		break;
                		default:
                    		chart.setCategoryNames(categoryNames);
                    		chart.setDatas(data);
                		}
                		
                		// Each type has its own template. Line charts use
                		// trend_line_<propertyex>.ftl when propertyex is set (for example, month
                		// gives trend_line_month.ftl), and any other type falls back to
                		// struct_chart.ftl.
                		if(chart.getChartType()==3)
                		{
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"struct_chart.ftl"));// 把chart对象直接放到requset对象里,供FCChartRenderEnd.jsp调用
                    	}
                		else if(chart.getChartType()==1)
                		{
                			if(this.propertyex!=null&&!"".equals(propertyex))
                			{
                				request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,new StringBuffer("trend_line_").append(propertyex).append(".ftl").toString()));// 把chart对象直接放到requset对象里,供FCChartRenderEnd.jsp调用
                			}
                    		else
                    		{
                    			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"trend_line.ftl"));
                    		}                      
                    	}
                		else if(chart.getChartType()==2)
                		{
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"order_bar.ftl"));
                		}
                		else if(chart.getChartType()==102)
                		{
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"dy_order_bar.ftl"));
                		}
                		else if(chart.getChartType()==101)
                		{
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"dy_trend_line.ftl"));
                		}
                		else if(chart.getChartType()==20)
                		{
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"stackedcolumn2d.ftl"));
                		}
                		else {
                			request.setAttribute(fccharttag.getChartProducerId(),new FCCategoryChartProducer(cfg,chart,"struct_chart.ftl"));// 把chart对象直接放到requset对象里,供FCChartRenderEnd.jsp调用
                    	}
                		// The producer must be in the request before doEndTag runs, because that
                		// call includes the render page at once. The result of doStartTag is
                		// ignored.
                		fccharttag.setPageContext(this.pageContext);
                		fccharttag.setParent(null);
                		fccharttag.doStartTag();
                		fccharttag.doEndTag();
        			}
        		}
        	}
        	
        } catch (Exception e) {
            // Every failure is printed and swallowed, including a JspException from the inner
            // FCChartTag. A bad attribute or template therefore leaves the chart out but never
            // stops the page.
            e.printStackTrace();
        }

        return EVAL_PAGE;
    }

    /*
     * 判定系列与某列相关的功能
     * 要求:
     * 只使用一个指标列
     * 
     * 返回-1时说明系列与该列无关
     */
    private int SerieIsColumnTitle(List titleList){
    	// Pivoting is chosen only when serienames, titlecolumnname and columnnames are all set and
    	// none contains a comma. The method then returns the index of the first heading equal to
    	// serienames; for example, serienames region with headings [month, region, amount] returns
    	// 1.
    	int si = -1;
    	
    	if(serienames == null)
    	{
    		return si;
    	}
    	if(titlecolumnname==null)
    	{
    		return si;
    	}
    	if(columnnames == null){
    		return si;
    	}
    	
    	if(serienames.indexOf(",")!=-1 || 
    		titlecolumnname.indexOf(",")!=-1||
    		columnnames.indexOf(",")!=-1
    		)
    	{
    		return si;
    	}
    	
    	for(int i=0;i<titleList.size();i++)//题头列使用HASHMAP,通过COLUMN_NAME取得列名
    	{
    		HashMap tmpHash =(HashMap)titleList.get(i);
    		String tmpStr =(String)tmpHash.get("COLUMN_NAME");
    		
			if(serienames.equals(tmpStr))
			{
				si = i;
				break;
			}
			
    	}
    	
    	return si;
    }
    
	/**
	 * @param strlist
	 * 处理题头跳号
	 * titlesep 跳号阀值
	 * 首尾两项保留, 中间每隔titlesep项保留一项, 其余置为空串
	 */
	private void processTitleDatas(String[] strlist){
		// Arrays shorter than three have no middle entries, so they are left alone.
		if(strlist==null||strlist.length<3)
		{
			return;
		}
		
		int sep = 0;
		try{
			// A missing or non-numeric titlesep makes parseInt throw, and sep falls back to 0.
			sep = Integer.parseInt(this.titlesep);
		}
		catch(Exception ex){
			sep = 0;
		}
		
		// The first and last entries are kept, and a middle entry i is blanked unless i is a
		// multiple of sep+1. With sep 0 every i%1 is 0, so nothing is blanked. With sep 3 over
		// eight labels, indexes 1, 2, 3, 5 and 6 are blanked and index 4 is kept.
		int len = strlist.length-1;
		for(int i=1;i<len;i++){
			if(i%(sep+1)>0){
				strlist[i]="";
			}
		}
	}
	// Property Accessor Methods -------------------------------------
	
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaptionstyle() {
		return captionstyle;
	}
	
	public void setCaptionstyle(String captionstyle) {
		this.captionstyle = captionstyle;
	}
	
	public String getChartid() {
		return chartid;
	}
	
	public void setChartid(String chartid) {
		this.chartid = chartid;
	}
	
	public String getCharttype() {
		return charttype;
	}
	
	public void setCharttype(String charttype) {
		this.charttype = charttype;
	}
	
	public String getHeight() {
		return height;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	
	public String getMoreheight() {
		return moreheight;
	}
	
	public void setMoreheight(String moreheight) {
		this.moreheight = moreheight;
	}
	
	public String getMorelink() {
		return morelink;
	}
	
	public void setMorelink(String morelink) {
		this.morelink = morelink;
	}
	
	public String getMoretext() {
		return moretext;
	}
	
	public void setMoretext(String moretext) {
		this.moretext = moretext;
	}
	
	public String getMorewidth() {
		return morewidth;
	}
	
	public void setMorewidth(String morewidth) {
		this.morewidth = morewidth;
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
	
	public String getWidth() {
		return width;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}

	public String getColumnnames() {
		return columnnames;
	}

	public void setColumnnames(String columnnames) {
		this.columnnames = columnnames;
	}

	public String getTitlecolumnname() {
		return titlecolumnname;
	}

	public void setTitlecolumnname(String titlecolumnname) {
		this.titlecolumnname = titlecolumnname;
	}

	public String getSerienames() {
		return serienames;
	}

	public void setSerienames(String serienames) {
		this.serienames = serienames;
	}

	public String getLeftaxistitle() {
		return leftaxistitle;
	}

	public void setLeftaxistitle(String leftaxistitle) {
		this.leftaxistitle = leftaxistitle;
	}

	public String getRightaxistitle() {
		return rightaxistitle;
	}

	public void setRightaxistitle(String rightaxistitle) {
		this.rightaxistitle = rightaxistitle;
	}

	public String getPropertyex() {
		return propertyex;
	}

	public void setPropertyex(String propertyex) {
		this.propertyex = propertyex;
	}

	public String getTitlesep() {
		return titlesep;
	}

	public void setTitlesep(String titlesep) {
		this.titlesep = titlesep;
	}

	/**
	 * Prints [0, , , , 4, , , 7], since titlesep 3 keeps both ends and index 4.
	 */
	public static void main(String[] args){
		String[] titles = {"0","1","2","3","4","5","6","7"};
		FCChartExTag t = new FCChartExTag();
		t.setTitlesep("3");
		t.processTitleDatas(titles);
		System.out.println(Arrays.toString(titles));
	}
}

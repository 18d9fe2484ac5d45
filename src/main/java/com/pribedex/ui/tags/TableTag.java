/*
 * Renders a tabular data set held in a TableDataBuffer as HTML inside a JSP page. It writes either
 * a plain table or, when order is "true", an empty table element plus script that fills a
 * dt_DynamicTable. doEndTag takes the data from addData, a request attribute or a session
 * attribute, converting a TITLE/VALUE map through handleEntityDisplay. It then optionally swaps
 * axes, attaches the column handlers gathered during the body and calls submit before writing
 * output. Header rows may be built level by level from nested subtitles sorted by OrderSubTitles,
 * and generateMatrix computes row spans so equal neighbouring cells can be merged vertically;
 * handlers must be registered between doStartTag, which clears them, and doEndTag.
 */
package com.pribedex.ui.tags;

import com.pribedex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * 扩展类型为table的记录集显示
 * <br>1.通过TableColumnHandler控制列特别的显示
 * <br>2.XY轴显示
 */
public class TableTag extends BodyTagSupport {
    private String name;
    private String type;
    private String width;
    private String height;
    private String styleClass;
    private String title;
    private String requestkey;
    private String sessionkey;
    private String displaytitles;

    public TableTag() {
        logger = Logger.getLogger(TableTag.class);
        data = null;
        columnHandlerList = null;
    }

    /**
     * Switch for the table element and its header, true by default; only setDisplaytitles with
     * "TRUE" or "FALSE" (any case) changes it, and other values keep the previous setting.
     */
    boolean isDisplayTitles = true;

    //排序标志
    private String order;

    //是否逆转表格(X/Y轴交换)
    private String reversal;

    //日志记录
    private Logger logger;

    /**
     * Buffer supplied by addData; when set, it wins over requestkey and sessionkey in doEndTag.
     */
    private TableDataBuffer data;

    /**
     * Handlers registered via addColumnHandler while the body runs; the list is created lazily,
     * cleared in doStartTag and copied into the buffer in doEndTag.
     */
    private List columnHandlerList;

    /**
     * Only the value "true" (any case) makes generateMatrix merge equal vertical neighbours;
     * anything else, including null, gives a span of 1 to every cell.
     */
    private String unitecell;

    /**
     * Null handlers are ignored, so the list never holds null entries for doEndTag to cast.
     */
    public void addColumnHandler(TableColumnHandler ch) {
        if (ch == null)
            return;
        if (columnHandlerList == null)
            columnHandlerList = new Vector();
        columnHandlerList.add(ch);
    }

    /**
     * Maps null to an empty string so the setters store "" and later checks such as isStrOK treat
     * a missing attribute and an empty one alike.
     */
    public static String chgnull(String s) {
        if (s == null)
            return "";
        else
            return s;
    }

    /**
     * "".endsWith(s) is true only when s is empty, so this returns false for null or "" and true
     * for any other string, including one made only of spaces.
     */
    public static boolean isStrOK(String s) {
        if (s == null || "".endsWith(s))
            return false;
        else
            return true;
    }

    public String getDisplaytitles() {
        return displaytitles;
    }

    /**
     * Keeps the raw text and also updates the flag; for example "yes" is stored but leaves
     * isDisplayTitles unchanged.
     */
    public void setDisplaytitles(String displaytitles) {
        this.displaytitles = displaytitles;
        if ("TRUE".equalsIgnoreCase(this.displaytitles))
            this.isDisplayTitles = true;
        else if ("FALSE".equalsIgnoreCase(this.displaytitles))
            this.isDisplayTitles = false;
    }

    public String getRequestkey() {
        return requestkey;
    }

    public void setRequestkey(String requestkey) {
        this.requestkey = chgnull(requestkey);
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = chgnull(sessionkey);
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = chgnull(height);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = chgnull(name);
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = chgnull(styleClass);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = chgnull(title);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = chgnull(type);
    }

    public String getWidth() {
        return width;
    }

    /**
     * 表格宽度
     * @param width String:表格宽度
     */
    public void setWidth(String width) {
        this.width = chgnull(width);
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        // Stored as given, without chgnull, so isJSTable has to handle null.
        this.order = order;
    }

    public String getReversal() {
        return reversal;
    }

    public void setReversal(String reversal) {
        // Read in doEndTag, where "true" in any case or exactly "1" swaps the axes.
        this.reversal = reversal;
    }


    //二级标题排序辅助类,按位置排列同一层级的标题
    private class OrderSubTitles {
        private Vector list = null;

        public OrderSubTitles() {
            list = new Vector();
        }

        /**
         * Keeps the list sorted ascending by getPos with a stable insertion, so a title whose
         * position equals existing ones goes after them. Appending is the fast path when the new
         * position is not below the last one. Otherwise the loop walks back until it finds a
         * position less than or equal to the new one and inserts just after it. Example: positions
         * [1,3,5] plus 2: 5 and 3 are greater, 1 is not, the loop stops at index 0, i becomes 1,
         * giving [1,2,3,5]; adding 0 runs the loop out to -1, so it is inserted at 0.
         */
        public void addSubTitle(TableSubTitleObject subTitle) {
            float currPos = 0;
            TableSubTitleObject tmp = null;

            if (list == null)
                list = new Vector();
            if (list.size() == 0) {
                list.add(subTitle);
            } else {
                currPos = subTitle.getPos(); //当前子标题位置
                tmp = (TableSubTitleObject) list.get(list.size() - 1); //获取最后的子标题
                if (subTitle.getPos() >= tmp.getPos()) {
                    list.add(subTitle);
                } else { //需要搜索插入位置
                    int i;
                    for (i = list.size() - 1; i >= 0; i--) {
                        tmp = (TableSubTitleObject) list.get(i);
                        if (subTitle.getPos() < tmp.getPos())
                            continue;
                        else
                            break;
                    }

                    if (i < 0)
                        i = 0;
                    else
                        i++;
                    if (i >= 0)
                        list.insertElementAt(subTitle, i);
                }
            }
        }

        public int size() {
            return list.size();
        }

        public TableSubTitleObject getSubTitle(int i) {
            return (TableSubTitleObject) list.get(i);
        }

        public void clear() {
            list.clear();
        }
    }

    /**
     * 处理实体显示
     * @param map HashMap
     * @return TableDataBuffer
     */
    private TableDataBuffer handleEntityDisplay(HashMap map) {
        TableDataBuffer returnList = null;
        List titleList = null, valueList = null;
        List rowList = null;
        String[] rowData = null;
        HashMap tmpMap = null;

        // Converts a map with "TITLE" (a list of maps whose "COLUMN_NAME" gives each header) and
        // "VALUE" (a list of row lists of strings) into a submitted buffer; a null or empty map,
        // or a missing key, yields null, so doEndTag writes nothing.
        if (map == null || map.isEmpty())
            return null;
        if (map.containsKey("TITLE"))
            titleList = (List) map.get("TITLE");
        if (map.containsKey("VALUE"))
            valueList = (List) map.get("VALUE");
        if (titleList == null || valueList == null)
            return null;

        if (titleList != null) {
            if (returnList == null)
                returnList = new TableDataBuffer();
            for (int i = 0; i < titleList.size(); i++) {
                tmpMap = (HashMap) titleList.get(i);
                returnList.addColumnHead((String) tmpMap.get("COLUMN_NAME"));
            }
        }
        if (valueList != null) {
            if (returnList == null)
                returnList = new TableDataBuffer();
            for (int i = 0; i < valueList.size(); i++) {
                // Null row entries are skipped; each row is copied into a String array sized to
                // that row's own length, which may differ from the header count.
                rowList = (List) valueList.get(i);
                if (rowList != null) {
                    rowData = new String[rowList.size()];
                    for (int j = 0; j < rowList.size(); j++)
                        rowData[j] = (String) rowList.get(j);
                    returnList.addRowData(rowData);
                }
            }
        }
        // submit runs once, after all heads and rows are added, as doEndTag also does after each
        // change to a buffer.
        if (returnList != null)
            returnList.submit();
        return returnList;
    }

    /** TAGS code start **/
    @Override
    public int doStartTag() throws JspException {
        // Clears handlers left from an earlier use of this tag instance so only handlers from the
        // current body reach doEndTag; EVAL_BODY_INCLUDE runs the body, where nested tags may call
        // addColumnHandler.
        if (columnHandlerList != null)
            columnHandlerList.clear();
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        try {
            Object tmpObject = null;
            TableDataBuffer datalist = null;
            HttpServletRequest request = (HttpServletRequest)
                                         pageContext.getRequest();
            // Missing or empty width and styleClass fall back to full width and the "recordset"
            // class; the defaults are written into the fields, so they persist for later uses of
            // the instance.
            if (!isStrOK(width))
                width = "100%";
            if (!isStrOK(styleClass))
                styleClass = "recordset";

            // Source precedence is addData, then requestkey, then sessionkey; a non-empty
            // requestkey whose attribute is absent does not fall through to the session.
            if (data != null)
                datalist = data;
            else if (requestkey != null && !"".endsWith(requestkey))
                tmpObject = request.getAttribute(requestkey);
            else if (sessionkey != null && !"".endsWith(sessionkey))
                tmpObject = request.getSession().getAttribute(sessionkey);
            // Only a TableDataBuffer or a HashMap attribute is used; any other type leaves
            // datalist null and the tag writes nothing.
            if (tmpObject != null) {
                if (tmpObject instanceof TableDataBuffer) {
                    datalist = (TableDataBuffer) tmpObject;
                } else if (tmpObject instanceof HashMap) {
                    datalist = handleEntityDisplay( (HashMap) tmpObject);
                }
            }

            if (datalist == null)
                return EVAL_PAGE;
            // Axes are swapped before handlers are attached, so handler column indexes refer to
            // the swapped layout; submit follows each change to the buffer.
            if ("true".equalsIgnoreCase(reversal) || "1".equals(reversal)){
                datalist.reversal();
                datalist.submit();
            }

            // A handler that fails to attach is reported and skipped so the remaining ones still
            // apply.
            if (columnHandlerList != null ){
                for (int i = 0; i < columnHandlerList.size(); i++){
                    try{
                        datalist.addColumnHandler((TableColumnHandler)columnHandlerList.get(i));
                    }catch(Exception e ){
                        e.printStackTrace();
                    }
                }
                datalist.submit();
            }

            //显示Table
            TableColumnHandler ch = null;
            // In the script variant the local styleClass shadows the field, so this table always
            // gets "dt_table"; name is used both as the element id and unquoted in the script,
            // where it serves as a script expression naming that element.
            if (isJSTable()) {
                //JS型动态Table
                String jstable = name + "table";
                String styleClass = "dt_table";

                outln(out,
                      "<table id = '" + name +
                      "' align='left' cellspacing='0' cellpadding=0 border=0 width='" +
                      width + "' class='" + styleClass + "' ></table>");
                outln(out, "<script language=javascript>");
                outln(out,
                      "var " + jstable + " = new dt_DynamicTable(" + name +
                      ");");
                int i;
                // Only columns with no handler or a normal-type handler get a dt_Column; hidden
                // columns, and handlers of any other type, produce nothing, and the row loop below
                // skips the same columns so cells stay aligned with their headers.
                for (i = 0; i < datalist.getColumnSize(); i++) {
                    ch = datalist.getColumnHandler(i);
                    if ( ch == null || TableColumnHandler.COLUMN_TYPE_NORMAL.equalsIgnoreCase(ch.getType())){
							outln(out, jstable +
                                  ".addColumn(new dt_Column('" +
                                  StringUtil.escapeJs(datalist.getColumn(i)) +
                                  "',dt_CONST_COLUMN_TYPE_STRING,false));");
                    }else if (TableColumnHandler.COLUMN_TYPE_HIDDEN.equalsIgnoreCase(ch.getType())){
                        ;
                    }
                }
                String[] row = null;
                int ci = 0;
                StringBuffer params = new StringBuffer();
                // Each row becomes appendRow(new Array("v1","v2"),true) with every value passed
                // through StringUtil.escapeJs; the cell count is the header count when headers
                // exist, otherwise the row's own length. params is reused and emptied after each
                // row, so values never carry into the next row.
                for (i = 0; i < datalist.getRowSize(); i++) {
                    row = datalist.getRowData(i);
                    if (row != null) {
                        ci = 0;
                        int len;
                        if (datalist.getColumnSize() > 0)
                            len = datalist.getColumnSize();
                        else
                            len = row.length;

                        out(out,jstable + ".appendRow(new Array(");
                        for (; ci < len; ci++) {
                            ch = datalist.getColumnHandler(ci);
                            if (ch == null ||
                                TableColumnHandler.COLUMN_TYPE_NORMAL.equalsIgnoreCase(
                                        ch.getType())) {
                                if (params.length() > 0)
                                    params.append(",");
                                params.append("\"" +
                                              StringUtil.escapeJs(datalist.getOutCellValue(i, ci)) +
                                              "\"");
                            } else if (TableColumnHandler.COLUMN_TYPE_HIDDEN.equalsIgnoreCase(
                                    ch.getType())) {
                                ;
                            }
                        }
                        out(out,params.toString());
                        params.delete(0,params.length());
                        outln(out,"),true);");
                    }
                }
                // update is emitted after all rows, and the return keeps the plain table markup
                // below from being written for this variant.
                outln(out, jstable + ".update();\n</script>");
                return EVAL_PAGE;
            }

            //标准Table
            if (datalist.getColumnSize() > 0 && this.isDisplayTitles) {
                // The table element and header are written only when there are headers and titles
                // are enabled; with titles off, the rows below are written without an enclosing
                // table element and the closing tag is skipped too.
                outln(out,
                      "<table id='" + (name == null ? "" : name) + "' name='" +
                      (name == null ? "" : name) +
                      "' cellspacing=0 cellpadding=0 border=0 class='" +
                      styleClass + "' width='" + width +
                      "'>");
                // Without subtitles a single header row is written, using the same normal/hidden
                // column rule as the script variant.
                if (datalist.getSubTitleCount() <= 0) {
                    outln(out, "<tr>");
                    for (int i = 0; i < datalist.getColumnSize(); i++) {
                        ch = datalist.getColumnHandler(i);
                        if (ch == null ||
                            TableColumnHandler.COLUMN_TYPE_NORMAL.equalsIgnoreCase(
                                ch.getType())) { //常规列
                            outln(out,
                                  "<th nowrap align='center'>" +
                                  datalist.getColumn(i) +
                                  "</th>");
                        } else if (TableColumnHandler.COLUMN_TYPE_HIDDEN.equalsIgnoreCase(
                                ch.getType())) {
                            ;
                        }
                    }
                    outln(out, "</tr>");
                } else { //需要显示子标题
                    // With subtitles, one header row is written per level, from getMaxLevel down
                    // to 1. At each level the initial titles and subtitles of that level are
                    // combined and sorted by position through OrderSubTitles, which is cleared
                    // between levels.
                    TableSubTitleObject initTitles[] = datalist.getInitTitles();
                    TableSubTitleObject subTitles[] = datalist.getSubTitles();
                    int maxlevel = datalist.getMaxLevel(), i;
                    OrderSubTitles tmpTitles = new OrderSubTitles();
                    for (; maxlevel > 0; maxlevel--) {
                        tmpTitles.clear();
                        //获取当前层级的标题
                        for (i = 0; i < initTitles.length; i++) {
                            if (initTitles[i].getLevel() == maxlevel)
                                tmpTitles.addSubTitle(initTitles[i]);
                        }

                        for (i = 0; i < subTitles.length; i++) {
                            if (subTitles[i].getLevel() == maxlevel)
                                tmpTitles.addSubTitle(subTitles[i]);
                        }

                        if (tmpTitles.size() > 0) {
                            outln(out, "<tr>");
                            for (i = 0; i < tmpTitles.size(); i++) {
                                TableSubTitleObject tmp = tmpTitles.
                                        getSubTitle(i);
                                out(out, "<th nowrap align='center'");
                                // Row span: a title with no children spans its own level count,
                                // e.g. level 3 gives rowspan=3; a title with children spans the
                                // gap to its first child's level, e.g. level 3 over a level 1
                                // child gives rowspan=2. Spans of 1 are omitted.
                                if (tmp.getSubTitleCount() == 0) {
                                    if (tmp.getLevel() > 1) {
                                        out(out,
                                             " rowspan=" + tmp.getLevel());
                                    }
                                } else {
                                    if (tmp.getLevel() -
                                        tmp.getSubTitleLevel(0) > 1) {
                                        out(out,
                                                 " rowspan=" +
                                                 (tmp.getLevel() -
                                                  tmp.getSubTitleLevel(0)));
                                    }
                                }

                                // Column span comes from getColspan and is written only for titles
                                // with children, and only when it exceeds 1.
                                if (tmp.getSubTitleCount() > 0 &&
                                    tmp.getColspan() > 1) {
                                    out(out,
                                             " colspan=" + tmp.getColspan());
                                }
                                out(out," >" + tmp.getTitle());
                                outln(out,"</th>");
                            }
                            outln(out, "</tr>");
                        }
                    }
                }
            }

            // All rows are gathered first so generateMatrix can compare each cell with the one
            // below it.
            int[][] rowSpanMatrix;
            //get data for merge cells
            String[][] dataContent = new String[datalist.getRowSize()][];
            for (int i = 0; i < dataContent.length; i++) {
                dataContent[i] = datalist.getRowData(i);
            }
            rowSpanMatrix = generateMatrix(dataContent);

            String[] row = null;
            int ci = 0;
            for (int i = 0; i < datalist.getRowSize(); i++) {
                row = datalist.getRowData(i);
                if (row != null) {
                    ci = 0;
                    outln(out, "<tr>");
                    int len;
                    if (datalist.getColumnSize() > 0)
                        len = datalist.getColumnSize();
                    else
                        len = row.length;
                    for (; ci < len; ci++) {
                        // A matrix value of 0 marks a cell covered by a row span from above and is
                        // skipped; a value above 1 becomes its rowspan. Cells without a handler
                        // are right-aligned, normal-type handlers supply their own attributes
                        // through getHtmlProperties, and the text comes from getOutCellValue, so
                        // handler output such as links is written as markup.
                        if (rowSpanMatrix[i][ci] > 0) {
                            ch = datalist.getColumnHandler(ci);
                            if (ch == null ||
                                TableColumnHandler.COLUMN_TYPE_NORMAL.equalsIgnoreCase(
                                    ch.getType())) {
                                outln(out,
                                      "<td nowrap " + (rowSpanMatrix[i][ci] > 1 ? "rowspan=" + rowSpanMatrix[i][ci] + " " : "") +
                                      (ch == null ? " align=right" :
                                       ch.getHtmlProperties()) + ">" +
                                      datalist.getOutCellValue(i, ci) +
                                      "</td>");
                            } else if (TableColumnHandler.COLUMN_TYPE_HIDDEN.equalsIgnoreCase(
                                    ch.getType())) {
                                ;
                            }
                        }
                    }
                    outln(out, "</tr>");
                }
            }
            // Closes the table only under the same condition that opened it.
            if (datalist.getColumnSize() > 0 && this.isDisplayTitles)
                outln(out, "</table>");
        } catch (Exception e) {
            // Any failure, including a bad cast of a stored attribute, surfaces as a JspException
            // wrapping the cause.
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }

    /**
     * 是否为JS型Table
     */
    private boolean isJSTable() {
        // The script variant is chosen only when order is "true" in any case; null or any other
        // value gives the plain table.
        if (order != null && "true".equalsIgnoreCase(order))
            return true;
        else
            return false;
    }

    /**
     * Sets the buffer directly; doStartTag does not clear it, so it stays in use for later
     * invocations until replaced.
     */
    public void addData(TableDataBuffer d) {
        this.data = d;
    }

    /**
     * Builds a five-column, three-row sample buffer whose first two columns are wrapped in links
     * by anonymous handlers, the second reading column 2 of the same row through getCellValue,
     * then runs the tag with axes swapped.
     */
    public static void main(String args[]) {
        try {
            TableTag tag = new TableTag();
            TableDataBuffer d = new TableDataBuffer();
            d.addColumnHead("客户ID");
            d.addColumnHead("客户姓名");
            d.addColumnHead("用户ID");
            d.addColumnHead("手机号码");
            d.addColumnHead("归属集团名称");
            d.addRowData(new String[] {
                         "22021111", "王五", "22021111_X", "13800000001",
                         "示范企业A"
                         });
            d.addRowData(new String[] {
                         "22021112", "张三", "22021112_X", "13800000002",
                         "示范企业B"
                         });
            d.addRowData(new String[] {
                         "22021113", "李四", "22021113_X", "13800000003",
                         "示范企业C"
                         });

            d.addColumnHandler(new TableColumnHandler(0) {
                public String handle(int currRow, String cellValue) {
                    StringBuffer buff = new StringBuffer();
                    buff = buff.
                           append("<a href='http://localhost:8080/cim/test?customerid=").
                           append(cellValue).append("' >").append(cellValue).
                           append("</a>");
                    return buff.toString();
                }
            });

            d.addColumnHandler(new TableColumnHandler(1) {
                public String handle(int currRow, String cellValue) {
                    StringBuffer buff = new StringBuffer();
                    buff = buff.append("<a href='http://localhost:8080/cim/test?customerid=").
                           append(cellValue).append("&userid=").
                           append(super.getCellValue(currRow, 2)).
                           append("'>").append(cellValue).append("</a>");
                    return buff.toString();
                }
            });

            d.submit();
            tag.addData(d);

            tag.setReversal("true");

            tag.doStartTag();
            tag.doEndTag();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Write errors are swallowed so one failed print does not abort the rest of the output; outln
     * below does the same.
     */
    private void out(JspWriter out, String str) {
        try {
            out.print(str);
        } catch (Exception e) {
        }
    }

    private void outln(JspWriter out, String str) {
        try {
            out.println(str);
        } catch (Exception e) {
        }
    }

	public String getUnitecell() {
		return unitecell;
	}

	public void setUnitecell(String unitecell) {
		this.unitecell = unitecell;
	}

    /**
     * 生成网格矩阵
     * 纵向合并相同单元格产生的row span矩阵,值为0的单元格不输出
     */
    private int[][] generateMatrix(String[][] dataContent) {
      // Returns one span per cell: 1 for a standalone cell, n for the top of a run of n equal
      // cells, and 0 for the cells that run covers. The width comes from the first row, so every
      // row is taken to have that length.
      if (dataContent.length == 0)
        return new int[0][];
      int[][] matrix = new int[dataContent.length][dataContent[0].length];

      // init matrix
      for (int row = 0; row < matrix.length; row++) {
        for (int col = 0; col < matrix[0].length; col++) {
          matrix[row][col] = 1;
        }
      }

      // Without unitecell set to "true" the all-ones matrix is returned and no cells merge.
      if(!"true".equalsIgnoreCase(unitecell)){
      	return matrix;
      }

      // merge rows from cols
      for (int col = 0; col < matrix[0].length; col++) {
        // matrixRow marks the top of the current run in this column; when a cell equals the next
        // one, the top's span grows and the next cell is zeroed, otherwise a new run starts at the
        // next row.
        int matrixRow = 0;
        for (int row = 0; row < matrix.length - 1; row++) {
          // Later columns merge a cell only if its left neighbour was also merged (0), so runs
          // nest inside the groups of the column to the left. Example: column 0 A,A,B gives
          // [2,0,1]; column 1 x,x,x gives [2,0,1], because the left cell of row 2 is 1, not 0.
          if (col == 0) { // if first col
            if (dataContent[row][col].equals(dataContent[row + 1][col])) {
              matrix[matrixRow][col]++;
              matrix[row + 1][col] = 0;
            }
            else {
              matrixRow = row + 1;
            }
          }
          else {

            // merge only if the cell in the previous column was merged too
            if (dataContent[row][col].equals(dataContent[row + 1][col]) &&
                matrix[row + 1][col - 1] == 0) {
              matrix[matrixRow][col]++;
              matrix[row + 1][col] = 0;
            }
            else {
              matrixRow = row + 1;
            }
          }
        }
      }

      return matrix;
    }

}

/*
 * Renders a HashMap held in a request attribute as an HTML table from a JSP body tag. The map's
 * "TITLE" entry is a list of column descriptor maps, and its "VALUE" entry is a list of row lists.
 * With type "recordset" it draws one row per record, with optional paging. With type "record" it
 * draws the first record as label/value pairs, countperrow pairs to a line. doStartTag sets
 * request and fills bodyBF through the private helpers, and doEndTag writes bodyBF to the page, so
 * the two must run in that order for each use of the tag.
 */
package com.pribedex.ui.tags;

import com.pribedex.util.CurrencyUtil;
import com.pribedex.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class EntityDisplayTag extends BodyTagSupport {
	/**
	 * Attribute values default to "" rather than null, so the equalsIgnoreCase calls on type,
	 * paging and reminder work when the attribute is omitted.
	 */
	private String styleClass = "";
	private String title = "";
	private String width = "";

	private Logger logger = Logger.getLogger(EntityDisplayTag.class);
	private String type = "";
	private String name = "";
	private String countperrow = "";
	/**
	 * Paging is on only when this equals "true", ignoring case, and only for type "recordset".
	 */
	private String paging = "";
	private String countperpage = "";
	private String reminder = "";
	private String winopen = "";
	private String hreffunc = "";
	/**
	 * Holds the markup built during doStartTag until doEndTag prints it; doStartTag creates a new
	 * buffer each time, and release sets it to null.
	 */
	private StringBuffer bodyBF = null;
	/**
	 * Set in doStartTag only for the two known types; addTableRows and getHrefStr read it, so they
	 * depend on that assignment.
	 */
	private HttpServletRequest request = null;

	public EntityDisplayTag() {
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

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCountperrow() {
		return countperrow;
	}

	public void setCountperrow(String countperrow) {
		this.countperrow = countperrow;
	}

	public String getPaging() {
		return paging;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public String getCountperpage() {
		return countperpage;
	}

	public void setCountperpage(String countperpage) {
		this.countperpage = countperpage;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public String getWinopen() {
		return winopen;
	}

	public void setWinopen(String winopen) {
		this.winopen = winopen;
	}

	public String getHreffunc() {
		return hreffunc;
	}

	public void setHreffunc(String hreffunc) {
		this.hreffunc = hreffunc;
	}

	public int doStartTag() throws JspTagException {
		logger.info("EntityDisplayTag doStartTag()......");
		bodyBF = new StringBuffer();
		// For any other type the buffer stays empty, and doEndTag prints only a line break.
		if (type.equalsIgnoreCase("recordset") || type.equalsIgnoreCase("record")) {
			
			this.request = ((HttpServletRequest) this.pageContext.getRequest());

			int rowCount = 0;
			int columnCount = 0;

			// The attribute named by `name` must be a HashMap, or the cast throws
			// ClassCastException; a missing attribute gives null and falls through to the check
			// below.
			HashMap resultSet = (HashMap) this.request.getAttribute(name);

			List tableTitles = null;
			List tableData = null;

			if ((resultSet != null) && (!resultSet.isEmpty())) {
				if (resultSet.containsKey("TITLE")) {
					tableTitles = (List) resultSet.get("TITLE");
				}
				if (resultSet.containsKey("VALUE")) {
					tableData = (List) resultSet.get("VALUE");
				}
			}
			// Without titles nothing is drawn, and bodyBF stays empty.
			if (tableTitles == null)
				return EVAL_BODY_INCLUDE;
			if (tableData != null) {
				// Only the first row's width is compared with the titles. For example, 3 titles
				// with a first row of 2 values throws, while 2 titles with 3 values pass. With no
				// rows, columnCount is the title count and the check passes.
				columnCount = tableTitles.size();
				rowCount = tableData.size();
				if (rowCount > 0) {
					columnCount = ((List) tableData.get(0)).size();
				}

				if (tableTitles.size() > columnCount) {
					throw new JspTagException("The number of the titles is more than that of the values.");
				}

			}

			bodyBF.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" ");
			bodyBF.append("class=\"" + this.styleClass + "\" ");

			if ((this.width != null) && (this.width.trim().length() > 0))
				bodyBF.append("width=\"" + this.width + "\">\n");
			else {
				bodyBF.append("width=\"100%\">\n");
			}

			if (this.type.equalsIgnoreCase("recordset")) {
				if ((this.title != null) && (this.title.trim().length() > 0)) {
					// The caption spans every title column.
					bodyBF.append("<tr><td align=\"center\" colspan=\"" + tableTitles.size() + "\">" + this.title
							+ "</td></tr>\n");
				}

				addTableTitle(tableTitles);

				if ((tableData != null) && (tableData.size() > 0)) {
					addTableRows(tableTitles, tableData);
				} else {
					addTableRowEmpty(tableTitles);
				}

			} else if (this.type.equalsIgnoreCase("record")) {
				// A missing or non-numeric countperrow makes perRow the title count, so every pair
				// falls on one line. For example, 4 titles with countperrow "" give one row of 4
				// label/value pairs.
				int perRow = 0;
				try {
					perRow = Integer.parseInt(this.countperrow);
				} catch (Exception ignore) {
					perRow = tableTitles.size();
				}

				if ((tableData != null) && (tableData.size() > 0))
					addTableCells(tableTitles, tableData, perRow);
				else {
					addTableCellsEmpty(tableTitles, perRow);
				}
			}

			bodyBF.append("</table>\n");

			// Runs after the data table is closed, so the paging script, form and link bar follow
			// it.
			if (("true".equalsIgnoreCase(this.paging)) && (this.type.equalsIgnoreCase("recordset")))
				addPagingLinks(tableData);

			// The red notice appears for an empty recordset unless reminder is "false", ignoring
			// case; the default "" shows it.
			if ((this.type.equalsIgnoreCase("recordset")) && ((tableData == null) || (tableData.size() == 0))
					&& (!this.reminder.equalsIgnoreCase("false"))) {
				bodyBF.append("<br><p align=center><font color=\"red\">您查询的信息不存在，请重新输入查询条件或者确认您是否有查询权限！</font></p>");
			}

		}

		// The tag body goes straight to the output, ahead of the table written in doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Appends a script, a hidden form and a link bar. The script resubmits the form with a new
	 * pageNum, and addTableRows reads that pageNum on the next request to pick which rows to draw.
	 */
	private void addPagingLinks(List tableData) throws JspTagException {
		int rowCount = 0;
		int pageCount = 0;
		// No try here, so a non-numeric countperpage throws NumberFormatException before anything
		// is appended.
		int countPerPage = Integer.parseInt(this.countperpage);

		if (tableData == null) {
			return;
		}
		rowCount = tableData.size();

		// Ceiling division: 25 rows at 10 per page give 2 + 1 = 3 pages, and 20 rows give exactly
		// 2.
		pageCount = rowCount / countPerPage + (rowCount % countPerPage == 0 ? 0 : 1);
		String pageNum = ((HttpServletRequest) this.pageContext.getRequest()).getParameter("pageNum");
		// A missing, empty or literal "null" parameter becomes page 1. Other values are neither
		// parsed nor range-checked, so the shown page number is whatever the request sent.
		if ((pageNum == null) || (pageNum.length() == 0) || (pageNum.equalsIgnoreCase("null"))) {
			pageNum = "1";
		}
		// the page number comes from the request and is written into the page
		pageNum = escapeHtml(pageNum);
		if ((this.paging.equalsIgnoreCase("true")) && (this.type.equalsIgnoreCase("recordset")) && (tableData != null)
				&& (tableData.size() > 0)) {
			this.bodyBF.append("<script language=\"javascript\">\n");
			this.bodyBF.append("function goToPage(pageFlag){\n");//页面跳转函数
			this.bodyBF.append("var pageNo;\n");//页码
			this.bodyBF.append("if (pageFlag==null||pageFlag=='')\n");//如果没有pageFlag参数
			this.bodyBF.append("{\n");
			this.bodyBF.append("pageNo=document.getElementById(\"goToPage\").value;\n");//获取要跳转到的页码
			this.bodyBF.append("if (pageNo==null||trimString(pageNo).length==0)\n");
			this.bodyBF.append("{\n");
			this.bodyBF.append("alert(\"请输入页号\");\n");
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}\n");
			this.bodyBF.append("if (isNaN(parseInt(pageNo)))\n");//判断输入的数字的合法性
			this.bodyBF.append("{\n");
			this.bodyBF.append("alert(\"请输入合法的页号！\");\n");
			this.bodyBF.append("document.getElementById(\"goToPage\").focus();\n");//赋予输入框焦点
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}\n");
			this.bodyBF.append("if (pageNo<1||pageNo>parseInt(document.pageForm.pageCount.value))\n");//判断输入的页数是否合法
			this.bodyBF.append("{\n");
			this.bodyBF.append("alert(\"输入的页号超出可查询范围！\");\n");
			this.bodyBF.append("document.getElementById(\"goToPage\").focus();\n");
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}\n");
			this.bodyBF.append("if (pageNo==document.pageForm.pageNum.value)\n");//输入的页号即为当前页号
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}else if (pageFlag=='+'){//下一页\n");
			this.bodyBF.append("pageNo=document.pageForm.pageNum.value;\n");
			this.bodyBF.append("pageNo++;\n");
			this.bodyBF.append("if (pageNo>document.pageForm.pageCount.value)\n");//当前页号超过总页数
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}else if (pageFlag=='-'){//上一页\n");
			this.bodyBF.append("pageNo=document.pageForm.pageNum.value;\n");
			this.bodyBF.append("pageNo--;\n");
			this.bodyBF.append("if (pageNo<1)\n");//当前页小于1
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("}else if (pageFlag=='1'){//首页\n");
			this.bodyBF.append("if (document.pageForm.pageNum.value=='1')\n");//当前页即为首页
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("pageNo=1;\n");
			this.bodyBF.append("}else if (pageFlag='-1'){//尾页\n");
			this.bodyBF.append("if (document.pageForm.pageNum.value==document.pageForm.pageCount.value)\n");//当前页即为尾页
			this.bodyBF.append("return false;\n");
			this.bodyBF.append("pageNo=document.pageForm.pageCount.value;\n");
			this.bodyBF.append("}\n");
			this.bodyBF.append("document.pageForm.pageNum.value=pageNo;\n");
			this.bodyBF.append("document.pageForm.submit();\n");
			this.bodyBF.append("}\n");
			this.bodyBF.append("</script>\n");
			this.bodyBF.append("<form name=\"pageForm\" method=\"POST\">\n");
			// The script reads pageCount and pageNum from these hidden fields, and setting pageNum
			// then submitting posts the chosen page back.
			this.bodyBF.append("<input name=\"pageCount\" type=\"hidden\" value=\"" + pageCount + "\"/>\n");
			this.bodyBF.append("<input name=\"pageNum\" type=\"hidden\" value=\"" + pageNum + "\"/>\n");
			this.bodyBF.append("</form>\n");

			this.bodyBF.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" ");
			if ((this.width != null) && (this.width.trim().length() > 0))
				this.bodyBF.append("width=\"" + this.width + "\">\n");
			else {
				bodyBF.append("width=\"100%\">\n");
			}
			this.bodyBF.append("<tr>\n<td align=\"right\" width=\"100%\">\n");
			// This check runs after the division above has already used countPerPage.
			if (countPerPage <= 0)
				throw new JspTagException("The number of page count is not valid.");
			if (rowCount > 0) {
				this.bodyBF.append("共" + rowCount + "条记录");//记录总数
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("第" + pageNum + "页/共" + pageCount + "页");//页码
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("<a href=\"#\" onClick=\"goToPage('1')\">首页</a>");
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("<a href=\"#\" onClick=\"goToPage('-')\">上一页</a>");
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("<a href=\"#\" onClick=\"goToPage('+')\">下一页</a>");
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("<a href=\"#\" onClick=\"goToPage('-1')\">尾页</a>");
				this.bodyBF.append("&nbsp;&nbsp;&nbsp;");
				this.bodyBF.append("<a href=\"#\" onClick=\"goToPage('')\"/>跳至</a>第<input type=\"text\" style=\"height: 22px;background-color: #ffffee;border-right: #c0d1f8 0.9pt solid;border-top: #c0d1f8 0.9pt solid;border-left: #c0d1f8 0.9pt solid;border-bottom: #c0d1f8 0.9pt solid;padding: 3px 2px 3px 2px\" id=\"goToPage\" size=\"2\" value=\"\"/>页");
				this.bodyBF.append("</td>\n</tr>\n</table>\n");
			}
		}
	}

	/**
	 * "&" is replaced first so the entities added by the later replacements are not escaped again.
	 * For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/**
	 * Writes one header cell per title, using each descriptor's COLUMN_NAME.
	 */
	private void addTableTitle(List tableTitles) {
		bodyBF.append("<tr>\n");
		for (int i = 0; i < tableTitles.size(); i++) {
			HashMap columnHM = (HashMap) tableTitles.get(i);
			String columnName = (String) columnHM.get("COLUMN_NAME");

			bodyBF.append("<th nowrap align=\"center\">" + columnName + "</th>\n");
		}
		bodyBF.append("</tr>\n");
	}

	/**
	 * Builds the opening td tag. In record mode every value cell is left-aligned. Otherwise
	 * COLUMN_ALIGN wins, then COLUMN_TYPE maps char/date to left and numeric/money to right, and
	 * any other type sets no align. COLUMN_WIDTH is added when present.
	 */
	private String tableTdHeader(HashMap columnHM) {
		String columnAlign = "";
		String header = "<td nowrap";
		if ("record".equals(type)) {
			header = header + " align=\"left\"";
		} else {
			if (columnHM.get("COLUMN_ALIGN") != null) {
				columnAlign = (String) columnHM.get("COLUMN_ALIGN");
				header = header + " align=\"" + columnAlign + "\"";
			} else if (columnHM.get("COLUMN_TYPE") != null) {
				String colType = (String) columnHM.get("COLUMN_TYPE");
				if ((colType.equalsIgnoreCase("char")) || (colType.equalsIgnoreCase("date"))) {
					header = header + " align=\"left\"";
				} else if ((colType.equalsIgnoreCase("numeric")) || (colType.equalsIgnoreCase("money"))) {
					header = header + " align=\"right\"";
				}
			}
		}

		if (columnHM.get("COLUMN_WIDTH") != null) {
			String columnWidth = (String) columnHM.get("COLUMN_WIDTH");
			header = header + " width=\"" + columnWidth + "\"";
		}
		header = header + ">\n";

		return header;
	}

	/**
	 * Without paging, every row from 0 to size-1 is drawn.
	 */
	private void addTableRows(List tableTitles, List tableData) {
		int startRowNum = 0;
		int endRowNum = tableData.size() - 1;
		String columnValue = "";
		int pageCount = 1;

		if (this.paging.equalsIgnoreCase("true")) {
			// A non-numeric pageNum leaves the page at 1, and zero or negative pages are raised to
			// 1.
			if ((this.request.getParameter("pageNum") != null) && (this.request.getParameter("pageNum").length() > 0)) {
				try {
					pageCount = Integer.parseInt(this.request.getParameter("pageNum"));
				} catch (Exception ignore) {
				}
			}
			if (pageCount <= 0)
				pageCount = 1;
			int countPerPage = 1;
			try {
				countPerPage = Integer.parseInt(this.countperpage);
			} catch (Exception ignore) {
			}
			if (countPerPage <= 0)
				countPerPage = 1;
			// Page 3 at 10 per page selects rows 20 to 29, and the end is clipped to the last row.
			// A page past the data gives a start above the end, so the loop draws no rows.
			startRowNum = (pageCount - 1) * countPerPage;
			endRowNum = pageCount * countPerPage - 1;
			
			if (endRowNum >= tableData.size())
				endRowNum = tableData.size() - 1;
		}

		String columnType = "";
		for (int i = startRowNum; i <= endRowNum; i++) {
			List rowData = (List) tableData.get(i);
			bodyBF.append("<tr>\n");
			// Values are read by title position, so each row needs at least as many entries as
			// there are titles; only the first row was checked in doStartTag.
			for (int j = 0; j < tableTitles.size(); j++) {
				HashMap columnHM = (HashMap) tableTitles.get(j);
				bodyBF.append(tableTdHeader(columnHM));
				columnValue = (String) rowData.get(j);
				if ((columnHM.get("COLUMN_TYPE") != null)
						&& (((String) columnHM.get("COLUMN_TYPE")).equalsIgnoreCase("money"))) {
					// Money values are formatted before linking or escaping, so the link text
					// shows the formatted amount.
					columnValue = CurrencyUtil.formatCurrency(columnValue);
				}
				columnType = (String) columnHM.get("COLUMN_TYPE");
				// HAS_HREF absent or "0" gives escaped plain text, and any other value builds a
				// link.
				if ((columnHM.get("HAS_HREF") != null) && (!columnHM.get("HAS_HREF").equals("0"))) {
					bodyBF.append(getHrefStr(columnHM, columnValue, rowData, columnType));
				} else {
					bodyBF.append(escapeHtml(columnValue));
				}
				bodyBF.append("</td>\n");
			}

			bodyBF.append("</tr>");
		}
	}

	/**
	 * Returns either the bare value or an anchor whose URL is HREF_URL extended with parameters
	 * taken from other columns of the same row.
	 */
	private StringBuffer getHrefStr(HashMap columnHM, String columnValue, List rowData, String columnType) {
		StringBuffer hrefString = new StringBuffer("");

		String paramKey = "";
		String href = (String) columnHM.get("HREF_URL");

		// A numeric value equal to zero and a blank char value are returned without a link and
		// without escaping. Long.parseLong throws on any numeric value that is not a whole number.
		if ("numeric".equalsIgnoreCase(columnType)) {
			if (Long.parseLong(columnValue) == 0L)
				return new StringBuffer(columnValue);
		} else if (("char".equalsIgnoreCase(columnType)) && (columnValue.trim().length() == 0)) {
			return new StringBuffer(columnValue);
		}

		List params = (List) columnHM.get("HREF_PARAM");
		if (params != null) {
			for (int k = 0; k < params.size(); k++) {
				// Each parameter adds "?" or "&", depending on whether the URL built so far has a
				// "?" after its first character. For example, "view.do" with id from column 0
				// ("7") and kind from column 2 ("a") becomes "view.do?id=7&kind=a".
				if (href.indexOf("?") > 0)
					paramKey = href + "&";
				else {
					paramKey = href + "?";
				}
				HashMap param = (HashMap) params.get(k);
				paramKey = paramKey + param.get("PARAM_NAME") + "=";
				// PARAM_COLUMN is an index into the row, not into the titles, and the value is
				// UTF-8 encoded through StringUtil.
				int columnNum = Integer.parseInt((String) param.get("PARAM_COLUMN"));
				href = paramKey + StringUtil.encodeStringUTF8((String) rowData.get(columnNum));
			}
		}

		// Three link styles: a window.open popup with HREF_TARGET as the window name, a call to
		// the JavaScript function named in hreffunc, or a plain href with an optional target. Only
		// the last two add the search icon.
		if (this.winopen.equalsIgnoreCase("true")) {
			hrefString.append("<a href=\"#\" onclick=\"window.open('" + href + "','");

			hrefString.append(columnHM.get("HREF_TARGET") == null ? "" : columnHM.get("HREF_TARGET"));
			hrefString.append(
					"','location=no,status=no,menubar=no,directories=no,toolbar=no')\">" + escapeHtml(columnValue) + "</a>\n");
		} else {
			if ((this.hreffunc != null) && (this.hreffunc.trim().length() > 0)) {
				hrefString.append("<a href=\"#\"");

				hrefString.append(" onClick=\"" + this.hreffunc.trim() + "('" + href + "','"
						+ (columnHM.get("HREF_TARGET") == null ? "" : columnHM.get("HREF_TARGET")) + "')\"");
			} else {
				hrefString.append("<a href=\"" + href + "\"");
				if (columnHM.get("HREF_TARGET") != null) {
					hrefString.append(" target=\"" + columnHM.get("HREF_TARGET") + "\"");
				}

			}

			hrefString.append(">" + escapeHtml(columnValue) + "<img style=\"cursor:hand;\" title=\"\" src=\""
					+ this.request.getContextPath() + "/common/image/downSearch.gif" + "\" " + "align=\"middle\" "
					+ "border=\"0\"/></a>\n");
		}

		return hrefString;
	}

	/**
	 * Keeps the table shape for an empty recordset with one blank cell per title.
	 */
	private void addTableRowEmpty(List tableTitles) {
		bodyBF.append("<tr>\n");
		for (int i = 0; i < tableTitles.size(); i++) {
			bodyBF.append("<td>&nbsp;</td>\n");
		}
		bodyBF.append("</tr>\n");
	}

	/**
	 * Lays out the labels with blank values, perRow pairs per line. A line is closed before each
	 * new one except the first, and the final closing tag is written after the padding.
	 */
	private void addTableCellsEmpty(List tableTitles, int perRow) {
		for (int i = 0; i < tableTitles.size(); i++) {
			if ((i % perRow == 0) && (i != 0)) {
				bodyBF.append("</tr>\n");
			}
			if (i % perRow == 0) {
				bodyBF.append("<tr>\n");
			}

			HashMap columnHM = (HashMap) tableTitles.get(i);
			bodyBF.append("<th nowrap align=\"right\">" + columnHM.get("COLUMN_NAME") + "</th>\n");

			bodyBF.append("<td>&nbsp;</td>\n");
		}
		int remainCellCount = 0;
		// Pads the last line to full width. For example, 5 titles at 2 per line leave 5 % 2 = 1,
		// so 1 empty pair is added. When the count divides evenly, perRow - 0 equals perRow, so no
		// padding is added.
		if (perRow - tableTitles.size() % perRow != perRow) {
			remainCellCount = perRow - tableTitles.size() % perRow;
		}

		for (int i = 0; i < remainCellCount; i++) {
			bodyBF.append("<th align=\"right\"></th>\n");
			bodyBF.append("<td align=\"left\"></td>\n");
		}
		bodyBF.append("</tr>");
	}

	/**
	 * Same layout as addTableCellsEmpty, but each value comes from the first row of tableData;
	 * later rows are not shown.
	 */
	private void addTableCells(List tableTitles, List tableData, int perRow) {
		String columnValue = "";
		String columnType = "";

		for (int i = 0; i < tableTitles.size(); i++) {
			if ((i % perRow == 0) && (i != 0)) {
				bodyBF.append("</tr>\n");
			}
			if (i % perRow == 0) {
				bodyBF.append("<tr>\n");
			}

			HashMap columnHM = (HashMap) tableTitles.get(i);
			bodyBF.append("<th nowrap align=\"right\">" + columnHM.get("COLUMN_NAME") + "</th>\n");

			bodyBF.append(tableTdHeader(columnHM));
			columnValue = (String) ((List) tableData.get(0)).get(i);
			if ((columnHM.get("COLUMN_TYPE") != null)
					&& (((String) columnHM.get("COLUMN_TYPE")).equalsIgnoreCase("money"))) {
				columnValue = CurrencyUtil.formatCurrency(columnValue);
			}
			columnType = (String) columnHM.get("COLUMN_TYPE");
			if ((columnHM.get("HAS_HREF") != null) && (!columnHM.get("HAS_HREF").equals("0"))) {
				// The first row is passed so link parameters come from the same record as the
				// displayed values.
				bodyBF.append(getHrefStr(columnHM, columnValue, (List) tableData.get(0), columnType));
			} else {
				bodyBF.append(escapeHtml(columnValue));
			}
			bodyBF.append("</td>\n");
		}

		int remainCellCount = 0;
		if (perRow - tableTitles.size() % perRow != perRow) {
			remainCellCount = perRow - tableTitles.size() % perRow;
		}

		for (int i = 0; i < remainCellCount; i++) {
			bodyBF.append("<th align=\"right\"></th>\n");
			bodyBF.append("<td align=\"left\"></td>\n");
		}

		bodyBF.append("</tr>\n");
	}

	public int doEndTag() throws JspTagException {
		logger.info("EntityDisplayTag doEndTag()......");

		// BodyTagSupport receives body content only when the body is buffered, so this appends a
		// buffered body after the table when one exists.
		BodyContent body = getBodyContent();
		if (body != null) {
			String bodyStr = body.getString();
			bodyBF.append(bodyStr);
			body.clearBody();
		}

		try {
			// Uses println, so the output always ends with a line break, even when the buffer is
			// empty.
			this.pageContext.getOut().println(bodyBF.toString());
			return EVAL_PAGE;
		} catch (IOException e) {
			// Only the IOException message is kept in the JspTagException.
			throw new JspTagException(e.getMessage());
		}
	}

	/**
	 * Attribute fields are not reset here, so values set by one use stay until the container sets
	 * them again.
	 */
	public void release() {
		this.bodyBF = null;
	}
}

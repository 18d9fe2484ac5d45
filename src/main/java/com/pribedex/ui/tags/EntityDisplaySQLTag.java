/*
 * JSP body tag that turns a request-scoped HashMap into an HTML table. The map, found under the
 * tag's name attribute, holds column descriptors under "TITLE", an SQL string under "VALUE" and
 * optional extra row values under "VALUEHREF". doStartTag runs the SQL through getValueList and
 * builds markup in bodyBF, either as a multi-row grid (type "recordset") or as label/value pairs
 * (type "record"). Paging state is read from the request parameters pageNum, pageCount and
 * recCount, and the emitted goToPage script posts it back through a hidden form. doEndTag appends
 * any captured body and prints the buffer, so it relies on doStartTag having created bodyBF.
 */
package com.pribedex.ui.tags;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.tap.system.query.QueryException;
import com.pribedex.util.CurrencyUtil;
import com.pribedex.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

public class EntityDisplaySQLTag extends BodyTagSupport {

	private String styleClass = "";

	private String title = "";

	private String width = "";

	private Logger logger = Logger.getLogger(EntityDisplaySQLTag.class);

	private String type = "";

	private String name = "";

	/**
	 * Cells per row in "record" mode; a value that does not parse as an integer falls back to the
	 * number of columns.
	 */
	private String countperrow = "";

	private String paging = "";

	/**
	 * Rows per page. When empty, getValueList reads every row, but addPagingLinks parses it
	 * directly and so needs an integer whenever paging is "true".
	 */
	private String countperpage = "";

	/**
	 * Any value other than "false" (case-insensitive) shows the red notice when a recordset has no
	 * rows.
	 */
	private String reminder = "";

	/**
	 * When "true", links open through window.open and not as plain anchors.
	 */
	private String winopen = "";

	/**
	 * Name of a page-side JavaScript function that links call with the URL and the target; it is
	 * used only when winopen is not "true".
	 */
	private String hreffunc = "";

	/**
	 * Markup is gathered here by doStartTag and its helpers, printed by doEndTag and dropped by
	 * release.
	 */
	private StringBuffer bodyBF = null;

	/**
	 * Assigned only for the "record"/"recordset" types; getValueList and getHrefStr read it later
	 * in the same request.
	 */
	private HttpServletRequest request = null;

	/**
	 * The four paging values below are set by getValueList and then read by addPagingLinks, so the
	 * query has to run before the links are built.
	 */
	private String pageNum = "";

	private String rowPage = "";

	private String pageCount = "";

	private String recCount = "";

	public EntityDisplaySQLTag() {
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

	/**
	 * Builds all output before the body is evaluated. Returning EVAL_BODY_INCLUDE lets the
	 * container process the tag body. Other type values leave bodyBF empty.
	 */
	public int doStartTag() throws JspTagException {
		logger.info("EntityDisplaySQLTag doStartTag()......");
		// 存放HTML代码的StringBuffer对象
		bodyBF = new StringBuffer();
		if (type.equalsIgnoreCase("recordset") || type.equalsIgnoreCase("record")) {

			// 获取http request请对象（通过pageContext对象）
			request = (HttpServletRequest) pageContext.getRequest();

			// 获取存储在request对象中的HashMap
			HashMap hashmap = (HashMap) request.getAttribute(name);

			// 存放列头信息
			List listTitle = null;

			// 存放查询SQL语句
			String SQL = null;

			// 存放正文信息，ArrayList中的每一个ArrayList都对应查询结果中的一条记录
			List listValue = null;

			// 定义HashMap中带超连接的字段
			List listValueHref = null;

			// A missing map or missing key leaves the matching local null, and a null value
			// produces an empty-table path further down.
			if (hashmap != null && !hashmap.isEmpty()) {
				if (hashmap.containsKey("TITLE"))
					listTitle = (List) hashmap.get("TITLE");
				if (hashmap.containsKey("VALUE"))
					SQL = (String) hashmap.get("VALUE");
				if (hashmap.containsKey("VALUEHREF"))
					listValueHref = (List) hashmap.get("VALUEHREF");
			}

			// With no SQL, listValue stays null, so a recordset shows one blank row and a record
			// shows blank cells.
			if ((SQL != null) && SQL.trim().length() > 0) {

				listValue = getValueList(SQL, listValueHref);
			}
			// Without column descriptors nothing is rendered at all, including the table and the
			// notice.
			if (listTitle != null) {

				bodyBF.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" ");
				bodyBF.append("class=\"" + styleClass + "\" ");
				if ((width != null) && width.trim().length() > 0)
					bodyBF.append("width=\"" + width + "\">" + "\n");
				else
					bodyBF.append("width=\"100%\">\n");
				if (type.equalsIgnoreCase("recordset")) {
					// The caption row spans every column, so it uses listTitle.size() as colspan.
					if ((title != null) && title.trim().length() > 0)
						bodyBF.append("<tr><td align=\"center\" colspan=\"" + listTitle.size() + "\">" + title + "</td></tr>\n");
					addTableTitle(listTitle);
					if (listValue != null && listValue.size() > 0)
						addTableRows(listTitle, listValue);
					else
						addTableRowEmpty(listTitle);
				} else if (type.equalsIgnoreCase("record")) {
					// Example: countperrow "3" gives three label/value pairs per row, while "" or
					// "abc" throws, is caught, and puts every column on one row.
					int countperrows = 0;
					try {
						countperrows = Integer.parseInt(countperrow);
					} catch (Exception e) {
						countperrows = listTitle.size();
					}
					if (listValue != null && listValue.size() > 0)
						addTableCells(listTitle, listValue, countperrows);
					else
						addTableCellsEmpty(listTitle, countperrows);
				}
				bodyBF.append("</table>" + "\n");

				// The paging bar is appended after the closing table tag, so it sits below the
				// grid.
				if ("true".equalsIgnoreCase(paging) && type.equalsIgnoreCase("recordset")) {
					addPagingLinks(listValue);
				}
				if (type.equalsIgnoreCase("recordset") && (listValue == null || listValue.size() == 0) && !reminder.equalsIgnoreCase("false")) {
					bodyBF.append("<br><p align=center><font color=\"red\">" + "您查询的信息不存在，请重新输入查询条件或者确认您是否有查询权限！" + "</font></p>");
				}
			}

		}
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * Emits the goToPage script, a hidden pageForm and a navigation bar that shows record count,
	 * current page and first/previous/next/last/jump links.
	 */
	private void addPagingLinks(List listValue) throws JspTagException {

		int countperpages = Integer.parseInt(countperpage);

		if (listValue == null)
			return;

		// A pageNum parameter that is missing, empty or the literal text "null" means page 1.
		String curPageNum = ((HttpServletRequest) pageContext.getRequest()).getParameter("pageNum");

		if ((curPageNum == null) || (curPageNum.length() == 0) || curPageNum.equalsIgnoreCase("null"))
			curPageNum = "1";

		// An empty result list emits nothing here, so the jump script and hidden form exist only
		// when rows are shown.
		if (paging.equalsIgnoreCase("true") && type.equalsIgnoreCase("recordset") && listValue != null && listValue.size() > 0) {

			// The generated script validates a typed page number against 1..pageCount. '+' and '-'
			// step from the current pageNum, '1' goes to the first page and '-1' goes to the last.
			// It stops on no-op moves, writes the target into pageForm.pageNum and submits.
			bodyBF.append("<script language=\"javascript\">\n");
			bodyBF.append("function goToPage(pageFlag){\n");
			bodyBF.append("var pageNo;\n");
			bodyBF.append("if (pageFlag==null||pageFlag=='')\n");
			bodyBF.append("{\n");
			bodyBF.append("pageNo=document.getElementById(\"goToPage\").value;\n");
			bodyBF.append("if (pageNo==null||trimString(pageNo).length==0)\n");
			bodyBF.append("{\n");
			bodyBF.append("alert(\"请输入页号\");\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}\n");
			bodyBF.append("if (isNaN(parseInt(pageNo)))\n");
			bodyBF.append("{\n");
			bodyBF.append("alert(\"请输入合法的页号！\");\n");
			bodyBF.append("document.getElementById(\"goToPage\").focus();\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}\n");
			bodyBF.append("if (pageNo<1||pageNo>parseInt(document.pageForm.pageCount.value))\n");
			bodyBF.append("{\n");
			bodyBF.append("alert(\"输入的页号超出可查询范围！\");\n");
			bodyBF.append("document.getElementById(\"goToPage\").focus();\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}\n");
			bodyBF.append("if (pageNo==document.pageForm.pageNum.value)\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}else if (pageFlag=='+'){//下一页\n");
			bodyBF.append("pageNo=document.pageForm.pageNum.value;\n");
			bodyBF.append("pageNo++;\n");
			bodyBF.append("if (pageNo>document.pageForm.pageCount.value)\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}else if (pageFlag=='-'){//上一页\n");
			bodyBF.append("pageNo=document.pageForm.pageNum.value;\n");
			bodyBF.append("pageNo--;\n");
			bodyBF.append("if (pageNo<1)\n");
			bodyBF.append("return false;\n");
			bodyBF.append("}else if (pageFlag=='1'){//首页\n");
			bodyBF.append("if (document.pageForm.pageNum.value=='1')\n");
			bodyBF.append("return false;\n");
			bodyBF.append("pageNo=1;\n");
			bodyBF.append("}else if (pageFlag='-1'){//尾页\n");
			bodyBF.append("if (document.pageForm.pageNum.value==document.pageForm.pageCount.value)\n");
			bodyBF.append("return false;\n");
			bodyBF.append("pageNo=document.pageForm.pageCount.value;\n");
			bodyBF.append("}\n");
			bodyBF.append("document.pageForm.pageNum.value=pageNo;\n");
			bodyBF.append("document.pageForm.submit();\n");
			bodyBF.append("}\n");
			bodyBF.append("</script>\n");

			// The form re-posts to the same page. On that request getValueList sees a non-null
			// pageCount, skips the counting pass and fetches just the requested slice.
			bodyBF.append("<form name=\"pageForm\" method=\"POST\">\n");
			bodyBF.append("<input name=\"pageCount\" type=\"hidden\" value=\"" + escapeHtml(pageCount) + "\"/>\n");
			bodyBF.append("<input name=\"pageNum\" type=\"hidden\" value=\"" + escapeHtml(curPageNum) + "\"/>\n");
			bodyBF.append("<input name=\"recCount\" type=\"hidden\" value=\"" + escapeHtml(recCount) + "\"/>\n");
			bodyBF.append("</form>\n");

			bodyBF.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" ");
			if ((width != null) && width.trim().length() > 0)
				bodyBF.append("width=\"" + width + "\">" + "\n");
			else
				bodyBF.append("width=\"100%\">\n");

			bodyBF.append("<tr>\n<td align=\"right\" width=\"100%\">\n");
			// A zero or negative page size aborts rendering with a JspTagException.
			if (countperpages <= 0) {
				throw new JspTagException("The number of page count is not valid.");
			} else {
				// recCount is the total counted on the first request, or the value echoed back
				// from the hidden field.
				if (Integer.parseInt(recCount) > 0) {
					bodyBF.append("共" + escapeHtml(recCount) + "条记录");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("第" + escapeHtml(curPageNum) + "页/共" + escapeHtml(pageCount) + "页");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("<a href=\"#\" onClick=\"goToPage('1')\">首页</a>");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("<a href=\"#\" onClick=\"goToPage('-')\">上一页</a>");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("<a href=\"#\" onClick=\"goToPage('+')\">下一页</a>");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("<a href=\"#\" onClick=\"goToPage('-1')\">尾页</a>");
					bodyBF.append("&nbsp;&nbsp;&nbsp;");
					bodyBF.append("<a href=\"#\" onClick=\"goToPage('')\"/>跳至</a>第<input type=\"text\" style=\"height: 22px;background-color: #ffffee;border-right: #c0d1f8 0.9pt solid;border-top: #c0d1f8 0.9pt solid;border-left: #c0d1f8 0.9pt solid;border-bottom: #c0d1f8 0.9pt solid;padding: 3px 2px 3px 2px\" id=\"goToPage\" size=\"2\" value=\"\"/>页");
					bodyBF.append("</td>\n</tr>\n</table>\n");
				}
			}
		}
	}

	// Escapes a request-supplied value before it is written into the page
	private static String escapeHtml(String s) {
		// Null passes through as null.
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// Only these five characters are replaced, for example a"b becomes a&quot;b, and all
			// other characters are copied unchanged.
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes one header row with each descriptor's COLUMN_NAME, in list order, which must match
	 * the order of the query's columns.
	 */
	private void addTableTitle(List listTitle) {

		bodyBF.append("<tr>\n");
		for (int i = 0; i < listTitle.size(); i++) {
			HashMap hm = (HashMap) listTitle.get(i);
			String strTitle = (String) hm.get("COLUMN_NAME");
			bodyBF.append("<th nowrap align=\"center\">" + strTitle + "</th>\n");
		}
		bodyBF.append("</tr>\n");
	}

	/**
	 * Returns only the opening td tag. Alignment is left for every "record" cell; otherwise an
	 * explicit COLUMN_ALIGN wins, then COLUMN_TYPE maps char/date to left and numeric/money to
	 * right, and other types get no align attribute.
	 */
	private String tableTdHeader(HashMap h) {
		String strTd = "";
		String strTdTemp = "<td nowrap";
		if ("record".equals(type))
			strTdTemp += " align=\"left\"";
		else if (h.get("COLUMN_ALIGN") != null) {
			strTdTemp += " align=\"" + h.get("COLUMN_ALIGN") + "\"";
		} else if (h.get("COLUMN_TYPE") != null) {
			if (((String) h.get("COLUMN_TYPE")).equalsIgnoreCase("char"))
				strTdTemp += " align=\"left\"";
			else if (((String) h.get("COLUMN_TYPE")).equalsIgnoreCase("date"))
				strTdTemp += " align=\"left\"";
			else if (((String) h.get("COLUMN_TYPE")).equalsIgnoreCase("numeric"))
				strTdTemp += " align=\"right\"";
			else if (((String) h.get("COLUMN_TYPE")).equalsIgnoreCase("money"))
				strTdTemp += " align=\"right\"";
		}
		if (h.get("COLUMN_WIDTH") != null)
			strTdTemp += " width=\"" + h.get("COLUMN_WIDTH") + "\"";
		strTd = strTdTemp + ">" + "\n";
		return strTd;
	}

	/**
	 * Cell i of each row is value i of that row, so every row must hold at least as many values as
	 * there are descriptors.
	 */
	private void addTableRows(List listTitle, List listValue) {
		String strTemp = "";
		int startnum = 0;
		int endnum = listValue.size() - 1;
		for (int rowindex = startnum; rowindex <= endnum; rowindex++) {
			List listRows = (List) listValue.get(rowindex);
			bodyBF.append("<tr>\n");
			for (int i = 0; i < listTitle.size(); i++) {
				HashMap hm = (HashMap) listTitle.get(i);
				bodyBF.append(tableTdHeader(hm));
				strTemp = (String) listRows.get(i);
				// Money columns are reformatted before linking, so the link text shows the
				// formatted amount.
				if ((hm.get("COLUMN_TYPE") != null) && ((String) hm.get("COLUMN_TYPE")).equalsIgnoreCase("money"))
					strTemp = CurrencyUtil.formatCurrency(strTemp);
				String strTypes = (String) hm.get("COLUMN_TYPE");
				// A cell becomes a link when HAS_HREF is present and not "0".
				if (hm.get("HAS_HREF") != null && !hm.get("HAS_HREF").equals("0"))
					bodyBF.append(getHrefStr(hm, strTemp, listRows, strTypes));
				else
					bodyBF.append(strTemp);
				bodyBF.append("</td>" + "\n");
			}
			bodyBF.append("</tr>");
		}
	}

	/**
	 * Builds link markup for one cell. A numeric cell must parse as a long and is left plain when
	 * it equals 0, and a char cell is left plain when blank.
	 */
	private StringBuffer getHrefStr(HashMap hm, String strTemp, List listRows, String strTypes) {
		StringBuffer sbHref = new StringBuffer("");
		String strHref = (String) hm.get("HREF_URL");
		if ("numeric".equalsIgnoreCase(strTypes)) {
			long amount = Long.parseLong(strTemp);
			if (amount == 0L)
				return new StringBuffer(strTemp);
		} else if ("char".equalsIgnoreCase(strTypes)) {
			if (strTemp.trim().length() == 0)
				return new StringBuffer(strTemp);
		}
		List listTemp = (List) hm.get("HREF_PARAM");
		if (listTemp != null) {
			// Each HREF_PARAM entry appends PARAM_NAME=value taken from row column PARAM_COLUMN,
			// UTF-8 encoded. Example: HREF_URL "a.do" with id→column 0 "7" and t→column 2 "x"
			// gives "a.do?id=7&t=x". PARAM_COLUMN may point past the query columns into the
			// VALUEHREF values appended by getValueList.
			for (int n = 0; n < listTemp.size(); n++) {
				String strTemp1 = "";
				// '&' is used when a '?' appears after the first character, either from the
				// original URL or from a previous parameter.
				if (strHref.indexOf("?") > 0)
					strTemp1 = strHref + "&";
				else
					strTemp1 = strHref + "?";
				HashMap hm1 = (HashMap) listTemp.get(n);
				strTemp1 += hm1.get("PARAM_NAME") + "=";
				int columnPosition = Integer.parseInt((String) hm1.get("PARAM_COLUMN"));
				strTemp1 += StringUtil.encodeStringUTF8((String) listRows.get(columnPosition));
				strHref = strTemp1;
			}
		}
		// There are three link styles: a window.open call without an icon, a call to hreffunc, or
		// a plain anchor with an optional target. The last two add the search icon.
		if (winopen.equalsIgnoreCase("true")) {
			sbHref.append("<a href=\"#\" onclick=\"window.open('" + strHref + "','");
			sbHref.append((hm.get("HREF_TARGET") == null ? "" : hm.get("HREF_TARGET")));
			sbHref.append("','location=no,status=no,menubar=no,directories=no,toolbar=no')\">" + strTemp + "</a>\n");
		} else {
			if (hreffunc != null && hreffunc.trim().length() > 0) {
				sbHref.append("<a href=\"#\"");
				sbHref.append(" onClick=\"" + hreffunc.trim() + "('" + strHref + "','" + (hm.get("HREF_TARGET") == null ? "" : hm.get("HREF_TARGET")) + "')\"");
			} else {
				sbHref.append("<a href=\"" + strHref + "\"");
				if (hm.get("HREF_TARGET") != null) {
					sbHref.append(" target=\"" + hm.get("HREF_TARGET") + "\"");
				}
			}
			// The icon path is built from the request's context path.
			sbHref.append(">" + strTemp + "<img style=\"cursor:hand;\" title=\"\" src=\"" + request.getContextPath() + "/common/image/downSearch.gif\" align=\"middle\" border=\"0\"/></a>\n");
		}
		return sbHref;
	}

	/**
	 * One row of blank cells, one per column, keeps the grid shape when there are no rows.
	 */
	private void addTableRowEmpty(List listTitle) {
		bodyBF.append("<tr>\n");
		for (int i = 0; i < listTitle.size(); i++) {
			bodyBF.append("<td>&nbsp;</td>\n");
		}
		bodyBF.append("</tr>\n");
	}

	/**
	 * Writes each label with a blank value cell, starting a new tr every perrow labels, then pads
	 * the last row. Example: 5 labels with perrow 2 gives rows [0,1], [2,3], [4] and one padding
	 * pair; 4 labels give no padding.
	 */
	private void addTableCellsEmpty(List listTitle, int perrow) {

		for (int i = 0; i < listTitle.size(); i++) {
			if (i % perrow == 0 && i != 0)
				bodyBF.append("</tr>\n");
			if (i % perrow == 0)
				bodyBF.append("<tr>\n");
			HashMap hm = (HashMap) listTitle.get(i);
			bodyBF.append("<th nowrap align=\"right\">" + hm.get("COLUMN_NAME") + "</th>\n");
			bodyBF.append("<td>&nbsp;</td>\n");
		}

		int blankcol = 0;
		// When the column count is a multiple of perrow, the difference equals perrow and no
		// padding is added.
		if (perrow - (listTitle.size() % perrow) != perrow) {
			blankcol = perrow - (listTitle.size() % perrow);
		}
		for (int n = 0; n < blankcol; n++) {
			bodyBF.append("<th align=\"right\"></th>\n");
			bodyBF.append("<td align=\"left\"></td>\n");
		}
		bodyBF.append("</tr>");
	}

	/**
	 * Uses the same layout as addTableCellsEmpty but fills each value from the first result row
	 * only; any further rows are ignored.
	 */
	private void addTableCells(List listTitle, List listValue, int perrow) {
		String strTemp = "";
		for (int i = 0; i < listTitle.size(); i++) {
			if (i % perrow == 0 && i != 0)
				bodyBF.append("</tr>\n");
			if (i % perrow == 0)
				bodyBF.append("<tr>\n");
			HashMap hm = (HashMap) listTitle.get(i);
			bodyBF.append("<th nowrap align=\"right\">" + hm.get("COLUMN_NAME") + "</th>\n");
			bodyBF.append(tableTdHeader(hm));
			strTemp = (String) ((List) listValue.get(0)).get(i);
			if ((hm.get("COLUMN_TYPE") != null) && ((String) hm.get("COLUMN_TYPE")).equalsIgnoreCase("money"))
				strTemp = CurrencyUtil.formatCurrency(strTemp);
			String strTypes = (String) hm.get("COLUMN_TYPE");
			if (hm.get("HAS_HREF") != null && !hm.get("HAS_HREF").equals("0"))
				bodyBF.append(getHrefStr(hm, strTemp, (List) listValue.get(0), strTypes));
			else
				bodyBF.append(strTemp);
			bodyBF.append("</td>" + "\n");
		}
		int blankcol = 0;
		if (perrow - (listTitle.size() % perrow) != perrow) {
			blankcol = perrow - (listTitle.size() % perrow);
		}
		for (int n = 0; n < blankcol; n++) {
			bodyBF.append("<th align=\"right\"></th>\n");
			bodyBF.append("<td align=\"left\"></td>\n");
		}
		bodyBF.append("</tr>\n");
	}

	/**
	 * Captured body text goes after the generated markup and is cleared so it is not written
	 * twice. An IOException from the writer is rethrown as JspTagException.
	 */
	public int doEndTag() throws JspTagException {
		logger.info("EntityDisplayTag doEndTag()......");

		String body = "";

		BodyContent bc = getBodyContent();
		if (bc != null) {
			body = bc.getString();
			bodyBF.append(body);
			bc.clearBody();
		}

		try {
			pageContext.getOut().println(bodyBF.toString());
		} catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}

		return Tag.EVAL_PAGE;
	}

	/**
	 * Fetches one page of rows as lists of strings. With no pageCount parameter it runs the full
	 * query, counts every row, keeps the first rowPage rows and derives recCount and pageCount.
	 * Otherwise it asks DBQueryEngine for the slice starting at startnums.
	 */
	private List getValueList(String sql, List listValueHref) throws JspTagException {

		List listValue = null;

		pageNum = ((HttpServletRequest) request).getParameter("pageNum");
		rowPage = countperpage;
		// Without countperpage there is no paging: every row is read.
		if (rowPage == null || rowPage.trim().length() == 0)
			rowPage = String.valueOf(Integer.MAX_VALUE);
		pageCount = ((HttpServletRequest) request).getParameter("pageCount");
		recCount = ((HttpServletRequest) request).getParameter("recCount");

		DBQueryEngine dbConnection = null;

		// An empty recCount becomes "0" so the later parse in addPagingLinks succeeds.
		if(recCount==null || recCount.trim().length()==0) recCount = "0";

		if (pageNum == null)
			pageNum = "1";

		int countperpages = Integer.parseInt(rowPage);

		// Zero-based offset of the page's first row. Example: pageNum "3" and rowPage "20" give
		// 40.
		int startnums = (Integer.parseInt(pageNum) - 1) * Integer.parseInt(rowPage);

		try {
			dbConnection = new DBQueryEngine();
			dbConnection.createConnection();
			// pageCount is absent only when the paging form has not been submitted, so this branch
			// runs on the first view.
			if (pageCount == null) {
				// First request: count all records and keep only the first page
				dbConnection.executeQuery(sql);
				int totalpage = 0;
				int columns = dbConnection.getNumCols();
				listValue = new Vector();
				while (dbConnection.next()) {
					totalpage++;
					Vector vCols = new Vector();
					if (totalpage <= Integer.parseInt(rowPage)) {
						// Columns are read by 1-based index, and each row becomes a Vector of
						// strings.
						for (int i = 1; i <= columns; i++){
						vCols.add(dbConnection.getString(i));
						}
						listValue.add(vCols);
					}
				}
				recCount = String.valueOf(totalpage);
				// Ceiling division. Example: 45 records at 20 per page gives 45/20 = 2, plus 1 for
				// the remainder of 5, so 3 pages.
				pageCount = String.valueOf((Integer.parseInt(recCount) / Integer.parseInt(rowPage)) + ((Integer.parseInt(recCount) % Integer.parseInt(rowPage)) == 0 ? 0 : 1));
			} else {
				listValue = dbConnection.executeQuery(sql, startnums, countperpages);
			}
		} catch (QueryException qe) {
			logger.error(qe.getMessage());
			throw new JspTagException(qe);
		} finally {
			// The connection is released on success and on QueryException alike.
			if (dbConnection != null)
				dbConnection.removeDB();
		}

		// Every VALUEHREF entry is appended to the end of each row, after the query columns, so
		// link parameters can refer to them by position.
		if (listValueHref != null) {
			for (int i = 0; i < listValue.size(); i++) {
				List listTemp = (List) listValue.get(i);
				for (int x = 0; x < listValueHref.size(); x++) {
					Object o1 = listValueHref.get(x);
					listTemp.add(o1);
				}
			}
		}
		return listValue;
	}

	/**
	 * Drops the buffer between uses of the tag instance; the attribute fields keep their values.
	 */
	public void release() {
		bodyBF = null;
	}
}

/*
 * Tests TableTag writing HTML tables from data placed under the request attribute that requestkey
 * names. The data is either a Mocks.result set or a TableDataBuffer, filled by hand or from a
 * DBQueryEngine query. A TableColumnHandlerTag nested in the table names a TableColumnHandler
 * subclass by class name, plus a column title, so the handler can rewrite or hide that column's
 * cells. The remaining tests cover layered subtitle headers, transposed output, merging equal
 * cells down a column, the script form used for sortable tables, and reading query rows into a
 * buffer.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.column;
import static com.pribedex.Mocks.count;
import static com.pribedex.Mocks.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;
import com.pribedex.db.DBQueryEngine;

import java.util.Arrays;

import org.junit.Test;

public class TableTagTest {

	/** a handler as an application writes one: shows the cell with its row */
	public static class RowHandler extends TableColumnHandler {
		/**
		 * Receives a zero-based row index along with the cell text, so the output shows which row
		 * each call saw.
		 */
		public String handle(int row, String value) {
			return "[" + row + ":" + value + "]";
		}
	}

	private Mocks mocks = new Mocks();

	private TableTag table(String key) {
		TableTag table = new TableTag();
		// requestkey names the request attribute that holds the table's data.
		table.setRequestkey(key);
		table.setPageContext(mocks.page);
		return table;
	}

	private void putSales() {
		mocks.request.setAttribute("sales", result(Arrays.asList(column("城市", "char"), column("收入", "numeric")),
				new String[] {"北京", "10"}, new String[] {"上海", "20"}));
	}

	/** runs the table with one columnhandler tag inside it */
	private String runWithHandler(TableTag table, String column, String type) throws Exception {
		// The handler tag's start and end must run between the table's own start and end tags, as
		// nesting in a page would order them.
		table.doStartTag();
		TableColumnHandlerTag handler = new TableColumnHandlerTag();
		handler.setPageContext(mocks.page);
		handler.setParent(table);
		// The handler is given by fully qualified class name, which for this nested class contains
		// a $, so the tag has to load it by name.
		handler.setHandlerclass(RowHandler.class.getName());
		handler.setColumnname(column);
		handler.setAlign("center");
		handler.setType(type);
		handler.doStartTag();
		handler.doEndTag();
		table.doEndTag();
		return mocks.out();
	}

	@Test
	public void handlerByClassNameWritesTheCells() throws Exception {
		putSales();
		String out = runWithHandler(table("sales"), "收入", "NORMAL");
		assertTrue(out.contains("<th nowrap align='center'>收入</th>"));
		// Unhandled cells are right-aligned, while the handled column uses the tag's center
		// alignment and shows row 0 for the first data row.
		assertTrue(out.contains("<td nowrap  align=right>北京</td>\n<td nowrap  align=center>[0:10]</td>"));
	}

	@Test
	public void hiddenColumnIsLeftOut() throws Exception {
		putSales();
		String out = runWithHandler(table("sales"), "收入", "HIDDEN");
		// HIDDEN drops both the column's header and every one of its cells.
		assertFalse(out.contains("收入") || out.contains("20"));
		assertTrue(out.contains("<td nowrap  align=right>上海</td>\n</tr>"));
	}

	@Test
	public void subtitlesGiveLayeredHeaderRows() throws Exception {
		TableDataBuffer data = new TableDataBuffer();
		data.addColumnHead("城市");
		data.addColumnHead("一月");
		data.addColumnHead("二月");
		// The subtitle spans the two month columns, so the city head gets rowspan 2 and the months
		// move down to a second header row.
		data.addSubtitle("一季度", new String[] {"一月", "二月"});
		data.addRowData(new String[] {"北京", "1", "2"});
		data.submit();
		mocks.request.setAttribute("data", data);
		String out = mocks.run(table("data"));
		assertTrue(out.contains("<tr>\n<th nowrap align='center' rowspan=2 >城市</th>\n"
				+ "<th nowrap align='center' colspan=2 >一季度</th>\n</tr>\n"
				+ "<tr>\n<th nowrap align='center' >一月</th>\n<th nowrap align='center' >二月</th>\n</tr>"));
	}

	/**
	 * The timeout makes a hang on this input fail the test instead of blocking the run.
	 */
	@Test(timeout = 10000)
	public void subtitleWithoutColumnsIsLeftOutAndNoRowsCloseTheTable() throws Exception {
		TableDataBuffer data = new TableDataBuffer();
		data.addColumnHead("城市");
		// The subtitle names a column that was never added as a head, so it is left out of the
		// header.
		data.addSubtitle("一季度", new String[] {"一月"});
		data.submit();
		mocks.request.setAttribute("data", data);
		String out = mocks.run(table("data"));
		assertFalse(out.contains("一季度"));
		assertTrue(out.endsWith("<th nowrap align='center' >城市</th>\n</tr>\n</table>\n"));
	}

	@Test
	public void reversalSwapsRowsAndColumns() throws Exception {
		putSales();
		TableTag table = table("sales");
		// Reversal turns each data row into a header column: the cities become headers, and their
		// amounts line up in a row beneath them.
		table.setReversal("true");
		String out = mocks.run(table);
		assertTrue(out.contains("<th nowrap align='center'>北京</th>\n<th nowrap align='center'>上海</th>"));
		assertTrue(out.contains("<td nowrap  align=right>10</td>\n<td nowrap  align=right>20</td>"));
	}

	@Test
	public void uniteCellMergesEqualCellsDownwards() throws Exception {
		mocks.request.setAttribute("sales", result(Arrays.asList(column("省", "char"), column("市", "char")),
				new String[] {"广东", "广州"}, new String[] {"广东", "深圳"}, new String[] {"江苏", "南京"}));
		TableTag table = table("sales");
		// With unitecell, equal province cells in successive rows become one cell with rowspan 2,
		// and the second row starts at its city.
		table.setUnitecell("true");
		String out = mocks.run(table);
		assertTrue(out.contains("<tr>\n<td nowrap rowspan=2  align=right>广东</td>\n<td nowrap  align=right>广州</td>\n</tr>\n"
				+ "<tr>\n<td nowrap  align=right>深圳</td>\n</tr>"));
		assertEquals(1, count(out, "广东"));
	}

	@Test
	public void orderedTableIsWrittenAsScript() throws Exception {
		mocks.request.setAttribute("sales", result(Arrays.asList(column("城市", "char"), column("收入", "numeric")),
				new String[] {"北京", "10"}, new String[] {"上海\"", "20"}));
		TableTag table = table("sales");
		table.setName("t");
		// Order mode writes a dt_DynamicTable script named after setName, adding columns and rows
		// by JavaScript calls with double quotes escaped.
		table.setOrder("true");
		String out = mocks.run(table);
		assertTrue(out.contains("var ttable = new dt_DynamicTable(t);"));
		assertTrue(out.contains("ttable.addColumn(new dt_Column('收入',dt_CONST_COLUMN_TYPE_STRING,false));"));
		assertTrue(out.contains("ttable.appendRow(new Array(\"上海\\\"\",\"20\"),true);\nttable.update();"));
	}

	@Test
	public void importFromDBEngineReadsTheQueryRows() throws Exception {
		// The database is rebuilt so that the log type table holds its seven rows.
		Mocks.freshDatabase("tablebuffer");
		TableDataBuffer data = new TableDataBuffer();
		data.addColumnHead("编号");
		data.addColumnHead("类型");
		DBQueryEngine engine = new DBQueryEngine();
		try {
			engine.createConnection();
			engine.executeQuery("select LOG_TYPE_ID, LOG_TYPE_DESC from TAP_C_SYS_LOG_TYPE order by 1");
			data.importFromDBEngine(engine);
		} finally {
			// removeDB sits in finally so it runs whether or not the query or the import throws.
			engine.removeDB();
		}
		assertEquals(7, data.getRowSize());
		// Rows keep the query's column order, with values as strings.
		assertArrayEquals(new String[] {"01", "登录"}, data.getRowData(0));
	}
}

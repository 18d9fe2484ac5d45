/*
 * Tests the Excel export round trip. ExportExcelTag or ExportExcelSQLTag, run on a page, stores an
 * export entry in the session and writes a download link carrying its ExcelKey. The matching
 * servlet, given a GET with that key on the same session, streams an HSSF workbook. setUp builds a
 * fresh database, three rows under "rows" and one context atom under "context"; the helpers find
 * the stored key, replay the link against a servlet and reopen the bytes as the first sheet. The
 * tests check the sheet layout, the download log row, the row limit read from the application's
 * system parameters, and a failing query.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.column;
import static com.pribedex.Mocks.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pribedex.Mocks;
import com.pribedex.constants.GlobalConstants;
import com.pribedex.db.DBUtil;
import com.pribedex.ui.tags.servlet.ExportExcelSQLServlet;
import com.pribedex.ui.tags.servlet.ExportExcelServlet;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExportExcelTest {

	private Mocks mocks = new Mocks();

	@Before
	public void setUp() throws Exception {
		// The database is rebuilt for each test, so the one download log counted below comes from
		// this test alone.
		Mocks.freshDatabase("export");
		mocks.request.setAttribute("rows", result(Arrays.asList(column("客户", "char"), column("余额", "money")),
				new String[] {"张三", "100"}, new String[] {"李四", "200"}, new String[] {"王五", "300"}));
		HashMap atom = new HashMap();
		atom.put("ATOM_NAME", "机构");
		atom.put("ATOM_VALUE", "总行");
		mocks.request.setAttribute("context", new ArrayList(Arrays.asList(atom)));
	}

	/** the session key of the one export entry the tag stored */
	private String excelKey() {
		// Takes the first session attribute name, which is the right key only while the tag has
		// stored a single entry in an otherwise empty session.
		return (String) Collections.list(mocks.request.getSession().getAttributeNames()).get(0);
	}

	/** the servlet's answer to the tag's link */
	private MockHttpServletResponse get(HttpServlet servlet) throws Exception {
		MockHttpServletRequest get = new MockHttpServletRequest("GET", "/restricted/Export");
		// Sharing the tag's session is what lets the servlet find the entry that the ExcelKey
		// parameter names.
		get.setSession(mocks.request.getSession());
		get.setParameter("ExcelKey", excelKey());
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(get, response);
		return response;
	}

	/** the servlet's answer to the tag's link, read back as a workbook */
	private HSSFSheet download(HttpServlet servlet) throws Exception {
		MockHttpServletResponse response = get(servlet);
		assertEquals("application/vnd.ms-excel", response.getContentType());
		return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
	}

	private static String cell(HSSFSheet sheet, int row, int col) {
		// Column indexes are passed as short to match the getCell signature used here.
		return sheet.getRow(row).getCell((short) col).getStringCellValue();
	}

	private ExportExcelTag tag() {
		ExportExcelTag tag = new ExportExcelTag();
		tag.setName("rows");
		tag.setContext("context");
		tag.setTitle("客户余额");
		return tag;
	}

	@Test
	public void tagStoresTheEntryAndServletWritesWorkbookAndDownloadLog() throws Exception {
		HashMap logInfo = new HashMap();
		logInfo.put("USER_ID", "u1");
		logInfo.put("ROLE_ID", "r1");
		logInfo.put("IP_ADDRESS", "10.0.0.9");
		mocks.request.setAttribute("logInfo", logInfo);
		ExportExcelTag tag = tag();
		tag.setLogName("logInfo");
		String out = mocks.run(tag);
		// Both the id and the filename are empty in the link because tag() sets neither.
		assertTrue(out.contains("<a id=\"\" href=\"/restricted/ExportExcelServlet?ExcelKey=" + excelKey()
				+ "&filename=\" target=\"_blank\">下载</a>"));

		HSSFSheet sheet = download(new ExportExcelServlet());
		assertEquals("客户余额", cell(sheet, 0, 0));
		// The title cell is merged across both data columns, ending at column index 1.
		assertEquals(1, sheet.getMergedRegionAt(0).getColumnTo());
		// Row 1 joins each context atom's name and value with a full-width colon, row 2 holds the
		// column titles, and data starts at row 3, so the third data row lands on row 5.
		assertEquals("机构：总行", cell(sheet, 1, 0));
		assertEquals("余额", cell(sheet, 2, 1));
		assertEquals("张三", cell(sheet, 3, 0));
		assertEquals("300", cell(sheet, 5, 1));
		// The download is logged as type 05, with the user and address taken from the logInfo map
		// that setLogName names.
		assertEquals(Integer.valueOf(1), DBUtil.getOnlyObject(
				"select count(*) from TAP_C_SYS_LOG where LOG_TYPE_ID = '05' and USER_ID = 'u1' and LOG_IP = '10.0.0.9'"));
	}

	@Test
	public void tooManyRowsShowTheMessageWithTheContextMaximum() throws Exception {
		HashMap parameters = new HashMap();
		// The context's system parameter map gives the row limit under key "20"; a limit of 2
		// makes the three rows too many.
		parameters.put("20", "2");
		mocks.context.setAttribute(GlobalConstants.SYS_PARAMETER_KEY, parameters);
		String out = mocks.run(tag());
		assertTrue(out.contains("<font color=red>记录数过多，不能下载！</font>"));
		assertFalse(out.contains("ExportExcelServlet"));
		// When the export is refused, no entry is stored in the session.
		assertFalse(mocks.request.getSession().getAttributeNames().hasMoreElements());

		// A limit of 3 lets exactly three rows through, so a row count equal to the limit is
		// allowed.
		parameters.put("20", "3");
		Mocks other = new Mocks();
		other.request.setAttribute("rows", mocks.request.getAttribute("rows"));
		other.context.setAttribute(GlobalConstants.SYS_PARAMETER_KEY, parameters);
		assertTrue(other.run(tag()).contains("ExportExcelServlet?ExcelKey="));

		// the same handler on a page without the data writes no link and no warning
		ExportExcelTag reused = tag();
		other.run(reused);
		Mocks empty = new Mocks();
		// Carriage returns are dropped so that only the bare line end is compared.
		assertEquals("\n", empty.run(reused).replace("\r", ""));
	}

	@Test
	public void sqlExportWritesTheQueryRows() throws Exception {
		HashMap valueMap = new HashMap();
		valueMap.put("TITLE", Arrays.asList(column("编号", "char"), column("类型", "char")));
		valueMap.put("VALUE", "select LOG_TYPE_ID, LOG_TYPE_DESC from TAP_C_SYS_LOG_TYPE order by LOG_TYPE_ID");
		mocks.request.setAttribute("sql", valueMap);
		ExportExcelSQLTag tag = new ExportExcelSQLTag();
		tag.setName("sql");
		tag.setTitle("日志类型");
		assertTrue(mocks.run(tag).contains("/restricted/ExportExcelSQLServlet?ExcelKey=" + excelKey()));

		HSSFSheet sheet = download(new ExportExcelSQLServlet());
		// Without context atoms, the column titles follow the title row directly, and the seven
		// log types fill rows 2 to 8, so row 9 must not exist.
		assertEquals("日志类型", cell(sheet, 0, 0));
		assertEquals("编号", cell(sheet, 1, 0));
		assertEquals("类型", cell(sheet, 1, 1));
		assertEquals("01", cell(sheet, 2, 0));
		assertEquals("登出", cell(sheet, 8, 1));
		assertNull(sheet.getRow(9));

		// Changing VALUE after the tag ran still reaches the servlet, so a query that fails must
		// raise a ServletException instead of sending a workbook.
		valueMap.put("VALUE", "select NO_SUCH_COLUMN from TAP_C_SYS_LOG_TYPE");
		try {
			get(new ExportExcelSQLServlet());
			fail("a failed query must not send a workbook");
		} catch (ServletException expected) {
		}
	}
}

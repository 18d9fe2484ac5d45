/*
 * Drives EntityDisplayTag over result sets that Mocks.result builds from a title list and rows,
 * stored under request attribute "rows". The titles helper gives a linked name column and a money
 * column. The tests check how the tag formats money, and how it encodes link parameters into
 * plain, window.open and custom-function links. They also cover slicing a page from the pageNum
 * parameter, the notice for an empty result, padding in the record layout, silence for an unknown
 * type, and refusal of rows shorter than the titles.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.column;
import static com.pribedex.Mocks.count;
import static com.pribedex.Mocks.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pribedex.Mocks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;

public class EntityDisplayTagTest {

	private Mocks mocks = new Mocks();

	/** name links to a.jsp with the name as parameter "n"; amount is money */
	private List titles(String target) {
		HashMap name = column("姓名", "char");
		// HAS_HREF set to 1 makes the column a link; each HREF_PARAM entry gives a parameter name
		// and a column index, here 0, so every row passes its own name as n.
		name.put("HAS_HREF", "1");
		name.put("HREF_URL", "a.jsp");
		name.put("HREF_TARGET", target);
		HashMap param = new HashMap();
		param.put("PARAM_NAME", "n");
		param.put("PARAM_COLUMN", "0");
		name.put("HREF_PARAM", Arrays.asList(param));
		return Arrays.asList(name, column("金额", "money"));
	}

	private EntityDisplayTag tag(String type) {
		EntityDisplayTag tag = new EntityDisplayTag();
		tag.setName("rows");
		tag.setType(type);
		return tag;
	}

	@Test
	public void recordsetShowsTitleMoneyAndPlainLink() throws Exception {
		mocks.request.setAttribute("rows", result(titles("main"), new String[] {"张 三", "1234567"}));
		EntityDisplayTag tag = tag("recordset");
		tag.setTitle("客户");
		String out = mocks.run(tag);
		assertTrue(out.contains("<td align=\"center\" colspan=\"2\">客户</td>"));
		assertTrue(out.contains("<th nowrap align=\"center\">金额</th>"));
		// Money is written with digit grouping and two decimals, right-aligned: 1234567 becomes
		// 1,234,567.00.
		assertTrue(out.contains("<td nowrap align=\"right\">\n1,234,567.00</td>"));
		// The parameter value is URL-encoded, the space becoming +, while the link text stays as
		// given; target comes from HREF_TARGET.
		assertTrue(out.contains("<a href=\"a.jsp?n=%E5%BC%A0+%E4%B8%89\" target=\"main\">张 三<img"));
	}

	@Test
	public void linkFormsWinopenAndHreffunc() throws Exception {
		mocks.request.setAttribute("rows", result(titles("w"), new String[] {"a&b", "0"}));
		EntityDisplayTag tag = tag("recordset");
		tag.setWinopen("true");
		// With winopen the link goes through window.open, using HREF_TARGET as the window name;
		// the ampersand is percent-encoded in the URL but written as &amp; in the link text.
		assertTrue(mocks.run(tag).contains(
				"<a href=\"#\" onclick=\"window.open('a.jsp?n=a%26b','w','location=no,status=no,menubar=no,directories=no,toolbar=no')\">a&amp;b</a>"));

		// A second Mocks gives the hreffunc run its own output, so text from the winopen run
		// cannot satisfy this check.
		Mocks other = new Mocks();
		other.request.setAttribute("rows", result(titles("w"), new String[] {"a&b", "0"}));
		tag = tag("recordset");
		tag.setHreffunc("openIt");
		assertTrue(other.run(tag).contains("<a href=\"#\" onClick=\"openIt('a.jsp?n=a%26b','w')\">a&amp;b<img"));
	}

	@Test
	public void pagingShowsTheRequestedSliceAndLinks() throws Exception {
		// Seven rows r0 to r6 at three per page: page 2 covers indexes 3 to 5, so r2 and r6 must
		// be absent.
		String[][] rows = new String[7][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new String[] {"r" + i, String.valueOf(i)};
		mocks.request.setAttribute("rows", result(Arrays.asList(column("名", "char"), column("值", "numeric")), rows));
		mocks.request.setParameter("pageNum", "2");
		EntityDisplayTag tag = tag("recordset");
		tag.setPaging("true");
		tag.setCountperpage("3");
		String out = mocks.run(tag);
		assertFalse(out.contains(">\nr2</td>"));
		assertTrue(out.contains(">\nr3</td>") && out.contains(">\nr5</td>"));
		assertFalse(out.contains(">\nr6</td>"));
		assertTrue(out.contains("<input name=\"pageCount\" type=\"hidden\" value=\"3\"/>"));
		assertTrue(out.contains("<input name=\"pageNum\" type=\"hidden\" value=\"2\"/>"));
		assertTrue(out.contains("共7条记录&nbsp;&nbsp;&nbsp;第2页/共3页"));
		assertTrue(out.contains("onClick=\"goToPage('+')\">下一页</a>"));
		// page numbers typed in are compared as numbers: 2 is within 10 pages
		assertTrue(out.contains("if (pageNo<1||pageNo>parseInt(document.pageForm.pageCount.value))"));
	}

	@Test
	public void emptyRecordsetShowsTheNoticeUnlessReminderIsFalse() throws Exception {
		mocks.request.setAttribute("rows", result(Arrays.asList(column("名", "char"))));
		// An empty result still writes the header table, with a single empty cell, and then the
		// red not-found notice after it.
		assertTrue(mocks.run(tag("recordset")).contains("<td>&nbsp;</td>\n</tr>\n</table>\n<br><p align=center><font color=\"red\">您查询的信息不存在"));

		Mocks quiet = new Mocks();
		quiet.request.setAttribute("rows", result(Arrays.asList(column("名", "char"))));
		EntityDisplayTag tag = tag("recordset");
		tag.setReminder("false");
		assertFalse(quiet.run(tag).contains("您查询的信息不存在"));
	}

	@Test
	public void recordLayoutPadsTheLastRow() throws Exception {
		List titles = Arrays.asList(column("a", "char"), column("b", "char"), column("c", "money"));
		mocks.request.setAttribute("rows", result(titles, new String[] {"1", "2", "3"}));
		EntityDisplayTag tag = tag("record");
		// Three fields at two per row give two rows; the money value 3 prints as 3.00, and the
		// last row is padded with an empty pair.
		tag.setCountperrow("2");
		String out = mocks.run(tag);
		assertEquals(2, count(out, "<tr>\n"));
		assertTrue(out.contains("<th nowrap align=\"right\">c</th>\n<td nowrap align=\"left\">\n3.00</td>\n"
				+ "<th align=\"right\"></th>\n<td align=\"left\"></td>\n</tr>"));
	}

	@Test
	public void otherTypesWriteNoTable() throws Exception {
		mocks.request.setAttribute("rows", result(titles("main"), new String[] {"张三", "1"}));
		// For type list the tag writes only a line end and no table.
		assertEquals("\n", mocks.run(tag("list")));
	}

	@Test
	public void moreTitlesThanValuesIsRefused() throws Exception {
		// Two titles but only one value per row must make the tag throw rather than write a table.
		mocks.request.setAttribute("rows",
				result(Arrays.asList(column("a", "char"), column("b", "char")), new String[] {"1"}));
		try {
			mocks.run(tag("recordset"));
			fail();
		} catch (JspTagException expected) {
			assertEquals("The number of the titles is more than that of the values.", expected.getMessage());
		}
	}
}

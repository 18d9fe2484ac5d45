/*
 * Tests EntityDisplaySQLTag against a fresh database. setUp stores a map under request attribute
 * "types": its TITLE list describes three character columns, and its VALUE is the query the tag
 * runs. Each test builds a tag that reads that attribute and checks the HTML that Mocks.run
 * returns. The recordset tests page the seven log types three to a page, either counting them on a
 * first request or taking the counts posted back as parameters. The record test lays one record
 * out two fields to a row.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.column;
import static com.pribedex.Mocks.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** the seven log types, three to a page */
public class EntityDisplaySQLTagTest {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own Mocks and no request
	 * attribute or parameter leaks into the next.
	 */
	private Mocks mocks = new Mocks();

	@Before
	public void setUp() throws Exception {
		Mocks.freshDatabase("entitysql");
		HashMap valueMap = new HashMap();
		valueMap.put("TITLE", Arrays.asList(column("编号", "char"), column("类型", "char"), column("备注", "char")));
		// The constant third column gives every row the known value x, which the record layout
		// test looks for.
		valueMap.put("VALUE", "select LOG_TYPE_ID, LOG_TYPE_DESC, 'x' from TAP_C_SYS_LOG_TYPE order by LOG_TYPE_ID");
		mocks.request.setAttribute("types", valueMap);
	}

	private EntityDisplaySQLTag tag(String type) {
		EntityDisplaySQLTag tag = new EntityDisplaySQLTag();
		tag.setName("types");
		tag.setType(type);
		tag.setPaging("true");
		// Seven rows at three per page give ceil(7/3) = 3 pages, as the hidden pageCount input
		// checks.
		tag.setCountperpage("3");
		return tag;
	}

	@Test
	public void firstRequestCountsAllAndShowsTheFirstPage() throws Exception {
		String out = mocks.run(tag("recordset"));
		assertTrue(out.contains(">\n01</td>") && out.contains(">\n03</td>"));
		// Row 04 is the first row of page 2, so its absence shows that page 1 stops after three
		// rows.
		assertFalse(out.contains(">\n04</td>"));
		assertTrue(out.contains("<input name=\"pageCount\" type=\"hidden\" value=\"3\"/>\n"
				+ "<input name=\"pageNum\" type=\"hidden\" value=\"1\"/>\n<input name=\"recCount\" type=\"hidden\" value=\"7\"/>"));
		assertTrue(out.contains("共7条记录&nbsp;&nbsp;&nbsp;第1页/共3页"));
	}

	@Test
	public void laterPagePostedBack() throws Exception {
		// These parameters match the hidden inputs a first request writes, so page 3 holds 7 - 2*3
		// = 1 row, the seventh, as the single row count below checks.
		mocks.request.setParameter("pageNum", "3");
		mocks.request.setParameter("pageCount", "3");
		mocks.request.setParameter("recCount", "7");
		String out = mocks.run(tag("recordset"));
		assertTrue(out.contains(">\n07</td>\n<td nowrap align=\"left\">\n登出</td>"));
		assertEquals(1, count(out, "<tr>\n<td nowrap"));
		assertTrue(out.contains("第3页/共3页"));
	}

	@Test
	public void recordLayoutPadsTheLastRowWellFormed() throws Exception {
		// a single record display does no paging and sets no countperpage
		EntityDisplaySQLTag tag = new EntityDisplaySQLTag();
		tag.setName("types");
		tag.setType("record");
		tag.setCountperrow("2");
		String out = mocks.run(tag);
		// Three fields at two per row leave the second row one pair short, so an empty th/td pair
		// is written before the row and the table close.
		assertTrue(out.contains("<th nowrap align=\"right\">备注</th>\n<td nowrap align=\"left\">\nx</td>\n"
				+ "<th align=\"right\"></th>\n<td align=\"left\"></td>\n</tr>\n</table>"));
	}
}

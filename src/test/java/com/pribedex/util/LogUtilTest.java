/*
 * Tests LogUtil's system log queries against a fresh database. The seed holds two users with their
 * departments and branches, a role, two applications, a knowledge base atom with its application
 * link, and four logs inserted through insertLog. Most filter arguments are null, meaning no
 * filter, and the amount helper fixes the ones these tests never set. The tests cover listing and
 * counting with filters, grouped counts that leave out log type 01, deletion by filter, the pick
 * lists and the script of knowledge base entries.
 */
package com.pribedex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;
import com.pribedex.db.DBUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class LogUtilTest {

	private LogUtil log = new LogUtil();

	@Before
	public void setUp() throws Exception {
		Mocks.freshDatabase("logutil");
		Mocks.update("insert into TAP_C_USER values ('u1')", "insert into TAP_C_USER values ('u2')",
				"insert into TAP_C_USER_INFO values ('u1', '张三', 'd1', 'b1')",
				"insert into TAP_C_USER_INFO values ('u2', '李四', 'd2', 'b2')",
				"insert into TAP_C_DEPARTMENT values ('d1', '财务部')", "insert into TAP_C_DEPARTMENT values ('d2', '市场部')",
				"insert into TAP_C_BRANCH values ('b1', '北京')", "insert into TAP_C_BRANCH values ('b2', '上海')",
				"insert into TAP_C_ROLE values ('r1', '分析员')", "insert into TAP_C_APPLICATION values ('a1', '报表', '1')",
				"insert into TAP_C_APPLICATION values ('a2', '停用', '0')", "insert into TAP_C_IND_KBS_ATOM values ('k1', '客户分析')",
				"insert into TAP_C_APP_MODULE values ('a1', 'k1')");
		log.insertLog("u1", "r1", "a1", "k1", "00", "10.0.0.1", "02", "", "1");
		// The apostrophe in the message must not break the insert; the type 05 counts below depend
		// on this row.
		log.insertLog("u1", "r1", "a1", "k1", "00", "10.0.0.1", "05", "it's", "1");
		// A null application id is accepted, and the log still counts toward user u2.
		log.insertLog("u2", "r1", null, "k1", "00", "10.0.0.2", "02", "", "1");
		log.insertLog("u2", "r1", "a1", "k1", "00", "10.0.0.2", "01", "", "1");
	}

	private int amount(String userId, String branchId, String from, String to, String logTypeId) {
		// Branch ids go in as a ready-made, quoted SQL list.
		return log.getLogListAmount(userId, null, null, branchId, null, null, from, to, logTypeId);
	}

	@Test
	public void insertedLogsAreListedWithFilters() {
		assertEquals(4, amount(null, null, null, null, null));
		assertEquals(2, amount("u1", null, null, null, null));
		assertEquals(1, amount(null, null, null, null, "05"));
		// Of the listed branches only b1 exists, and it holds u1's two logs.
		assertEquals(2, amount(null, "'b1', 'b3'", null, null, null));
		assertEquals(4, amount(null, null, "2000-01-01", "2999-12-31", null));
		// A date range that ends before the logs were written matches none of them.
		assertEquals(0, amount(null, null, "2000-01-01", "2000-12-31", null));

		List rows = log.getLogList("u2", null, null, null, null, null, null, null, null, 0, 0);
		assertEquals(2, rows.size());
		HashMap row = (HashMap) rows.get(0);
		assertEquals("李四", row.get("USER_NAME"));
		assertEquals("分析员", row.get("ROLE_NAME"));
		assertEquals("10.0.0.2", row.get("LOG_IP"));
		// The last two arguments limit the rows: 0 and 0 returned every matching log above, while
		// 3 and 10 leave one of the four.
		assertEquals(1, log.getLogList(null, null, null, null, null, null, null, null, null, 3, 10).size());
	}

	@Test
	public void countsAreGroupedAndLeaveOutLogIns() throws Exception {
		// Row 0 is the column header, and the grouping follows the non-null arguments; type 01
		// logs are not counted, so the second department shows NUM 1 although it has two logs.
		Vector table = log.getLogCount(null, null, "*", null, null, null, null, null, null, 0, 0);
		assertArrayEquals(new String[] {"DEPARTMENT_NAME", "NUM"}, (String[]) table.get(0));
		assertArrayEquals(new String[] {"市场部", "1"}, (String[]) table.get(1));
		assertArrayEquals(new String[] {"财务部", "2"}, (String[]) table.get(2));
		// The amount counts groups rather than logs, here the two departments.
		assertEquals(2, log.getLogCountAmount(null, null, "*", null, null, null, null, null, null));

		// Limits 0 and 1 keep one group row, so the table holds the header plus one row, while the
		// amount below still reports both of u1's log types.
		table = log.getLogCount(null, "u1", null, null, null, null, null, null, "*", 0, 1);
		assertEquals(2, table.size());
		assertArrayEquals(new String[] {"USER_NAME", "LOG_TYPE_DESC", "NUM"}, (String[]) table.get(0));
		assertEquals("张三", ((String[]) table.get(1))[0]);
		assertEquals(2, log.getLogCountAmount(null, "u1", null, null, null, null, null, null, "*"));
		// Department d1 together with branch b1 forms a single group.
		assertEquals(1, log.getLogCountAmount(null, null, "d1", "b1", null, null, null, null, null));

		// With the log table dropped, getLogCount returns null instead of throwing.
		Mocks.update("drop table TAP_C_SYS_LOG");
		assertNull(log.getLogCount(null, null, "*", null, null, null, null, null, null, 0, 0));
	}

	@Test
	public void deleteTakesItsFilters() throws Exception {
		// deleteLog returns the number of rows removed; every filter given here matches u1's type
		// 05 log.
		assertEquals(1, log.deleteLog("u1", "r1", "a1", "k1", "2000-01-01", "2999-12-31", "05"));
		// That log is already gone, so nothing is removed.
		assertEquals(0, log.deleteLog("u1", null, null, null, null, null, "05"));
		// Both type 02 logs go, leaving only the type 01 log.
		assertEquals(2, log.deleteLog(null, null, null, null, null, null, "02"));
		assertEquals(Integer.valueOf(1), DBUtil.getOnlyObject("select count(*) from TAP_C_SYS_LOG"));
	}

	@Test
	public void pickListsAndKbsScript() throws Exception {
		Vector types = log.getLogTypeList();
		assertEquals(7, types.size());
		// Each pick list entry is a Vector of id then description, and index 4 holds type 05.
		assertEquals("05", ((Vector) types.get(4)).get(0));
		assertEquals("下载", ((Vector) types.get(4)).get(1));
		assertEquals("分析员", ((Vector) log.getRoleList().get(0)).get(1));
		assertEquals("李四", ((Vector) log.getUserList().get(1)).get(1));
		// Only a1 is listed, because a2 carries the flag 0.
		assertEquals(1, log.getAppList().size());
		assertEquals("客户分析", ((Vector) log.getKBSList().get(0)).get(1));
		assertEquals("市场部", ((Vector) log.getDepartmentList().get(1)).get(1));
		String script = log.getKBSScriptString();
		// The script puts each knowledge base atom into subcat with its application and atom ids,
		// then sets the count.
		assertTrue(script.contains("subcat[0] = new Array(\"客户分析\",\"a1\",\"k1\");\nonecount=1;\n"));
		assertTrue(script.endsWith("</script>"));

		// Quotes and a closing script tag in a description are escaped, so they cannot end the
		// string or the script block.
		Mocks.update("update TAP_C_IND_KBS_ATOM set IND_KBS_ATOM_DESC = '客户\"分析</script>'");
		assertTrue(log.getKBSScriptString().contains("new Array(\"客户\\\"分析\\u003c/script>\",\"a1\""));
	}
}

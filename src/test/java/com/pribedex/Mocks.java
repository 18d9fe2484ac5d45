package com.pribedex;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.db.DBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A page as the container gives it to the tags, and a fresh SQLite database under target/.
 */
public class Mocks {

	public final MockServletContext context = new MockServletContext();
	public final MockHttpServletRequest request = new MockHttpServletRequest(context);
	public final MockHttpServletResponse response = new MockHttpServletResponse();
	public final MockPageContext page;

	public Mocks() {
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(context, request, response);
	}

	/** the page output so far */
	public String out() throws Exception {
		return response.getContentAsString();
	}

	/** runs a tag's start and end as the container does */
	public String run(Tag tag) throws Exception {
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		return out();
	}

	/** points the engine at a new database file and runs the schema on it */
	public static void freshDatabase(String name) throws Exception {
		File file = new File("target/" + name + ".db");
		file.delete();
		System.setProperty("db.url", "jdbc:sqlite:" + file.getPath());
		DBUtil.createSchema();
	}

	public static void update(String... sqls) throws Exception {
		DBQueryEngine engine = new DBQueryEngine();
		try {
			engine.createConnection();
			for (int i = 0; i < sqls.length; i++)
				engine.executeUpdate(sqls[i]);
		} finally {
			engine.removeDB();
		}
	}

	/** a TITLE entry of a result map */
	public static HashMap column(String name, String type) {
		HashMap column = new HashMap();
		column.put("COLUMN_NAME", name);
		column.put("COLUMN_TYPE", type);
		return column;
	}

	/** a result map: TITLE from the columns, VALUE from the rows */
	public static HashMap result(List titles, String[]... rows) {
		List values = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			values.add(new ArrayList(Arrays.asList(rows[i])));
		HashMap map = new HashMap();
		map.put("TITLE", titles);
		map.put("VALUE", values);
		return map;
	}

	public static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length()))
			n++;
		return n;
	}
}

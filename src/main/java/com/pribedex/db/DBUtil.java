package com.pribedex.db;

import com.pribedex.tap.system.query.QueryException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class DBUtil {

	/** the first column of the first row as the driver returns it, null when there is no row */
	public static Object getOnlyObject(String sql) throws QueryException {
		DBQueryEngine engine = new DBQueryEngine();
		try {
			engine.createConnection();
			engine.executeQuery(sql);
			return engine.next() ? engine.getObject(1) : null;
		} finally {
			engine.removeDB();
		}
	}

	/** runs schema.sql from the class path, one statement per ";" */
	public static void createSchema() throws QueryException {
		InputStream in = DBUtil.class.getResourceAsStream("/schema.sql");
		String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		try {
			in.close();
		} catch (IOException ignore) {
		}
		DBQueryEngine engine = new DBQueryEngine();
		try {
			engine.createConnection();
			String[] statements = script.split(";");
			for (int i = 0; i < statements.length; i++) {
				if (statements[i].trim().length() > 0)
					engine.executeUpdate(statements[i]);
			}
		} finally {
			engine.removeDB();
		}
	}
}

package com.pribedex.db;

import com.pribedex.tap.system.query.QueryException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * One JDBC connection and the result of its last query. The connection settings come from
 * db.properties on the class path (db.driver, db.url, db.user, db.password); a system property of
 * the same name overrides each. A string that names a query in queries.properties runs that query,
 * any other string runs as SQL.
 */
public class DBQueryEngine {

	private static final Properties settings = load("/db.properties");

	private static final Properties queries = load("/queries.properties");

	private Connection connection = null;

	private Statement statement = null;

	private ResultSet resultSet = null;

	private String[] colNames = null;

	private static Properties load(String resource) {
		Properties properties = new Properties();
		InputStream in = DBQueryEngine.class.getResourceAsStream(resource);
		try {
			properties.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(resource + " can not be read", e);
		}
		return properties;
	}

	private static String getSetting(String name) {
		return System.getProperty(name, settings.getProperty(name));
	}

	public void createConnection() throws QueryException {
		try {
			Class.forName(getSetting("db.driver"));
			connection = DriverManager.getConnection(getSetting("db.url"), getSetting("db.user"),
					getSetting("db.password"));
		} catch (Exception e) {
			throw new QueryException(e);
		}
	}

	/** closes result, statement and connection; never throws */
	public void removeDB() {
		closeQuery();
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException ignore) {
		}
		connection = null;
	}

	private void closeQuery() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException ignore) {
		}
		statement = null;
		resultSet = null;
	}

	/** runs the named query or the SQL, with params bound in order, and keeps its result */
	private void query(String sqlOrId, List params) throws QueryException {
		closeQuery();
		String sql = queries.getProperty(sqlOrId, sqlOrId);
		try {
			PreparedStatement prepared = connection.prepareStatement(sql);
			statement = prepared;
			for (int i = 0; params != null && i < params.size(); i++)
				prepared.setObject(i + 1, params.get(i));
			resultSet = prepared.executeQuery();
			ResultSetMetaData meta = resultSet.getMetaData();
			colNames = new String[meta.getColumnCount()];
			for (int i = 0; i < colNames.length; i++)
				colNames[i] = meta.getColumnLabel(i + 1);
		} catch (SQLException e) {
			throw new QueryException(e);
		}
	}

	public void executeQuery(String sqlOrId) throws QueryException {
		query(sqlOrId, null);
	}

	public void executeQuery(String id, Vector params) throws QueryException {
		query(id, params);
	}

	/** rows from the 0-based row start, at most count, each a Vector of Strings */
	public List executeQuery(String sql, int start, int count) throws QueryException {
		query(sql, null);
		return readRows(start, count);
	}

	public List getResultList(String sqlOrId) throws QueryException {
		return getResultList(sqlOrId, null);
	}

	public List getResultList(String id, Vector params) throws QueryException {
		query(id, params);
		return toMaps(readRows(0, Integer.MAX_VALUE));
	}

	public List getResultList(String sql, int start, int count) throws QueryException {
		return toMaps(executeQuery(sql, start, count));
	}

	/** reads the kept result from row start, at most count rows, then closes it */
	private List readRows(int start, int count) throws QueryException {
		Vector rows = new Vector();
		try {
			for (int i = 0; i < start && resultSet.next(); i++) {
			}
			while (rows.size() < count && resultSet.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= colNames.length; i++)
					row.add(resultSet.getString(i));
				rows.add(row);
			}
		} catch (SQLException e) {
			throw new QueryException(e);
		} finally {
			closeQuery();
		}
		return rows;
	}

	/** one HashMap per row, keyed by the upper-cased column label */
	private List toMaps(List rows) {
		Vector maps = new Vector();
		for (int r = 0; r < rows.size(); r++) {
			List row = (List) rows.get(r);
			HashMap map = new HashMap();
			for (int i = 0; i < colNames.length; i++)
				map.put(colNames[i].toUpperCase(), row.get(i));
			maps.add(map);
		}
		return maps;
	}

	public int executeUpdate(String sql) throws QueryException {
		closeQuery();
		try {
			statement = connection.createStatement();
			return statement.executeUpdate(sql);
		} catch (SQLException e) {
			throw new QueryException(e);
		} finally {
			closeQuery();
		}
	}

	public boolean next() throws QueryException {
		try {
			return resultSet != null && resultSet.next();
		} catch (SQLException e) {
			throw new QueryException(e);
		}
	}

	/** 1-based column */
	public String getString(int column) throws QueryException {
		try {
			return resultSet.getString(column);
		} catch (SQLException e) {
			throw new QueryException(e);
		}
	}

	public String getString(String column) throws QueryException {
		try {
			return resultSet.getString(column);
		} catch (SQLException e) {
			throw new QueryException(e);
		}
	}

	Object getObject(int column) throws QueryException {
		try {
			return resultSet.getObject(column);
		} catch (SQLException e) {
			throw new QueryException(e);
		}
	}

	public int getNumCols() {
		return colNames == null ? 0 : colNames.length;
	}

	public String[] getColNames() {
		return colNames;
	}
}

/*
 * Builds lists of tree nodes by running a named query through a DBQueryEngine. Each public method
 * upper-cases the query id and opens one connection. It then hands that engine and an empty Vector
 * to a recursive private helper that appends to the Vector, and it releases the engine in finally.
 * Errors are logged, and whatever was gathered so far is still returned.
 */
package com.pribedex.util;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.tap.system.query.QueryException;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TreeNode {

	private static Logger logger = Logger.getLogger(TreeNode.class);

	/**
	 * Returns result rows depth-first, so each row is followed directly by its descendants; a
	 * blank queryId yields an empty list without touching the database.
	 */
	public List getTreeList(String queryId, String nodeId) {
		Vector params = new Vector();
		DBQueryEngine engine = null;
		if (queryId == null || queryId.trim().length() == 0)
			return params;

		queryId = queryId.toUpperCase();
		try {

			engine = new DBQueryEngine();
			engine.createConnection();
			_getTreeList(queryId, nodeId, params, 0, engine);

		} catch (QueryException e) {
			logger.error(e.getMessage());
			return params;
		} finally {
			if (engine != null)
				engine.removeDB();
		}
		return params;
	}

	private void _getTreeList(String queryId, String nodeId, Vector params,
			int nodeLevelId, DBQueryEngine engine) {
		// A failed query for one node is only logged, so its subtree is skipped while the rest of
		// the walk continues.
		logger.info("node_id=" + nodeId);
		Vector condition = new Vector();
		condition.add(nodeId);
		List results = null;
		try {
			results = engine.getResultList(queryId, condition);
		} catch (QueryException e) {
			logger.warn(e.getMessage());
			return;
		}

		if (results == null || results.size() == 0) {
			return;
		}

		for (int i = 0; i < results.size(); i++) {
			HashMap result = (HashMap) results.get(i);
			String nodeIdValue = (String) result.get("NODE_ID");
			// The level is one more than the caller's, so direct children of the start node get
			// "1" and grandchildren get "2"; the row map itself is changed before it is stored.
			result.put("NODE_LEVEL_ID", String.valueOf(nodeLevelId + 1));
			params.add(result);

			// Recursion reuses the caller's engine, so the connection stays open until the
			// top-level finally runs.
			_getTreeList(queryId, nodeIdValue, params, nodeLevelId + 1, engine);
		}
		results.removeAll(results);
		results = null;

	}

	public List getParentPath(String queryId, String nodeId) {
		Vector params = new Vector();
		DBQueryEngine engine = null;
		if (queryId == null || queryId.trim().length() == 0)
			return params;

		queryId = queryId.toUpperCase();
		try {

			engine = new DBQueryEngine();
			engine.createConnection();
			_getParentPath(queryId, nodeId, params, engine);

		} catch (QueryException e) {
			logger.error(e.getMessage());
			return params;
		} finally {
			if (engine != null)
				engine.removeDB();
		}
		return params;
	}

	private void _getParentPath(String queryId, String nodeId, Vector params,
			DBQueryEngine engine) {
		logger.info("node_id=" + nodeId);
		Vector condition = new Vector();
		condition.add(nodeId);
		List results = null;
		try {
			// Recursion follows each returned NODE_ID, appending rows until a query returns
			// nothing.
			engine.executeQuery(queryId, condition);
			results = engine.getResultList(queryId, condition);
		} catch (QueryException e) {
			logger.warn(e.getMessage());
			return;
		}

		if (results == null || results.size() == 0) {
			return;
		}

		for (int i = 0; i < results.size(); i++) {
			HashMap result = (HashMap) results.get(i);
			String nodeIdValue = (String) result.get("NODE_ID");
			params.add(result);

			_getParentPath(queryId, nodeIdValue, params, engine);
		}
		results = null;

	}

	/**
	 * Unlike the other methods, this returns plain node id strings, starting with nodeId itself.
	 */
	public List getTreeListByList(String queryId, String nodeId) {
		Vector params = new Vector();
		List list = null;
		DBQueryEngine engine = null;
		if (queryId == null || queryId.trim().length() == 0)
			return params;

		queryId = queryId.toUpperCase();
		try {

			engine = new DBQueryEngine();
			engine.createConnection();
			list = engine.getResultList(queryId);

			params.add(nodeId);
			_getTreeListByList(nodeId, params, list);

		} catch (QueryException e) {
			logger.error(e.getMessage());
			return params;
		} finally {
			if (engine != null)
				engine.removeDB();
		}
		return params;
	}

	private void _getTreeListByList(String nodeId, Vector params, List list) {
		logger.info("node_id=" + nodeId);

		for (int i = 0; i < list.size(); i++) {
			HashMap tmp = (HashMap) list.get(i);
			String parNodeId = (String) tmp.get("PAR_NODE_ID");
			String tmpNodeId = (String) tmp.get("NODE_ID");
			// Children are matched by PAR_NODE_ID in memory, and the whole list is scanned on each
			// call; for example, rows B→A, C→B and D→A started at A give [A, B, C, D].
			if (parNodeId != null && parNodeId.equals(nodeId)) {
				params.add(tmpNodeId);
				_getTreeListByList(tmpNodeId, params, list);
			}
		}
	}
}

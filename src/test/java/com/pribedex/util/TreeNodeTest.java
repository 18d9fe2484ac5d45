/*
 * Tests TreeNode on a TEST_TREE table built once per class in a fresh database: a descendant list
 * in pre-order with depth levels, the ancestor path from a leaf, and a plain id list.
 */
package com.pribedex.util;

import static org.junit.Assert.assertEquals;

import com.pribedex.Mocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** a three-level tree: a, its children b and c, and b's child d; e is a top-level row with no parent id */
public class TreeNodeTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs once before all tests, so every test reads the same five rows.
		Mocks.freshDatabase("treenode");
		Mocks.update("create table TEST_TREE (NODE_ID varchar(10), PAR_NODE_ID varchar(10))",
				"insert into TEST_TREE values ('a', '0')", "insert into TEST_TREE values ('b', 'a')",
				"insert into TEST_TREE values ('c', 'a')", "insert into TEST_TREE values ('d', 'b')",
				"insert into TEST_TREE values ('e', null)");
	}

	/**
	 * Pulls one column from each row map in row order, so assertions compare ordered lists.
	 */
	private static List values(List rows, String key) {
		List values = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			values.add(((HashMap) rows.get(i)).get(key));
		return values;
	}

	@Test
	public void treeListIsPreOrderWithLevels() {
		List rows = new TreeNode().getTreeList("test_children", "a");
		assertEquals(Arrays.asList("b", "d", "c"), values(rows, "NODE_ID"));
		// Levels count from the start node a, so b and c are 1 and d under b is 2, returned as
		// strings.
		assertEquals(Arrays.asList("1", "2", "1"), values(rows, "NODE_LEVEL_ID"));
	}

	@Test
	public void parentPathWalksUpToTheRoot() {
		// The start node d is left out, and the path runs from its parent b up to a.
		assertEquals(Arrays.asList("b", "a"), values(new TreeNode().getParentPath("test_parent", "d"), "NODE_ID"));
	}

	@Test
	public void treeListByListStartsWithTheNode() {
		assertEquals(Arrays.asList("a", "b", "d", "c"), new TreeNode().getTreeListByList("test_all", "a"));
		// A blank first argument yields an empty list.
		assertEquals(0, new TreeNode().getTreeList(" ", "a").size());
	}
}

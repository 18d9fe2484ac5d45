/*
 * Runs the block tree tag over a six-node tree stored under the request key "tree". It checks the
 * horizontal and vertical layouts through counts of marker strings: connector images, one box per
 * node, hidden child divs when collapsed, the selected button, a CSS class in place of the image
 * box, the event handlers on every box, and empty output for a missing key.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribedex.Mocks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** a three-level tree: root, its children a (with a1 and a2), b and c */
public class BlockTreeTagTest {

	private Mocks mocks = new Mocks();

	private BlockTreeElement root = new BlockTreeElement("root");

	@Before
	public void setUp() {
		BlockTreeElement a = new BlockTreeElement("a");
		a.addChild(new BlockTreeElement("a1"));
		a.addChild(new BlockTreeElement("a2"));
		root.addChild(a);
		root.addChild(new BlockTreeElement("b"));
		root.addChild(new BlockTreeElement("c"));
		mocks.request.setAttribute("tree", root);
	}

	private BlockTreeTag tag(String style) {
		BlockTreeTag tag = new BlockTreeTag();
		tag.setRequestkey("tree");
		tag.setStyle(style);
		return tag;
	}

	@Test
	public void horizontalLayout() throws Exception {
		String out = mocks.run(tag("horizon"));
		assertTrue(out.startsWith("<table border=0 cellpadding=0 cellspacing=0 ><tr><td><table border=0 cellpadding=0 cellspacing=0 >"));
		// Two connector cells, one for each node with children (root and a), and six boxes, one
		// per node. A tree that is not expandable writes no divs.
		assertEquals(2, count(out, "<img src=\"/common/image/treebutton/hBranch.jpg\"/></td></tr><tr><td width=100%></td></tr></table></td>"));
		assertEquals(6, count(out, "button-center-2.gif' class='Itemex'"));
		assertFalse(out.contains("<div"));
	}

	@Test
	public void verticalLayoutPutsConnectorsInOneRowAndChildrenUnder() throws Exception {
		String out = mocks.run(tag("vertical"));
		String sep = "<td background='/common/image/treebutton/bgbranch_v.jpg' width=5px></td>";
		// The first 20px row is the connector row for the root's three children. It holds a down
		// arrow for each child and a separator between each neighbouring pair, so 3 arrows and 2
		// separators.
		Matcher row = Pattern.compile("<tr height=20px>(.*?)</tr><tr>").matcher(out);
		assertTrue(row.find());
		assertEquals(2, count(row.group(1), sep));
		assertEquals(3, count(row.group(1), "down.jpg"));
		// an empty cell under each separator: two for the root's children, one for a's
		assertEquals(3, count(out, "</td><td></td><td valign=top align=center>"));
	}

	@Test
	public void expandableCollapsedHidesChildrenAndParentBoxToggles() throws Exception {
		BlockTreeTag tag = tag("horizon");
		tag.setExpandable(true);
		tag.setExpanded(false);
		String out = mocks.run(tag);
		// With expanded false, each parent's children sit in a div hidden by display:none and
		// named with the parent's generated id. There are two such divs, for root and for a.
		Matcher div = Pattern.compile("<div name='(ID_\\d+)' ID='Item'  style='display:none' >").matcher(out);
		assertTrue(div.find());
		assertEquals(2, count(out, "ID='Item'"));
		assertTrue(out.contains(" onclick=\"var d=document.getElementsByName('" + div.group(1)
				+ "')[0];d.style.display=(d.style.display=='none'?'':'none');\" style='cursor:hand' >"));
		// Only the two parent boxes get a click script, and that script toggles the div with the
		// same name. Leaf boxes get none because no onclick handler is set.
		assertEquals(2, count(out, "onclick="));
	}

	@Test
	public void selectedElementUsesSelectedButton() throws Exception {
		// Child 1 is b, so exactly one box, with b's content, uses the selected images.
		root.getChild(1).setSelected(true);
		String out = mocks.run(tag("horizon"));
		assertEquals(1, count(out, "sel_button-left-2.gif"));
		assertTrue(out.contains("sel_button-center-2.gif' class='Itemex' align='center' valign='middle' nowrap>b</td>"));
	}

	@Test
	public void cssClassReplacesTheInlineBox() throws Exception {
		BlockTreeTag tag = tag("horizon");
		tag.setCss("node");
		String out = mocks.run(tag);
		// All six boxes take the class instead of the image table, so no button image is written
		// at all.
		assertEquals(6, count(out, "<table class='node' ><tr><td align='center' valign='middle' nowrap>"));
		assertFalse(out.contains("button-left-2.gif"));
	}

	@Test
	public void handlersAreWrittenOnEveryBox() throws Exception {
		BlockTreeTag tag = tag("vertical");
		tag.setOnclick("pick");
		tag.setOnmouseenter("light");
		tag.setOnmouseup("up");
		String out = mocks.run(tag);
		// Each of the six boxes carries the three handlers in the order onclick, onmouseenter,
		// onmouseup, and each handler is called with the box. Handlers that are not set write
		// nothing.
		assertEquals(6, count(out, " onclick=\"pick(this);\" onmouseenter=\"light(this);\" onmouseup=\"up(this);\""));
	}

	@Test
	public void nothingUnderTheKeyWritesNothing() throws Exception {
		BlockTreeTag tag = tag("horizon");
		tag.setRequestkey("missing");
		assertEquals("", mocks.run(tag));
	}
}

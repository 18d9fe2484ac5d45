/*
 * Tests tags that write page furniture, driving their lifecycle methods by hand against a Mocks
 * page. They cover a script tree whose node tags register with their parent XTreeTag, a tab list
 * whose item and content children write inside its table, and the skin tag's stylesheet and script
 * links. An entity context table of name-value pairs is checked as well. The helpers call
 * setPageContext and setParent before doStartTag, as a JSP container would, and the tree's
 * doEndTag runs only after all its nodes have ended.
 */
package com.pribedex.ui.tags;

import static com.pribedex.Mocks.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pribedex.Mocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

/** script tree, tabs, skin and entity context */
public class PageTagsTest {

	private Mocks mocks = new Mocks();

	/**
	 * The text includes a double quote to show it escaped in the generated script; node ids must
	 * be unique within their tree.
	 */
	private XTreeNodeTag node(Tag parent, String id) throws Exception {
		XTreeNodeTag node = new XTreeNodeTag();
		node.setPageContext(mocks.page);
		node.setParent(parent);
		node.setId(id);
		node.setText("节点\"" + id);
		node.setAction("go.jsp");
		node.doStartTag();
		node.doEndTag();
		return node;
	}

	private XTreeTag tree(String inputType) throws Exception {
		XTreeTag tree = new XTreeTag();
		tree.setPageContext(mocks.page);
		tree.setText("根</script>");
		tree.setInputType(inputType);
		tree.doStartTag();
		return tree;
	}

	@Test
	public void scriptTreeWritesItsNodes() throws Exception {
		XTreeTag tree = tree("CheckBox");
		node(tree, "1");
		node(tree, "2");
		tree.doEndTag();
		String out = mocks.out();
		// The CheckBox input type becomes setBoxType("checkbox") ahead of the tree's root object.
		assertTrue(out.startsWith("<script language=\"JavaScript\">imgSrc(\"\");setBoxType(\"checkbox\");var tree = new WebFXTree(\"根\\u003c/script>\");"));
		// Each node becomes a variable named after its id, with its action as URL, target _self
		// and enableFunc false, and is then added to the tree.
		assertTrue(out.contains("var _2_node=new WebFXTreeItem(\"节点\\\"2\",\"go.jsp\");_2_node.target=\"_self\";_2_node.enableFunc=false;tree.add(_2_node);"));
		assertTrue(out.endsWith("tree.write();</script>\n"));
	}

	@Test
	public void scriptTreeRefusesDuplicatesOtherInputTypesAndOrphans() throws Exception {
		// A null input type is accepted, while select is refused when the tree starts.
		XTreeTag tree = tree(null);
		node(tree, "1");
		try {
			node(tree, "1");
			fail();
		} catch (JspTagException expected) {
			assertEquals("The id \"1\" is already defined.", expected.getMessage());
		}
		try {
			tree("select");
			fail();
		} catch (JspTagException expected) {
			assertEquals("Don't support input type:select", expected.getMessage());
		}
		try {
			// A node with no parent XTree is refused at doStartTag.
			node(null, "3");
			fail();
		} catch (JspTagException expected) {
			assertEquals("This tag must be used with its parent XTree tag together.", expected.getMessage());
		}
	}

	@Test
	public void tabsMarkSelectedFirstAndOthers() throws Exception {
		TabListTag list = new TabListTag();
		list.setPageContext(mocks.page);
		// With index 1 selected, the first item gets class firsttab, the selected item gets selTab
		// and no onClick, and the rest get tab; each onClick passes the item's zero-based index.
		list.setSelected("1");
		list.doStartTag();
		for (int i = 0; i < 3; i++) {
			TabItemTag item = new TabItemTag();
			item.setPageContext(mocks.page);
			item.setParent(list);
			item.setOnclick("show");
			item.doStartTag();
			item.doEndTag();
		}
		TabContentTag content = new TabContentTag();
		content.setPageContext(mocks.page);
		content.setParent(list);
		content.doStartTag();
		content.doEndTag();
		list.doEndTag();
		String out = mocks.out();
		assertTrue(out.contains("<td class=firsttab onClick=\"javascript:show(0);\" >\n</td>\n"
				+ "<td class=selTab >\n</td>\n<td class=tab onClick=\"javascript:show(2);\" >\n</td>\n"));
		assertTrue(out.contains("</tr></table></td></tr>\n<tr><td class=\"tab_td1\">&nbsp;</td></tr>\n"
				+ "<tr><td class=\"tab_td2\">\n</td></tr></table>\n"));
		// Exactly two tables close, the tab strip and the outer table.
		assertEquals(2, count(out, "</table>"));

		// without a content tag the list closes its own tables
		Mocks bare = new Mocks();
		// The same list handler, given a new page context, still writes its own closing markup
		// from its start and end tags alone.
		list.setPageContext(bare.page);
		list.doStartTag();
		list.doEndTag();
		assertTrue(bare.out().endsWith("<TR background=\"/ncrcim/image/tab_bg1.gif\">\n</tr></table></td></tr></table>\n"));
	}

	@Test
	public void skinWithAndWithoutScript() throws Exception {
		// Every URL the skin writes is built from the request context path.
		mocks.request.setContextPath("/app");
		SkinTag skin = new SkinTag();
		String out = mocks.run(skin);
		assertTrue(out.startsWith("<link rel=\"stylesheet\" href=\"/app/common/css/default.css\" type=\"text/css\"/>\n"
				+ "<script language=\"javascript\">var imgsrc=\"/app/common/image/\";\nvar contextPath=\"/app\";</script>\n"));
		assertFalse(out.contains("javascript.js"));
		// The same handler is run again with includeScript set, which appends the common
		// javascript.js after the skin output.
		skin.setIncludeScript(true);
		assertTrue(mocks.run(skin).endsWith("<script type=\"text/javascript\" src=\"/app/common/js/javascript.js\"></script>\n\n"));
	}

	@Test
	public void entityContextPutsPairsPerRowEscaped() throws Exception {
		List atoms = new ArrayList();
		for (int i = 1; i <= 3; i++) {
			HashMap atom = new HashMap();
			atom.put("ATOM_NAME", "名" + i);
			atom.put("ATOM_VALUE", "<b>" + i);
			atoms.add(atom);
		}
		mocks.request.setAttribute("context", atoms);
		EntityContextTag tag = new EntityContextTag();
		tag.setName("context");
		// Three pairs at two per row give two rows, the last holding one pair; each name and value
		// gets two trailing non-breaking spaces, and values are HTML-escaped.
		tag.setCountperrow("2");
		String out = mocks.run(tag);
		assertEquals(2, count(out, "<tr>"));
		assertTrue(out.contains("<th nowrap align=\"right\">名3&nbsp;&nbsp;</th><td nowrap align=\"left\">&lt;b&gt;3&nbsp;&nbsp;</td>\n</tr></table>"));
		// the body is buffered, so it follows the table
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, tag.doStartTag());
	}
}

package com.pribedex.ui.tags;

import java.util.List;
import java.util.Vector;

/**
 * One node of the block tree that BlockTreeTag prints: its HTML content, its children, a selected
 * flag, and the id that DefaultTreeStyle gives each parent.
 */
public class BlockTreeElement {

	private String content;

	private List children = new Vector();

	private boolean selected = false;

	private String id;

	public BlockTreeElement(String content) {
		this.content = content;
	}

	public void addChild(BlockTreeElement child) {
		children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public BlockTreeElement getChild(int i) {
		return (BlockTreeElement) children.get(i);
	}

	public String getContent() {
		return content;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

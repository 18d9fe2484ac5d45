package com.pribedex.ui.tags;

/**
 * Base of the block tree styles: the layout number, the image root, and the settings and event
 * handlers copied from the BlockTreeTag.
 */
public abstract class TreeHtmlStyle {

	private int style;

	protected String imgRootUrl;

	private String css;

	private boolean expandable;

	private boolean expanded = true;

	private String onclick;
	private String onmousedown;
	private String onmouseenter;
	private String onmouseleave;
	private String onmousemove;
	private String onmouseup;

	public abstract void printElement(StringBuffer buf, BlockTreeElement element);

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setImgRootUrl(String imgRootUrl) {
		this.imgRootUrl = imgRootUrl;
	}

	public String getCss() {
		return css;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void copyProperties(BlockTreeTag tag) {
		css = tag.getCss();
		expandable = tag.isExpandable();
		expanded = tag.isExpanded();
		onclick = tag.getOnclick();
		onmousedown = tag.getOnmousedown();
		onmouseenter = tag.getOnmouseenter();
		onmouseleave = tag.getOnmouseleave();
		onmousemove = tag.getOnmousemove();
		onmouseup = tag.getOnmouseup();
	}

	/**
	 * Writes the event attributes of an element's box. Each handler set on the tag is called with
	 * the box; an expandable parent's click also shows or hides the div named with its id.
	 */
	public void printNodeJSEvent(StringBuffer buf, BlockTreeElement element) {
		String toggle = "";
		if (isExpandable() && element.getChildCount() > 0) {
			toggle = "var d=document.getElementsByName('" + element.getId()
					+ "')[0];d.style.display=(d.style.display=='none'?'':'none');";
		}
		printEvent(buf, "onclick", onclick, toggle);
		printEvent(buf, "onmousedown", onmousedown, "");
		printEvent(buf, "onmouseenter", onmouseenter, "");
		printEvent(buf, "onmouseleave", onmouseleave, "");
		printEvent(buf, "onmousemove", onmousemove, "");
		printEvent(buf, "onmouseup", onmouseup, "");
	}

	private void printEvent(StringBuffer buf, String event, String handler, String script) {
		if (handler != null && handler.length() > 0) {
			script = handler + "(this);" + script;
		}
		if (script.length() > 0) {
			buf.append(" " + event + "=\"" + script + "\"");
		}
	}
}

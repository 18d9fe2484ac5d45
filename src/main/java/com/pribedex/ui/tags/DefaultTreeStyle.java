/*
 * Renders a tree of BlockTreeElement nodes as nested HTML tables appended to a StringBuffer, with
 * children either to the right of their parent (horizontal) or below it (vertical). printElement
 * recurses down the tree. A leaf becomes one box via printElementAloneEx. A parent gets its box, a
 * connector from printBranchHead, and then a child table in which printBranchLines and
 * printSeperator draw the first, middle and last branch pieces around each child. The style code
 * held by the superclass picks the layout in every print method. When the superclass reports the
 * tree as expandable, each parent's children are wrapped in a div named by the parent's id.
 */
package com.pribedex.ui.tags;

public class DefaultTreeStyle extends TreeHtmlStyle {

	/**
	 * Style codes for setStyle; every print method switches on them, and any other value matches
	 * neither case, so nothing is appended.
	 */
	public final static int STYLE_HORIZON =0;

	public final static int STYLE_VERTICAL =1;

	/**
	 * Starts in horizontal layout; the inherited setStyle can switch it to vertical after
	 * construction.
	 */
	public DefaultTreeStyle() {
		super.setStyle(STYLE_HORIZON);

	}

	/**
	 * Appends the whole subtree rooted at element, recursing through printElement for each child;
	 * a null buffer or element appends nothing.
	 */
	public  void printElement(StringBuffer buf,BlockTreeElement element){
		if( buf==null || element==null ){
			return;
		}

		if (element.getChildCount() == 0) {
			printElementAloneEx(buf,element);
			return;
		} else {
			// Only parents get a fresh id here, and it becomes the name of the div wrapping their
			// children; leaves keep whatever id they already had.
			element.setId(BlockTreeTag.generateUniqueID());
			switch(super.getStyle()){
			case STYLE_HORIZON:
				buf.append("<table border=0 cellpadding=0 cellspacing=0 >");
				buf.append("<tr><td>");

				printElementAloneEx(buf,element);
				buf.append("</td>");

				printBranchHead(buf,element);

				buf.append("<td>");
				// The div is opened without being closed here; it is closed after the child table
				// under the same isExpandable check, so both calls must agree for the tags to
				// balance.
				if (isExpandable()) {

					buf.append("<div name='" + element.getId()+ "' ID='Item' ");
					if (!isExpanded()) {
						buf.append(" style='display:none' >");
					} else {
						buf.append(">");
					}
				}
				buf.append("<table border=0 cellpadding=0 cellspacing=0 height=100%>");

				// Each child gets a row with a branch piece on the left and its subtree on the
				// right, with a separator row before every child after the first; for three
				// children this gives piece 0, separator, piece 1, separator, piece 2.
				for (int i = 0; i < element.getChildCount(); i++) {
					if (i == 0) {
						// ---first
						buf.append("<tr><td>");
						if (element.getChildCount() == 1) {
							// only one: the first cell stays empty, so the child sits in the second column
						} else {
							printBranchLines(buf,0);
						}
					} else if (i == element.getChildCount() - 1) {
						// last
						printSeperator(buf,element);
						// The last child uses position 2, whose table puts the rail background
						// only above the horizontal stub, so the vertical line ends at this child.
						buf.append("<tr><td>");
						printBranchLines(buf,2);
					} else {
						// ---other
						printSeperator(buf,element);
						// Middle cells repeat the rail as their own background so the line runs
						// the full height of a tall subtree; the position 1 piece has no
						// background of its own.
						buf.append("<tr><td background='"+imgRootUrl+"bgbranch.jpg'>");
						printBranchLines(buf,1);
					}
					buf.append("</td><td>");
					printElement(buf,element.getChild(i));
					buf.append("</td>");
				}
				buf.append("</table>");
				if (isExpandable()) {
					buf.append("</div>");
				}
				buf.append("</td></tr>");
				buf.append("</table>");
				break;
			// Vertical layout stacks the box row, the connector row and a child table whose first
			// row holds the branch pieces side by side and whose second row holds the subtrees.
			case STYLE_VERTICAL:
				buf.append("<table border=0 cellpadding=0 cellspacing=0>");
				buf.append("<tr><td align=center>");

				printElementAloneEx(buf,element);

				buf.append("</td></tr>");

				printBranchHead(buf,element);

				buf.append("<tr><td align=center valign=top>");
				if (isExpandable()) {
					buf.append("<div name='" + element.getId()+ "' ID='Item' ");
					if (!isExpanded()) {
						buf.append(" style='display:none' >");
					} else {
						buf.append(">");
					}
				}
				buf.append("<table border=0 cellpadding=0 cellspacing=0 >");
				buf.append("<tr height=20px>");

				// Separator cells sit between the pieces, so three children give five cells: piece
				// 0, separator, piece 1, separator, piece 2.
				for (int i = 0; i < element.getChildCount(); i++) {
					if (i == 0) {
						// ---first
						if (element.getChildCount() == 1) {
							// only one
						} else {
							buf.append("<td>");
							printBranchLines(buf,0);
						}
					} else if (i == element.getChildCount() - 1) {
						// last
						printSeperator(buf,element);
						buf.append("<td>");
						printBranchLines(buf,2);
					} else {
						// ---other
						printSeperator(buf,element);
						buf.append("<td background='"+imgRootUrl+"bgbranch.jpg'>");
						printBranchLines(buf,1);
					}
					buf.append("</td>");
				}
				buf.append("</tr>");

				buf.append("<tr>");

				// An empty cell before every child after the first matches the separator column
				// above, keeping each subtree under its own branch piece.
				for (int i = 0; i < element.getChildCount(); i++) {
					if (i == 0) {
						buf.append("<td valign=top align=center>");
						printElement(buf,element.getChild(i));
						buf.append("</td>");
					} else {
						buf.append("<td></td>");
						buf.append("<td valign=top align=center>");
						printElement(buf,element.getChild(i));
						buf.append("</td>");
					}
				}
				buf.append("</tr>");

				buf.append("</table>");
				if (isExpandable()) {
					buf.append("</div>");
				}
				buf.append("</td></tr>");
				buf.append("</table>");
				break;
			}
		}
	}


	/**
	 * Uses the css-class box when the inherited css value is set, otherwise the table with inline
	 * colours.
	 */
	private void printElementAloneEx(StringBuffer buf,BlockTreeElement element){
		if(super.getCss()==null || "".equals(super.getCss()) ){
			printElementAlone(buf,element);
		}else{
			printCssElementAlone(buf,element);
		}
	}

	public void printElementAlone(StringBuffer buf,BlockTreeElement element){
		if( buf==null || element==null ){
			return;
		}
		// Selected nodes get a reddish background, all others grey; the element's content is
		// appended as-is inside the cell.
		buf.append("<table border=1 cellpadding=2 cellspacing=0 bgcolor='#"
				+ (element.isSelected() ? "d57c7c" : "DDDDDD") + "' "
				+ "bordercolor='#FFFFFF' bordercolorlight='#000000' ");
		// printNodeJSEvent writes into the still-open table tag, which the '>' appended below
		// closes.
		printNodeJSEvent(buf,element);
		// The hand cursor is shown only on parents of an expandable tree.
		if (isExpandable() && element.getChildCount() > 0 && isExpandable()) {
			buf.append(" style='cursor:hand' ");
		}
		// table start
		buf.append("><tr><td class='TreeItem' align='center' valign='middle' nowrap>");
		buf.append(element.getContent());
		buf.append("</td></tr>");
		buf.append("</table>");

	}

	/**
	 * Needs a non-null buffer and element, since unlike printElementAlone it has no null check;
	 * the look comes entirely from the css class.
	 */
	protected void printCssElementAlone(StringBuffer buf,BlockTreeElement element){
		buf.append("<table ");
		buf.append("class='" +getCss()+"'");
		printNodeJSEvent(buf,element);
		if (isExpandable() && element.getChildCount() > 0 && isExpandable()) {
			buf.append(" style='cursor:hand' ");
		}
		// table start
		buf.append(" ><tr><td align='center' valign='middle' nowrap>");
		buf.append(element.getContent());
		buf.append("</td></tr>");
		buf.append("</table>");
	}

	/**
	 * Horizontal output is a whole row, a 5px gap whose left cell carries the rail; vertical
	 * output is a single 5px cell placed between branch pieces in the same row.
	 */
	public void printSeperator(StringBuffer buf,BlockTreeElement element) {
		if( buf==null ){
			return;
		}
		switch(super.getStyle()){
	        case STYLE_HORIZON:
				buf.append("<tr><td height=5px background='" + imgRootUrl + "bgbranch.jpg'></td><td></td></tr>");
				break;
			case STYLE_VERTICAL:
				buf.append("<td background='"+imgRootUrl+"bgbranch_v.jpg' width=5px></td>");
				break;
		}
	}

	/**
	 * Horizontal output is a cell with a 20px stub centred between two stretching rows; vertical
	 * output is a row with a 1px by 20px line under the parent box.
	 */
	public void printBranchHead(StringBuffer buf,BlockTreeElement element){
		switch(super.getStyle()){
		case STYLE_HORIZON:
			buf.append("<td valign=middle><table border=0 cellpadding=0 cellspacing=0 width=100%><tr><td width=100%></td></tr><tr><td height=1px width=20px><img src=\"" + imgRootUrl + "hBranch.jpg\"/></td></tr><tr><td width=100%></td></tr></table></td>");
			break;
		case STYLE_VERTICAL:
			buf.append("<tr><td align=center><table  border=0 cellpadding=0 cellspacing=0 width='1px' height=20px><tr><td width=1px height=20px bgcolor=black background='" + imgRootUrl + "dot.jpg'></td></tr></table></td></tr>");
			break;
		}
	}

	/**
	 * Position 0 is the first child, 1 a middle child and 2 the last child; any other value
	 * appends nothing. Horizontally the rail runs below the stub for the first child and above it
	 * for the last. Vertically the rail fills the right half, both halves or the left half around
	 * the centred down image.
	 */
	public void printBranchLines(StringBuffer buf,int position){
		if( buf==null ){
			return;
		}

		switch(super.getStyle()){
		case STYLE_HORIZON:
			switch(position){
			case 0: // first

				buf.append("<table border=0 cellpadding=0 cellspacing=0 height=\"100%\" ><tr><td ></td></tr><tr><td height=1px width=20px ><img src=\"" + imgRootUrl + "hBranch.jpg\"/></td></tr><tr><td background='" + imgRootUrl + "bgbranch.jpg'></td></tr></table>");
				break;

			case 1: // middle

				buf.append("<table border=0 cellpadding=0 cellspacing=0><tr><td height=50% ></td></tr><tr><td height=1px width=20px><img src=\"" + imgRootUrl + "hBranch.jpg\"/></td></tr><tr><td height=50% ></td></tr></table>");
				break;

			case 2: // last

				buf.append("<table border=0 cellpadding=0 cellspacing=0 height=\"100%\" ><tr><td background='" + imgRootUrl + "bgbranch.jpg'></td></tr><tr><td height=1px width=20px ><img src=\"" + imgRootUrl + "hBranch.jpg\"/></td></tr><tr><td></td></tr></table>");
				break;
			}
			break;
		case STYLE_VERTICAL:
			switch(position){
			case 0:
				buf.append("<table border=0 cellpadding=0 cellspacing=0 width=100% height=20px><tr><td width=50%></td><td width=1px><img src='"+imgRootUrl+"down.jpg'></td><td width=50% background='"+imgRootUrl+"bgbranch_v.jpg' ></td></tr></table>");
				break;
			case 1:
				buf.append("<table border=0 cellpadding=0 cellspacing=0 width=100% height=20px><tr><td width=50% background='"+imgRootUrl+"bgbranch_v.jpg' ></td><td width='1px' ><img src='"+imgRootUrl+"down.jpg'></td><td width=50% background='"+imgRootUrl+"bgbranch_v.jpg'></td></tr></table>");
				break;
			case 2:
				buf.append("<table border=0 cellpadding=0 cellspacing=0 width=100% height=20px><tr><td width=50% background='"+imgRootUrl+"bgbranch_v.jpg' ></td><td width='1px' ><img src='"+imgRootUrl+"down.jpg'></td><td width=50%></td></tr></table>");
				break;
			}
			break;
		}
	}

}

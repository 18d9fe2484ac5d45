/*
 * Tree style that draws one element as a three-cell button table: a left cap image, a content cell
 * over a centre background image and a right cap image, all taken from imgRootUrl, switching to
 * the sel_ images when the element is selected.
 */
package com.pribedex.ui.tags;

public class ButtonTreeStyle extends DefaultTreeStyle {

    public ButtonTreeStyle() {

    }

    public void printElementAlone(StringBuffer output, BlockTreeElement blockTreeElement) {

        if (output != null && blockTreeElement != null) {

            output.append("<table border=0 cellpadding=0 cellspacing=0 ");
            // Event attributes are written inside the still-open table tag; the "><tr>" appended
            // below closes it.
            this.printNodeJSEvent(output, blockTreeElement); //处理JS事件
            // A hand cursor is added only for expandable styles whose element has children.
            if (this.isExpandable() && blockTreeElement.getChildCount() > 0) {
                if (this.isExpandable()) {
                    output.append(" style='cursor:hand' ");
                }
            }

            if (blockTreeElement.isSelected()) {
                output.append("><tr><td><img src='" + this.imgRootUrl + "sel_button-left-2.gif' /></td>");
                output.append("<td background='" + this.imgRootUrl
                              + "sel_button-center-2.gif' class='Itemex' align='center' valign='middle' nowrap>");
                // Content is appended as-is, so it may carry markup.
                output.append(blockTreeElement.getContent());
                output.append("</td><td><img src='" + this.imgRootUrl + "sel_button-right-2.gif' /></td>");
            } else {
                output.append("><tr><td><img src='" + this.imgRootUrl + "button-left-2.gif' /></td>");
                output.append("<td background='" + this.imgRootUrl
                              + "button-center-2.gif' class='Itemex' align='center' valign='middle' nowrap>");
                output.append(blockTreeElement.getContent());
                output.append("</td><td><img src='" + this.imgRootUrl + "button-right-2.gif' /></td>");

            }
            output.append("</tr></table>");

        }

    }

}

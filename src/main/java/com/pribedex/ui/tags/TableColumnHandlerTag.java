package com.pribedex.ui.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Creates a column handler from a class name and registers it with the enclosing TableTag.
 */
public class TableColumnHandlerTag extends TagSupport {

    private String columnname;
    private String handlerclass;
    /**
     * Columns are NORMAL unless the tag sets another type.
     */
    private String type = TableColumnHandler.COLUMN_TYPE_NORMAL;
    private String width;
    private String height;
    private String align;
    private String styleclass;
	/**
	 * @return Returns the styleclass.
	 */
	public String getStyleclass() {
		return styleclass;
	}
	/**
	 * @param styleclass The styleclass to set.
	 */
	public void setStyleclass(String styleclass) {
		this.styleclass = styleclass;
	}
	/**
	 * @return Returns the align.
	 */
	public String getAlign() {
		return align;
	}
	/**
	 * @param align The align to set.
	 */
	public void setAlign(String align) {
		this.align = align;
	}
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * @return Returns the columnname.
	 */
	public String getColumnname() {
		return columnname;
	}
	/**
	 * @param columnname The columnname to set.
	 */
	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	/**
	 * @return Returns the handlerclass.
	 */
	public String getHandlerclass() {
		return handlerclass;
	}
	/**
	 * @param handlerclass The handlerclass to set.
	 */
	public void setHandlerclass(String handlerclass) {
		this.handlerclass = handlerclass;
	}
	public int doStartTag() throws JspException {
		Tag tab;
		TableTag tableTag = null;
		Class   tableColumnHandlerClass = null;
		TableColumnHandler handler = null;
		tab = this.getParent();
		// The tag only takes effect when its direct parent is a TableTag. Otherwise it does
		// nothing.
		if (tab instanceof TableTag){
			tableTag = (TableTag)tab;
			try{
				// handlerclass must name a TableColumnHandler subclass with a public no-arg
				// constructor. Lookup, cast and instantiation errors are printed, and no handler
				// is added.
				tableColumnHandlerClass = Class.forName(handlerclass);
				if (tableColumnHandlerClass != null){
					handler = (TableColumnHandler)(tableColumnHandlerClass.newInstance());
					if (handler != null){
						// All attributes are copied before registration, so TableTag receives a
						// fully configured handler.
						handler.setColumnname(columnname);
						handler.setAlign(align);
						handler.setHeight(height);
						handler.setStyleClass(styleclass);
						handler.setType(type);
						handler.setWidth(width);
						// Each occurrence of the tag registers a new handler instance.
						tableTag.addColumnHandler(handler);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return EVAL_BODY_INCLUDE;
	}
}

package com.pribedex.ui.tags;

/**
 * Base for per-column cell renderers registered with a TableTag. A column is matched by id or by
 * name, and subclasses produce the cell output in handle.
 */
public abstract class TableColumnHandler {
	/**
	 * 计算列输出类型
	 */
	public static String COLUMN_TYPE_HIDDEN = "HIDDEN";
	public static String COLUMN_TYPE_NORMAL = "NORMAL";
	//null时，表示是计算列

	private int    columnid;
	private String columnname;
	private String type;
	private String width;
	private String height;
	private String align;
	private String styleClass;
	private TableDataBuffer dataList = null;
	
	/**
	 * @return Returns the dataList.
	 */
	public TableDataBuffer getDataList() {
		return dataList;
	}
	/**
	 * @param dataList The dataList to set.
	 */
	public void setDataList(TableDataBuffer dataList) {
		this.dataList = dataList;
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
	 * @return Returns the align.
	 */
	public String getAlign() {
		return align;
	}
	/**
	 * @param align The align to set.
	 */
	public void setAlign(String align) {
		// Align, height, styleClass and width are stored after passing through TableTag.chgnull,
		// while columnname and type are stored as given.
		this.align = TableTag.chgnull(align);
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
		this.height = TableTag.chgnull(height);
	}
	/**
	 * @return Returns the styleClass.
	 */
	public String getStyleClass() {
		return styleClass;
	}
	/**
	 * @param styleClass The styleClass to set.
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = TableTag.chgnull(styleClass);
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
		this.width = TableTag.chgnull(width);
	}
	/**
	 * @return Returns the columnid.
	 */
	public int getColumnid() {
		return columnid;
	}
	/**
	 * @param columnid The columnid to set.
	 */
	public void setColumnid(int columnid) {
		this.columnid = columnid;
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
	 * Both other constructors chain here, so type always starts as NORMAL and columnid as -1
	 * unless set.
	 */
	public TableColumnHandler(){
		columnid   = -1;
		columnname = null;
		type       = COLUMN_TYPE_NORMAL;
	}
	public TableColumnHandler(int columnid){
		this();
		this.columnid = columnid;
	}
	public TableColumnHandler(String columnname){
		this();
		this.columnname = columnname;
	}
	public boolean isThisColumn(int id){
		if (this.columnid == id)
			return true;
		return false;
	}
	public boolean isThisColumn(String name){
		// Requires columnname to be set; a null name throws NullPointerException. The match
		// ignores case.
		if (columnname.equalsIgnoreCase(name))
			return true;
		return false;
	}
	/**
	 * 得到当前行当前列的值
	 * @param row 当前行
	 * @param column 当前列
	 * @return String 单元格的值
	 *
	 */
	public String getCellValue(int row, int column){
		// dataList must be set before any cell value is read.
		return dataList.getCellValue(row, column);
	}
	public String getCellValue(int row, String columnName){
		return dataList.getCellValue(row, columnName);
	}
	public String getHtmlProperties(){
		String ret = "";
		// Align falls back to left, and width and height are added only when TableTag.isStrOK
		// accepts them. With align "center", width "80" and no height, the result is "
		// align=center width=80".
		ret = (TableTag.isStrOK(align) ? " align="+align:" align=left") + (TableTag.isStrOK(width)? " width="+width:"") + (TableTag.isStrOK(height)? " height="+height:"");
		return ret;
	}
	/**
	 * 本方法需要在实现类中去实现
	 * @param row 当前行
	 * @param column 当前列的内容值
	 * @return String
	 */
	public abstract String handle(int row, String column);
}

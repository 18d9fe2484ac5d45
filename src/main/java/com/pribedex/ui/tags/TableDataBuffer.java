/*
 * Holds a table's column headings, its rows as string arrays and optional per-column handlers, and
 * builds a multi-row heading tree from named subtitle groups. Rows come from addRowData or
 * importFromDBEngine, and reversal can transpose them so the first cell of each row becomes a
 * heading. submit must run after headings, handlers and subtitles are added. It fills in each
 * handler's missing column id or name, then turns the subtitle map into TableSubTitleObject nodes
 * with level, position and colspan, which are read back through getInitTitles, getSubTitles and
 * getMaxLevel. getOutCellValue passes a cell through the handler that claims its column, if there
 * is one.
 */
package com.pribedex.ui.tags;

import com.pribedex.db.DBQueryEngine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TableDataBuffer {
  private List columnHandlerList = null;
  private List columnHeadList = null;
  private List rowDataList = null;
  /**
   * Maps a subtitle's title to the names of its children; each name is either a column heading or
   * the tail of another subtitle's title.
   */
  private Hashtable subtitleList = null;
  private TableSubTitleObject[] subtitleObjectList = null;
  /**
   * One node per column, indexed by column position; set by submit only when subtitles exist,
   * otherwise left null.
   */
  private TableSubTitleObject [] initTitles=null;
  private TableSubTitleObject [] subTitles=null;
  /**
   * Number of heading rows computed by submit; it stays 0 until submit places something or forces
   * the minimum of 1.
   */
  private int maxLevel = 0;

  public TableDataBuffer() {
    this.columnHandlerList = new Vector();
    this.rowDataList = new Vector();
    this.columnHeadList = new Vector();

  }

  public void addColumnHandler(TableColumnHandler ch) {
    if (this.columnHandlerList == null) {
      this.columnHandlerList = new Vector();
    }

    // Gives the handler a back-reference so it can read this buffer when it formats cells.
    ch.setDataList(this);
    this.columnHandlerList.add(ch);
  }

  public TableColumnHandler getColumnHandler(int ci) {
    if (this.columnHandlerList == null) {
      return null;
    }

    TableColumnHandler ch = null;
    for (int i = 0; i < this.columnHandlerList.size(); i++) {
      ch = (TableColumnHandler) this.columnHandlerList.get(i);
      if (ch == null) {
        continue;
      }
      if (ch.isThisColumn(ci)) {
        break;
      }
      else {
        // Reset so that a handler which failed isThisColumn is not returned when the loop ends
        // without a match; the first matching handler wins.
        ch = null;
      }
    }
    return ch;
  }

  public void addSubtitle(String title, String subs[]) {
    if (this.subtitleList == null) {
      this.subtitleList = new Hashtable();
    }
    // Adding the same title twice keeps only the last child array.
    this.subtitleList.put(title, subs);
  }
  
  public int getMaxLevel(){
    return maxLevel;
  }
  
  public TableSubTitleObject [] getInitTitles(){
    return initTitles;
  }
  
  public TableSubTitleObject [] getSubTitles(){
    return subTitles;
  }
  
  public int getSubTitleCount() {
    if(this.subtitleList==null || this.subtitleList.size()<=0){
      return 0;
    }
    return this.subtitleList.size();
  }
  
  public void submit(){
    
    //initColumnControl
    if (this.columnHandlerList != null &&
       this.columnHandlerList.size() > 0) {
      TableColumnHandler handler = null;
      for (int i = 0; i < this.columnHandlerList.size(); i++) {
        handler = (TableColumnHandler) this.columnHandlerList.get(i);
        if (handler == null) {
          continue;
        }
        // A handler given only a name gets its index by case-insensitive lookup; it stays -1 if
        // the name matches no heading.
        if (handler.getColumnid() == -1) {
          handler.setColumnid(this.getColumnid(handler.
              getColumnname()));
        }
        if (handler.getColumnname() == null) {
          handler.setColumnname(this.getColumnName(handler.
              getColumnid()));
        }
      }
    }
    
    // Without subtitles, submit stops after the handlers, and initTitles and subTitles keep their
    // earlier values.
    if(this.subtitleList==null || this.subtitleList.size()<=0){
      return;
    }
    
    List subtitleObjectList =new Vector();
    
    //decompress the subtitle order
    TableSubTitleObject tmpObj = null;
    TableSubTitleObject[] initTitleList = new TableSubTitleObject[getColumnSize()];
    TableSubTitleObject[] subList = new TableSubTitleObject[subtitleList.size()];
    for(int i=0;i<getColumnSize();i++){
      initTitleList[i] = new TableSubTitleObject(getColumnName(i));
    }
    
      // Hashtable key order is unspecified, so the positions in subList, and the SubInfo indexes
      // that point into it, follow that order.
      Enumeration e = subtitleList.keys();
      String t = null;
      int i = 0;
      while (e.hasMoreElements()) {
        t = (String) e.nextElement();
        subList[i] = new TableSubTitleObject(t);
        i++;
      }

      for (i = 0; i < subList.length; i++) {
        String[] ss = (String[]) subtitleList.get(subList[i].getTitle());
        if (ss == null) {
          continue;
        }
        for (int j = 0; j < ss.length; j++) {
          int ci = getColumnid(ss[j]);
          // A child name that is not a heading links to the first subtitle whose title ends with
          // it; a name that matches neither is dropped.
          if (ci < 0) { //is second title
            for (int m = 0; m < subList.length; m++) {
              if (subList[m].getTitle().endsWith(ss[j])) { //found it
                subList[i].addSubTitle(TableSubTitleObject.TYPE_SUB_COLUMN,
                                       m, subList[m].getTitle(), -1);
                subList[m].setReferenced(true);
                break;
              }
            } //end found it
          }//end is second title
          else {
            // For example, a child naming the heading at index 2 makes column node 2 a leaf with
            // level 1, pos 2 and colspan 1.
            subList[i].addSubTitle(TableSubTitleObject.
                                   TYPE_INIT_COLUMN, ci, ss[j], 1);
            initTitleList[ci].setLevel(1);
            initTitleList[ci].setPos(ci);
            initTitleList[ci].setColspan(1);
            initTitleList[ci].setReferenced(true);
          }
        }
      }
    
    
    
    //calculate subtitles position and level
    boolean exit = false;
    boolean isObjOK = false;
    int totalspan=0;
    int tmpLevel = 0;
    int avaiTitleCount = 0;
    int lastTitleCount = -1;
    // Each pass places only subtitles whose children all have a level. The loop repeats until
    // every subtitle has one, or a pass places no more: a subtitle with no matching child never
    // gets a level and is left out of the header.
    while (!exit) {
      avaiTitleCount = 0;
      for (i = 0; i < subList.length; i++) {
        tmpObj = subList[i];

        float totalPos = 0;
        isObjOK = true;
        tmpLevel = 0;
        totalspan = 0;
        if (!tmpObj.isLevelAvailable()) { //if the object level is not avaiable
          if (tmpObj.getSubTitleCount() > 0) { //if it's sub title. not total title
            for (int j = 0; j < tmpObj.getSubTitleCount(); j++) {
              if (!isSubTitleLevelAvailable(initTitleList, subList, tmpObj, j)) {
                isObjOK = false;
                break;
              }
              // Example: a subtitle over columns 0 and 2, both level 1, gets level 2, pos (0+2)/2
              // = 1.0 and colspan 2; a parent over it and column 3 gets level 3, pos (1.0+3)/2 =
              // 2.0 and colspan 3.
              int tmp = getSubTitleLevel(initTitleList, subList, tmpObj, j);
              if (tmp > tmpLevel) {
                tmpLevel = tmp;
              }
              totalPos += getSubTitlePos(initTitleList, subList, tmpObj, j);
              totalspan+=getSubTitleSpan(initTitleList, subList, tmpObj, j);
            }

            if (isObjOK) {
              tmpLevel++;
              // Also pulls each direct child down to one level below this one, so column 3 in the
              // example above moves to level 2.
              setSubTitleObjectLevel(initTitleList, subList, tmpObj,
                                     tmpLevel);
              if (tmpLevel > maxLevel) {
                maxLevel = tmpLevel;
              }
              tmpObj.setPos(totalPos / tmpObj.getSubTitleCount());
              tmpObj.setColspan(totalspan);
              avaiTitleCount++;
            }
          }
        }
        else {
          avaiTitleCount++;
        }
      }
      // Stopping when a pass places no more than the one before ends the loop even when some
      // subtitles can never be placed.
      if (avaiTitleCount == subList.length || avaiTitleCount == lastTitleCount) {
        exit = true;
      }
      lastTitleCount = avaiTitleCount;
    }
    // With no subtitle placed, the columns alone make the one header row.
    if (maxLevel == 0)
      maxLevel = 1;
    //end
    
    //refine the titles data
    for ( i = 0; i < initTitleList.length; i++) {
      // Columns that belong to no subtitle take the deepest level and keep their own index as
      // position.
      if(!initTitleList[i].isLevelAvailable()){
        initTitleList[i].setLevel(maxLevel);
        initTitleList[i].setPos(i);
        initTitleList[i].setReferenced(true);
      }
    }
    for ( i = 0; i < subList.length; i++) {
      // Subtitles that are no one's child are raised to maxLevel if they were placed; unplaced
      // ones keep level 0.
      if (!subList[i].isReferenced()) {
        if (subList[i].isLevelAvailable() && maxLevel > subList[i].getLevel()) {
          subList[i].setLevel(maxLevel);
        }
        subList[i].setReferenced(true);
      }
    }
    //end
    
    this.initTitles = initTitleList;
    this.subTitles = subList;
  }
  
  /**
   * Sets the node's level and sets each direct child to one level lower, in both the node arrays
   * and the child's SubInfo copy; grandchildren are not changed.
   */
  private void setSubTitleObjectLevel(TableSubTitleObject[] init,
                                      TableSubTitleObject[] sub,
                                      TableSubTitleObject obj, int level) {
    obj.setLevel(level);
    if (obj.getSubTitleCount() <= 0) {
      return;
    }
    //for refine the title
    TableSubTitleObject.SubInfo si = null;
    level--;
    for (int i = 0; i < obj.getSubTitleCount(); i++) {
      si = obj.getSubInfo(i);
      switch (si.type) {
        case TableSubTitleObject.TYPE_INIT_COLUMN:
          init[si.index].setLevel(level);
          si.level = level;
          break;
        case TableSubTitleObject.TYPE_SUB_COLUMN:
          sub[si.index].setLevel(level);
          si.level = level;
          break;
        default:
          break;
      }
    }

  }
  
  /**
   * This and the next three helpers resolve child i through its type to the column array or the
   * subtitle array; an unknown type gives -1, or false for the availability check.
   */
  private int getSubTitleSpan(TableSubTitleObject[] init,
                                 TableSubTitleObject[] sub,
                                 TableSubTitleObject obj, int i) {
    TableSubTitleObject.SubInfo si = obj.getSubInfo(i);
    switch (si.type) {
      case TableSubTitleObject.TYPE_INIT_COLUMN:
        return init[si.index].getColspan();
      case TableSubTitleObject.TYPE_SUB_COLUMN:
        return sub[si.index].getColspan();
      default:
        return -1;
    }
  }

  private int getSubTitleLevel(TableSubTitleObject[] init,
                               TableSubTitleObject[] sub,
                               TableSubTitleObject obj, int i) {
    TableSubTitleObject.SubInfo si = obj.getSubInfo(i);
    switch (si.type) {
      case TableSubTitleObject.TYPE_INIT_COLUMN:
        return init[si.index].getLevel();
      case TableSubTitleObject.TYPE_SUB_COLUMN:
        return sub[si.index].getLevel();
      default:
        return -1;
    }
  }

  private boolean isSubTitleLevelAvailable(TableSubTitleObject[] init,
                                           TableSubTitleObject[] sub,
                                           TableSubTitleObject obj, int i) {
    TableSubTitleObject.SubInfo si = obj.getSubInfo(i);
    switch (si.type) {
      case TableSubTitleObject.TYPE_INIT_COLUMN:
        return init[si.index].isLevelAvailable();
      case TableSubTitleObject.TYPE_SUB_COLUMN:
        return sub[si.index].isLevelAvailable();
      default:
        return false;
    }
  }

  private float getSubTitlePos(TableSubTitleObject[] init,
                               TableSubTitleObject[] sub,
                               TableSubTitleObject obj, int i) {
    TableSubTitleObject.SubInfo si = obj.getSubInfo(i);
    switch (si.type) {
      case TableSubTitleObject.TYPE_INIT_COLUMN:
        return init[si.index].getPos();
      case TableSubTitleObject.TYPE_SUB_COLUMN:
        return sub[si.index].getPos();
      default:
        return -1;
    }
  }
  
  
  /**
   * Headings must be added first, because at most getColumnSize() values per row are copied.
   */
  public void importFromDBEngine(DBQueryEngine engine) {
    if (engine == null) {
      return;
    }

    try {
      int cc = engine.getNumCols();
      int innercc = this.getColumnSize();
      if (cc > innercc) {
        cc = innercc;
      }
      // add real records
      while (engine.next()) {
        String[] row = new String[cc];
        for (int i = 0; i < cc; i++) {
          // Engine columns are read from index 1, so row[0] holds the first engine column.
          row[i] = engine.getString(i + 1);
        }
        this.addRowData(row);
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * Transposes the rows: the first cell of each row becomes a heading, and cell j of every row
   * forms new row j-1. Six rows of four cells become six headings and three rows of six values,
   * replacing the old headings.
   */
  public void reversal() {
    List newRowDatas = null;
    List newColumnHeads = null;
    String[] row = null;
    String[][] data = null;

    if (this.rowDataList != null) {
      newRowDatas = new Vector();
      newColumnHeads = new Vector();

      for (int i = 0; i < this.rowDataList.size(); i++) {
        row = (String[]) this.rowDataList.get(i);
        if (data == null) {
          // The new rows are sized from the first row's length and the number of rows.
          data = new String[row.length - 1][this.rowDataList.size()];
        }

        newColumnHeads.add(row[0]);
        for (int j = 1; j < row.length; j++) {
          data[j - 1][i] = row[j];
        }
      }

      if (data != null) {
        for (int i = 0; i < row.length - 1; i++) {
          newRowDatas.add(data[i]);
        }
      }

    }
    // With a null row list both lists become null, and the size and get methods then fall back to
    // 0 or null through their catch blocks.
    this.rowDataList = newRowDatas;
    this.columnHeadList = newColumnHeads;
  }

  public void addRowData(String[] row) {
    if (this.rowDataList == null) {
      this.rowDataList = new Vector();
    }
    if (row != null) {
      this.rowDataList.add(row);
    }
  }

  public int getRowSize() {
    // The catch covers a null row list.
    try {
      return this.rowDataList.size();
    }
    catch (Exception ex1) {
      return 0;
    }
  }

  public String[] getRowData(int i) {
    try {
      return (String[]) this.rowDataList.get(i);
    }
    catch (Exception ex1) {
      return null;
    }
  }

  public void addColumnHead(String columnhead) {
    if (this.columnHeadList == null) {
      this.columnHeadList = new Vector();
    }
    // "".endsWith(x) is true only for an empty x, so empty headings are skipped along with null.
    if (columnhead != null && !"".endsWith(columnhead)) {
      this.columnHeadList.add(columnhead);
    }
  }

  public int getColumnSize() {
    try {
      return this.columnHeadList.size();
    }
    catch (Exception ex1) {
      return 0;
    }
  }

  public String getColumn(int i) {
    try {
      return (String) this.columnHeadList.get(i);
    }
    catch (Exception ex1) {
      return null;
    }
  }

  /**
   * Case-insensitive; returns the first matching index, or -1 when there is no match or a stored
   * heading is null.
   */
  public int getColumnid(String cn) {
    try {
      int id = -1;
      for (int i = 0; i < this.getColumnSize(); i++) {
        if (this.getColumn(i).equalsIgnoreCase(cn)) {
          id = i;
          break;
        }
      }
      return id;
    }
    catch (Exception e) {
      return -1;
    }
  }

  public String getColumnName(int ci) {
    String name = null;
    try {
      if (this.columnHeadList == null ||
          ci >= this.columnHeadList.size() || ci < 0) {
        return null;
      }
      name = (String) this.columnHeadList.get(ci);
    }
    catch (Exception e) {}

    return name;
  }

  public String getCellValue(int row, int col) {
    try {
      // A column index outside the row throws and is caught, returning null.
      if (row >= getRowSize()) {
        return null;
      }
      String[] rowdata = this.getRowData(row);
      if (rowdata != null) {
        return rowdata[col];
      }
    }
    catch (Exception e) {
      return null;
    }
    return null;
  }

  public String getCellValue(int row, String colname) {
    // An unknown name gives -1, which ends up as null.
    int col = this.getColumnid(colname);
    return getCellValue(row, col);
  }

  public String getOutCellValue(int ri, int ci) {
    TableColumnHandler ch = this.getColumnHandler(ci);
    if (ch != null) {
      // The handler receives the row index along with the raw value, so it can format a cell based
      // on its row.
      return ch.handle(ri, getCellValue(ri, ci));
    }
    else {
      return getCellValue(ri, ci);
    }
  }

  /**
   * Demo: after reversal the six place names become headings with three rows of six values, and
   * submit finds no subtitles, so it only runs the handler step, which has nothing to process.
   */
  public static void main(String[] args) {
    TableDataBuffer buffer = new TableDataBuffer();
    buffer.addColumnHead("one");
    buffer.addColumnHead("two");
    buffer.addColumnHead("three");
    buffer.addRowData(new String[] {"呼市", "12", "23", "432432first"});
    buffer.addRowData(new String[] {"呼和浩特", "1672", "23", "432432two"});
    buffer.addRowData(new String[] {"伊盟", "82", "23", "432432three"});
    buffer.addRowData(new String[] {"乌盟", "512", "23", "432432"});
    buffer.addRowData(new String[] {"一例", "102", "23", "432432"});
    buffer.addRowData(new String[] {"艰苦奋斗三", "7098", "23", "432432last"});
    buffer.reversal();
    buffer.submit();

  }
}

/*
 * One node of a multi-row table heading: a column or subtitle title with its level (its heading
 * row, where 0 means not yet placed), horizontal position, colspan and the list of children it
 * groups. TableDataBuffer.submit creates these nodes, adds children with addSubTitle, and fills in
 * level, pos and colspan as it places each node.
 */
package com.pribedex.ui.tags;

import java.util.List;
import java.util.Vector;

public class TableSubTitleObject {
  private String title = null;
  private List subList = null;
  private int level = 0;

  private int colspan = 1;

  /**
   * Stays -1 until the node is placed; it is a float because a subtitle's position is the average
   * of its children's positions.
   */
  private float pos = -1;

  private boolean referenced = false;

  public static final int TYPE_NULL = 0;
  public static final int TYPE_INIT_COLUMN = 1;
  public static final int TYPE_SUB_COLUMN = 2;

  /**
   * With TYPE_INIT_COLUMN, index is a column index into the column-node array; with
   * TYPE_SUB_COLUMN, it indexes the subtitle-node array. level mirrors the child's level once its
   * parent is placed.
   */
  public class SubInfo {
    public int type;
    public int index;
    public String name;
    public int level;

    public SubInfo(int type, int index, String name, int level) {
      this.type = type;
      this.index = index;
      this.name = name;
      this.level = level;
    }
  }

  public TableSubTitleObject() {
  }

  public TableSubTitleObject(String title) {
    this.title = title;
    this.level = 0;
    this.pos = -1;
  }

  public void addSubTitle(int type, int index, String name, int level) {
    if (subList == null) {
      subList = new Vector();
    }
    subList.add(new SubInfo(type, index, name, level));
  }

  /**
   * Returns null when the node has no children; an index past the list throws from List.get.
   */
  public SubInfo getSubInfo(int index) {
    if (subList == null) {
      return null;
    }
    return (SubInfo) subList.get(index);
  }

  /**
   * This and the following accessors return TYPE_NULL, -1 or null for a node without children.
   */
  public int getSubTitleType(int index) {
    SubInfo subInfo = getSubInfo(index);
    if (subInfo == null) {
      return TableSubTitleObject.TYPE_NULL;
    }
    return subInfo.type;
  }

  public int getSubTitleIndex(int index) {
    SubInfo subInfo = getSubInfo(index);
    if (subInfo == null) {
      return -1;
    }
    return subInfo.index;
  }

  public String getSubTitleName(int index) {
    SubInfo subInfo = getSubInfo(index);
    if (subInfo == null) {
      return null;
    }
    return subInfo.name;
  }

  public void setSubTitleLevel(int index, int level) {
    SubInfo subInfo = getSubInfo(index);
    if (subInfo != null) {
      subInfo.level = level;
    }
  }

  public int getSubTitleLevel(int index) {
    SubInfo subInfo = getSubInfo(index);
    if (subInfo == null) {
      return -1;
    }
    return subInfo.level;
  }
  
  public int getSubTitleCount() {
    return (subList == null ? 0 : subList.size());
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
  
  /**
   * A level of 0 or below means submit has not placed the node.
   */
  public boolean isLevelAvailable(){    
    return level > 0;
  }

  public float getPos() {
    return pos;
  }

  public void setPos(float pos) {
    this.pos = pos;
  }

  public int getColspan() {
    return colspan;
  }

  public void setColspan(int colspan) {
    this.colspan = colspan;
  }

  public boolean isReferenced() {
    return referenced;
  }

  public void setReferenced(boolean referenced) {
    this.referenced = referenced;
  }




}

/*
 * Adds one node to the script that an enclosing XTreeTag accumulates. doStartTag checks that the
 * id is present and unused, fills in defaults, and appends statements that create a WebFXTreeItem
 * (or a WebFXLoadTreeItem when src is given) and add it to the tree variable. The text buffer is
 * taken from the ancestor at start and handed back in doEndTag, and the logger is assigned in
 * doStartTag, which doEndTag relies on.
 */
package com.pribedex.ui.tags;

import com.pribedex.util.StringUtil;

import java.util.Vector;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 *
 * <p>Title: Web工作平台</p>
 * <p>Description: Web工作平台TAG标签</p>
 */

public class XTreeNodeTag extends TagSupport {
	private StringBuffer sbBody;
	//页面标签接受的属性
	private String id;
	private String text;
	private String action;
	private String src;
	private String iconPath;
	private String target;
	private String enableFunc;
	private String funcName;

	private XTreeTag treeAncestor;

	private String showBox; //表示是否显示节点的复选框(true|false)

	private static Logger logger;

	public XTreeNodeTag() {
	}

	public void setId(String id){
		this.id = id;
	}

	public void setText(String text){
		this.text = text;
	}

	public void setSrc(String src){
		this.src = src;
	}

	public void setIconPath(String iconPath){
		this.iconPath = iconPath;
	}

	public void setTarget(String target){
		this.target = target;
	}

	public void setAction(String action){
		this.action = action;
	}

	public void setEnableFunc(String enableFunc){
		this.enableFunc = enableFunc;
	}

	public void setFuncName(String funcName){
		this.funcName = funcName;
	}
	public void setShowBox(String showBox){
		this.showBox = showBox ;
	}
	public int doStartTag() throws JspTagException {
		logger = Logger.getLogger(XTreeNodeTag.class);
		logger.info("XTreeNodeTag:doStartTag()......");
		// The id is required because it names the node's script variable and is recorded in the
		// ancestor for the duplicate check.
		if(id == null || id.trim().length() == 0){
			throw new JspTagException("The id attribute is mandatory.");
		}
		// A missing enableFunc becomes "false", so createTree can call equalsIgnoreCase on it
		// without a null check.
		if(enableFunc == null || enableFunc.trim().length() == 0){
			enableFunc = "false";
		}
		//得到树标签对象
		treeAncestor = (XTreeTag)TagSupport.findAncestorWithClass(this, XTreeTag.class);

		if(treeAncestor == null)
			throw new JspTagException("This tag must be used with its parent XTree tag together.");
		//验证节点id
		checkId(id);
		//得到没有解析的树的父结点
		sbBody = treeAncestor.getParentBody();
		//如果当前结点没有指定iconPath,使用父节点的iconPath
		String nodeIconPath = iconPath;
		// A node without its own icon path inherits the tree's; the imgSrc call is appended before
		// the node is created.
		if(nodeIconPath == null || nodeIconPath.trim().length() == 0){
			nodeIconPath = treeAncestor.getIconPath();
		}
		sbBody.append("imgSrc(\"" + nodeIconPath + "\");");
		//结点没有指定,这设置成缺省值
		if(src == null || src.trim().length() == 0){
			// src and action default to empty strings, which createTree escapes and, for src, uses
			// to choose a static item; target defaults to "_self", so createTree emits a target
			// statement for every node.
			src = "";
		}
		if(action == null || action.trim().length() == 0){
			action = "";
		}
		//如果没有定义节点的目标,缺省装入本页面
		if(target == null || target.trim().length() == 0){
			target = "_self";
		}

		//创建树节点
		createTree("tree");

	  	return EVAL_BODY_INCLUDE;
	}

	/**
	 * 解析树结点
	 * @throws JspTagException
	 */
	public void createTree(String treeVariable) throws JspTagException {
		// The variable name is "_" + id + "_node", e.g. id "a1" gives _a1_node; unique ids keep
		// these declarations distinct.
		String nodeVar = "_" + id + "_node";
		boolean enabled = false;
		if(enableFunc.equalsIgnoreCase("true")){
			enabled = true;
		}

		if(src.length() > 0) { //动态树
			sbBody.append("var " + nodeVar + "=new WebFXLoadTreeItem(\"" + StringUtil.escapeJs(text) +
				"\",\"" + StringUtil.escapeJs(src) + "\",\"" + StringUtil.escapeJs(action) + "\");");
		}
		else { //静态树
			sbBody.append("var " + nodeVar + "=new WebFXTreeItem(\"" + StringUtil.escapeJs(text) +
				"\",\"" + StringUtil.escapeJs(action) + "\");");
		}

		//添加动态所属权
		if(pageContext.getRequest().getAttribute("rootFolderId") != null) {
			// The request attributes rootFolderId and rootFolderLevel, when present, are copied
			// onto every node created during that request.
			sbBody.append(nodeVar + ".folderID=\"" + pageContext.getRequest().getAttribute("rootFolderId") + "\";");
		}
		//添加节点所在层次
		if(pageContext.getRequest().getAttribute("rootFolderLevel") != null) {
			sbBody.append(nodeVar + ".level=\"" + pageContext.getRequest().getAttribute("rootFolderLevel") + "\";");
		}
		if(target != null && target.trim().length() > 0){
			sbBody.append(nodeVar + ".target=\"" + target + "\";");
		}
		//enable hot key
		sbBody.append(nodeVar + ".enableFunc=" + enabled + ";");
		// The function name is written only when enableFunc is "true".
		if(enabled && funcName != null && funcName.length() > 0) {
			sbBody.append(nodeVar + ".func=\"" + funcName + "\";");
		}
		if(showBox != null && showBox.trim().length() > 0) {
			// showBox accepts only "true" or "false" in any case and is written in lower case; any
			// other non-blank value aborts the tag.
			if(showBox.equalsIgnoreCase("true") ||showBox.equalsIgnoreCase("false")){
				sbBody.append(nodeVar +".showBox=" + showBox.toLowerCase()+";");
			}else{
				throw new JspTagException("Don't support showBox value:" + showBox);
			}
		}

		sbBody.append("tree.add(" + nodeVar + ");");
	}

	public int doEndTag() throws JspTagException {
		logger.info("XTreeNodeTag:doEndTag()......");
	  // Hands the buffer, now holding this node's statements, back to the ancestor for the next
	  // node or the tree itself.
	  treeAncestor.setParentBody(sbBody);
	  return EVAL_PAGE;
	}

	/**
	 * 验证id是否已被定义
	 */
	private void checkId(String id) throws JspTagException {
		// The ancestor's vector holds ids already used in this tree; a repeat is rejected,
		// otherwise the id is added and the vector stored back.
		Vector appVector = treeAncestor.getAppVector();
		if(appVector.contains(id)) {
			throw new JspTagException("The id \"" + id + "\" is already defined.");
		}
		else {
			appVector.add(id);
			treeAncestor.setAppVector(appVector);
		}
	}



}

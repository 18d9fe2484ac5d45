/*
 * Emits a JavaScript block that builds and draws a WebFXTree in a JSP page. doStartTag starts a
 * fresh StringBuffer and Vector and writes the icon path, optional box type, root text and root
 * visibility. The tag body is then included in the page, and doEndTag appends tree.write(), closes
 * the script and prints the buffer. getParentBody and getAppVector expose the buffer and vector,
 * so text appended to the buffer between the two calls runs before tree.write().
 */
package com.pribedex.ui.tags;

import com.pribedex.util.StringUtil;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 *
 * 树tag
 * 
 */
public class XTreeTag extends BodyTagSupport
{
	
  private String text;
  private String iconPath;
  private StringBuffer sbBody;
  private static Logger logger = Logger.getLogger(XTreeTag.class);
  private String inputType;
  private String showRoot;
  private Vector appV;

  public XTreeTag()
  {
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }

  public void setIconPath(String iconPath)
  {
    this.iconPath = iconPath;
  }

  public String getIconPath()
  {
    return this.iconPath;
  }

  public void setInputType(String inputType)
  {
    this.inputType = inputType;
  }


  public void setShowRoot(String showRoot)
  {
    this.showRoot = showRoot;
  }

  public void setParentBody(StringBuffer sbBody)
  {
    this.sbBody = sbBody;
  }

  public StringBuffer getParentBody()
  {
    return this.sbBody;
  }

  public void setAppVector(Vector appV)
  {
    this.appV = appV;
  }

  public Vector getAppVector()
  {
    return appV;
  }

  public int doStartTag()throws JspTagException
  {
	  
    logger.info("XTreeTag:doStartTag()......");
    appV = new Vector();

    // A missing or blank icon path becomes the empty string, so the script reads imgSrc("") rather
    // than imgSrc("null").
    if (iconPath==null || iconPath.trim().length()==0 )
    {
      iconPath = "";
    }
    sbBody = new StringBuffer();
    sbBody.append("<script language=\"JavaScript\">");
    sbBody.append("imgSrc(\""+iconPath+"\");");




	if( inputType!= null && inputType.trim().length()>0)
	{
	  // Case is ignored but the value is lower-cased, so "Radio" yields setBoxType("radio"); any
	  // other non-blank value, such as "select", stops the tag with an exception.
	  if (inputType.equalsIgnoreCase("checkbox") ||
		  inputType.equalsIgnoreCase("radio"))
	  {
	    sbBody.append("setBoxType(\""+inputType.toLowerCase()+"\");");
	  }
	  else
	  {
		throw new JspTagException("Don't support input type:"+inputType);
	  }
	}

    sbBody.append("var tree = new WebFXTree(\""+StringUtil.escapeJs(text)+"\");");
    sbBody.append("tree.showBox=false;");
    
	if (showRoot != null &&
		showRoot.equalsIgnoreCase("false"))
	{
	  sbBody.append("tree.setShowRootNode(false);");
	}


    return EVAL_BODY_INCLUDE;
  }


  public int doEndTag()throws JspTagException
  {
    logger.info("XTreeTag:doEndTag()......");
    sbBody.append("tree.write();");
    sbBody.append("</script>");



    try{
      pageContext.getOut().println(sbBody.toString());
    }catch(java.io.IOException e)
    {
      throw new JspTagException(e.getMessage());
    }

    return EVAL_PAGE;
  }

  /**
   * Nothing is reset here; doStartTag rebuilds the buffer and vector on each use, while values set
   * through the setters stay until set again.
   */
  public void release(){}

}

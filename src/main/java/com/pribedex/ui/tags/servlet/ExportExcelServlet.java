/*
 * Sends an Excel workbook built from row data already held in the session, with the same layout as
 * ExportExcelSQLServlet but without a database query. doGet finds a HashMap named by the ExcelKey
 * parameter and may record a download log row. It then writes up to three merged header rows, a
 * row of column names from the TITLE list and one row for each entry of the VALUE list. The file
 * goes out as an attachment named by the filename parameter or a timestamped default, and doPost
 * delegates to doGet.
 */
package com.pribedex.ui.tags.servlet;

import com.pribedex.util.DateUtil;
import com.pribedex.util.HSSFHelper;
import com.pribedex.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * 导出Excel文件
 * 
 *
 */
public class ExportExcelServlet extends HttpServlet
{
  private Logger logger = Logger.getLogger(ExportExcelServlet.class);

  public ExportExcelServlet()
  {
  }

  public void init() throws ServletException
  {
  }

  public void destroy(){}


  /**
   * 导出Excel文件
   */
  public void doGet(HttpServletRequest request,
				    HttpServletResponse response)
				    throws IOException, ServletException
  {
    // 把传递的多个值，用HashMap的方式传递，
    // excelKey是request的参数名，excelMap是关于表导出的数据内容
    // excelMap的key, TABLE_VALUE: 为表的数据内容
    //                TABLE_TITLE: 表说明
    //                TABLE_CONTEXT: 是一个list，list的每个值为一个hashmap
    //                               hashmap中的key为, ATOM_NAME,ATOM_VALUE
    String excelKey = request.getParameter("ExcelKey");

    // session中，含有导出excel的数据内容
    // Without ExcelKey, or once the session has lost the entry, the answer is 404.
    HashMap excelMap = excelKey == null ? null : (HashMap)request.getSession().getAttribute(excelKey);
    if (excelMap == null)
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    // TABLE_VALUE holds TITLE, a list of maps with COLUMN_NAME and optional COLUMN_TYPE, and
    // VALUE, the rows; TABLE_CONTEXTSTRING is a ready-made context line written before the
    // TABLE_CONTEXT list.
    HashMap dataMap = (HashMap)excelMap.get("TABLE_VALUE");
    List contextList =  (List)excelMap.get("TABLE_CONTEXT");
    String sTitle = (String)excelMap.get("TABLE_TITLE");
    String sContextOneLine = (String)excelMap.get("TABLE_CONTEXTSTRING");

    HashMap logInfoMap = (HashMap)excelMap.get("DOWNLOAD_LOGINFO");

    // The download log row is written before the data is checked, so it is recorded even when no
    // workbook is produced.
    if (logInfoMap != null && logInfoMap.size() > 0)
    {
      String userId = (String)logInfoMap.get("USER_ID");
      String roleId = (String)logInfoMap.get("ROLE_ID");
      String appId = (String)logInfoMap.get("APP_ID");
      String moduleId = (String)logInfoMap.get("MODULE_ID");
      String ipAdd = (String)logInfoMap.get("IP_ADDRESS");


      LogUtil log = new LogUtil();
      log.insertLog(userId, roleId, appId, moduleId, "00",
                      ipAdd, "05", "", "1");

    }

    List colList = null;

    // The table rows: a List of rows, each a List of String cells.
    List valueList = null;

    if (dataMap != null && !dataMap.isEmpty())
    {
      if (dataMap.containsKey("TITLE"))
      {
        colList = (List)dataMap.get("TITLE");
      }
      if (dataMap.containsKey("VALUE"))
      {
        valueList = (List)dataMap.get("VALUE");
      }
    }

    // Only a non-empty column list is required; if VALUE is missing, the workbook still goes out
    // with just the header rows and column names. An empty column list ends the request with no
    // body and no error status.
    if (dataMap != null && colList != null && colList.size()!=0)
    {
      String strFileName = request.getParameter("filename");


      // The default name is 导出文件_ plus a yyyyMMddHHmmss timestamp and .xls; if DateUtil throws,
      // the name has no timestamp.
      if (strFileName==null || strFileName.trim().length()==0)
      {
        String time = "";
        try
        {
          time = DateUtil.getDate("yyyyMMddHHmmss");
          strFileName = new StringBuffer("导出文件_").append(time).append(".xls").toString();
        }
        catch(Exception e)
        {
          strFileName = "导出文件.xls";
        }

      }



      // 1. 利用dataMap实现Excel转存
      HSSFWorkbook wb = new HSSFWorkbook();
      HSSFSheet sheet = wb.createSheet();
	  wb.setSheetName(0,"Sheet1",HSSFWorkbook.ENCODING_UTF_16);
      // 为了excel列合并，设置自动换行
      HSSFCellStyle CS = wb.createCellStyle();
      // The merged header rows are centred; wrapping lets long text fit the merged width.
      CS.setAlignment(HSSFCellStyle.ALIGN_CENTER);
      CS.setWrapText(true);

      // additionInt is both the count of header rows written and the row index of the next one:
      // with a title and a context list it ends at 2, so column names go on row 2 and data starts
      // on row 3.
      int additionInt = 0;
      if (sTitle != null && sTitle.length()>0)
      {
        // Each header row is one cell merged across all columns; with 5 entries in colList the
        // region spans columns 0 to 4.
        HSSFHelper.fillMergedRegionZH(sheet,
                                      new Region(0, (short)0, 0,
                                                 (short)(colList.size()-1)),
                                      sTitle, CS);
        additionInt++;
      }

      if (sContextOneLine != null && sContextOneLine.length()>0)
      {
        HSSFHelper.fillMergedRegionZH(sheet,
                                      new Region(additionInt, (short)0,
                                                 additionInt,
                                                 (short)(colList.size()-1)),
                                      sContextOneLine, CS);
        additionInt++;
      }

      // Entries are joined as name, full-width colon and value, separated by two spaces, e.g.
      // Area：North  Type：A; this overwrites the TABLE_CONTEXTSTRING text already written, giving a
      // second context row.
      if (contextList != null && contextList.size() > 0)
      {
        sContextOneLine = "";
        for (int i=0; i<contextList.size(); i++)
        {
          if (sContextOneLine.length()>0)
          {
            sContextOneLine = new StringBuffer(sContextOneLine).append("  ").toString();
          }

          HashMap iMap = (HashMap)contextList.get(i);
          sContextOneLine = new StringBuffer(sContextOneLine)
		      							.append(iMap.get("ATOM_NAME"))
		      							.append("：")
		      							.append(iMap.get("ATOM_VALUE")).toString();
        }
        HSSFHelper.fillMergedRegionZH(sheet,
                                      new Region(additionInt, (short)0,
                                                 additionInt,
                                                 (short)(colList.size()-1)),
                                      sContextOneLine, CS);
          additionInt++;
      }

	    // 每一列的列名文本
	    for(int colNo = 0; colNo < colList.size(); colNo++)
	    {
	       HashMap colHash = (HashMap)colList.get(colNo);
	       HSSFHelper.setCellValueZH(sheet, additionInt, (short)colNo, (String)colHash.get("COLUMN_NAME"));
	     }

	     // CS2 is created once and shared by every right-aligned cell rather than built per cell.
	     HSSFCellStyle CS2 = wb.createCellStyle();
         CS2.setAlignment(HSSFCellStyle.ALIGN_RIGHT);


         if (valueList != null)
         {
         // i starts at 1 so valueList row i-1 lands at additionInt+i, directly under the column names.
         for (int i=1; i<=valueList.size(); i++)
         {
           for(int colNo=0; colNo < colList.size(); colNo++)
           {
            	 // Cells are cast to String, so row lists must contain Strings or nulls.
            	 String str = (String)((List)valueList.get(i-1)).get(colNo);

    		     HashMap colHash = (HashMap)colList.get(colNo);
    		     // Numeric and money columns use CS2, aligned right.
    		     if ((colHash.get("COLUMN_TYPE") != null) &&
    			   (((String)colHash.get("COLUMN_TYPE")).equalsIgnoreCase("numeric") ||
        		 ((String)colHash.get("COLUMN_TYPE")).equalsIgnoreCase("money")))
    		     {
    			   HSSFHelper.setCellValueZH(sheet, additionInt + i, (short)colNo, str, CS2);
    		     }
    		     else
    		     {
    			   HSSFHelper.setCellValueZH(sheet, additionInt + i, (short)colNo, str);
    		     }
    	   }
         }
         }


     // 2. 将文件返回客户端
      try
      {
        // reset drops anything buffered earlier, and flushBuffer commits the type and disposition
        // headers before the workbook bytes are written.
        response.reset();
        response.setContentType("application/vnd.ms-excel");
        // The name is encoded as GB2312 bytes and re-read as ISO-8859-1, so each byte passes
        // unchanged into the header and a client decoding it as GB2312 sees the Chinese name.
        response.setHeader("Content-Disposition",
                             new StringBuffer("attachment;filename=").
                             append(new String(strFileName.getBytes("GB2312"),
                                               "iso-8859-1")).toString());
        response.flushBuffer();
        // 3. 写出workbook
        wb.write(response.getOutputStream());
      }
      catch(java.io.IOException ie)
      {
        // A write failure, such as the client closing the connection, is only logged; the request
        // ends without an exception.
        logger.error(ie.getMessage());
      }
    }

  }

  public void doPost(HttpServletRequest request,HttpServletResponse response)
                                  throws IOException, ServletException
  {
    doGet(request, response);
  }


}

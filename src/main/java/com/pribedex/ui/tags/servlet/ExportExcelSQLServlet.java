/*
 * Sends an Excel workbook built from a SQL query whose text and column list are held in the
 * session. doGet finds a HashMap named by the ExcelKey parameter and may record a download log
 * row. It then writes up to three merged header rows, a row of column names and one row per query
 * result. The query runs through DBQueryEngine, which is released in finally. The file goes out as
 * an attachment named by the filename parameter or a timestamped default, and doPost delegates to
 * doGet.
 */
package com.pribedex.ui.tags.servlet;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.tap.system.query.QueryException;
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
public class ExportExcelSQLServlet extends HttpServlet
{
  private Logger logger = Logger.getLogger(ExportExcelSQLServlet.class);

  public ExportExcelSQLServlet()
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
    String excelKey = request.getParameter("ExcelKey");

    // ExcelKey names a session attribute. Without it, or once the session has lost the entry,
    // the answer is 404.
    HashMap excelMap = excelKey == null ? null : (HashMap)request.getSession().getAttribute(excelKey);
    if (excelMap == null)
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    // excelMap is expected to hold TABLE_VALUE (a map whose TITLE is the list of column maps and
    // whose VALUE is the SQL text), TABLE_CONTEXT, TABLE_TITLE, TABLE_CONTEXTSTRING and
    // DOWNLOAD_LOGINFO.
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
    String sql = "";

    DBQueryEngine dLocal = null;

    if (dataMap != null && !dataMap.isEmpty())
    {
      if (dataMap.containsKey("TITLE"))
      {
        colList = (List)dataMap.get("TITLE");

      }
      if (dataMap.containsKey("VALUE"))
      {
        sql = (String)dataMap.get("VALUE");
      }

    }



    // With no column list or a blank query the method returns without writing any response body or
    // error status.
    if (dataMap != null && colList != null && colList.size()!=0 && sql.trim().length()!=0)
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
      HSSFWorkbook wb = new HSSFWorkbook();
      HSSFSheet sheet = wb.createSheet();
	  wb.setSheetName(0,"Sheet1",HSSFWorkbook.ENCODING_UTF_16);

      HSSFCellStyle CS = wb.createCellStyle();
      // The merged header rows are centred.
      CS.setAlignment(HSSFCellStyle.ALIGN_CENTER);
      CS.setWrapText(true);

      // additionInt is both the count of header rows written and the row index of the next one:
      // with a title and a context list it ends at 2, so column names go on row 2 and data starts
      // on row 3.
      int additionInt = 0;
      if (sTitle != null && sTitle.length()>0)
      {

        // Each header row is one cell merged across all columns; with 5 entries in colList the
        // region spans columns 0 to 4 of its row.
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

     try
     {
        dLocal = new DBQueryEngine();
        dLocal.createConnection();
        dLocal.executeQuery(sql);

        // The column count comes from the result set, and each column's name and type are read
        // from colList by the same position, so colList needs at least that many entries.
        int numCols = dLocal.getNumCols();

	     // 每一列的列名文本
	     for(int colNo = 0; colNo < numCols; colNo++)
	     {
	       HashMap colHash = (HashMap)colList.get(colNo);
	       HSSFHelper.setCellValueZH(sheet, additionInt, (short)colNo,
	                                 (String)colHash.get("COLUMN_NAME"));
	     }

	     HSSFCellStyle CS2 = wb.createCellStyle();
       CS2.setAlignment(HSSFCellStyle.ALIGN_RIGHT);

	     int rowNo = 0;
       while(dLocal.next())
       {
       	  // rowNo is raised before writing, so the first result row lands at additionInt + 1, just
       	  // under the column names.
       	  rowNo++;
          for(int colNo=0; colNo < numCols; colNo++)
          {
    	      // getString takes a 1-based column index, hence colNo + 1.
    	      String str = dLocal.getString(colNo+1);
    		  HashMap colHash = (HashMap)colList.get(colNo);
    		  // NUMERIC类型采用右对齐
    		  if ((colHash.get("COLUMN_TYPE") != null) &&
    			  (((String)colHash.get("COLUMN_TYPE")).equalsIgnoreCase("numeric") ||
        			 ((String)colHash.get("COLUMN_TYPE")).equalsIgnoreCase("money")))
    		  {
    			  HSSFHelper.setCellValueZH(sheet, additionInt + rowNo, (short)colNo, str, CS2);
    		  }
    		  else
    		  {
    			  HSSFHelper.setCellValueZH(sheet, additionInt + rowNo, (short)colNo, str);
    		  }
    	  }
       }
     }
     catch(QueryException e)
     {
       // A query failure fails the request, so no workbook with missing rows is sent.
       throw new ServletException(e);
     }
     finally
     {
       if (dLocal != null)
       {
         dLocal.removeDB();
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

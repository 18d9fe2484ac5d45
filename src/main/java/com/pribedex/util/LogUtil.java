/*
 * Reads, inserts, counts and deletes rows of the system log table TAP_C_SYS_LOG, and supplies the
 * id/name lookup lists and a script block that a log screen needs. SQL text is assembled by
 * concatenation, with caller values passed through escapeSql, sqlString or sqlInList so embedded
 * single quotes are doubled. getLogListSQL and getLogCountSQL only build text;
 * getLogList/getLogListAmount and getLogCount/getLogCountAmount run the same builder output either
 * as a row fetch or wrapped in SELECT COUNT(*), so a page and its total agree only when both
 * receive the same filters. Methods using DBQueryEngine each create their own engine, call
 * createConnection before querying and release it with removeDB in a finally block. Failures are
 * logged through the shared logger; deleteLog alone rethrows, while the others fall back to null,
 * zero, an empty string, a partly filled collection or, for insertLog, nothing.
 */
package com.pribedex.util;

import com.pribedex.db.DBQueryEngine;
import com.pribedex.db.DBUtil;
import com.pribedex.tap.system.query.QueryException;

import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;

/**
 * Instances carry no fields of their own, so any instance can serve any call; the only shared
 * state is the static logger.
 */
public class LogUtil{

  /**
   * Shared by all instances and reassigned by each construction with a logger named after the
   * runtime class; every catch block below writes to it.
   */
  private static Logger logger = null;
  public LogUtil() {
    logger = Logger.getLogger(getClass());
  }

  /**
   * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's becomes
   * it''s; null passes through as null. Callers add the surrounding quotes themselves.
   */
  private static String escapeSql(String value){
	  if(value == null)
		  return null;
	  return value.replace("'", "''");
  }

  /** a quoted SQL string, or NULL for null */
  private static String sqlString(String value){
	  // Unlike escapeSql, null yields the unquoted keyword NULL, which lets insertLog store SQL
	  // NULL for absent arguments instead of quoted text.
	  return value == null ? "NULL" : "'" + escapeSql(value) + "'";
  }

  /**
   * Turns a comma-separated id list into the body of an SQL IN list: each item is trimmed,
   * stripped of one surrounding pair of quotes, escaped and requoted. Example: 01, '02' gives
   * '01','02'; an empty string gives a single '' item and null returns null.
   */
  private static String sqlInList(String list){
	  if(list == null)
		  return null;
	  String[] items = list.split(",");
	  StringBuffer sb = new StringBuffer();
	  for(int i=0;i<items.length;i++){
		  String item = items[i].trim();
		  // Stripping already-present outer quotes keeps a pre-quoted item such as '02' from being
		  // escaped into ''02''.
		  if(item.length() >= 2 && item.startsWith("'") && item.endsWith("'"))
			  item = item.substring(1, item.length() - 1);
		  if(i > 0)
			  sb.append(",");
		  sb.append("'").append(escapeSql(item)).append("'");
	  }
	  return sb.toString();
  }


  
  /**
   * Returns how many rows getLogList would return for the same filters, used as the total for
   * paging.
   */
  public int getLogListAmount(String userId, String roleId,
	                             String departmentId, String branchId, String Id, String KBSId, 
	                             String timeFrom, String timeTo, String logTypeId){
	  String query = this.getLogListSQL(userId,roleId,departmentId,branchId,Id,KBSId,timeFrom,timeTo,logTypeId);
	  // Ordering has no effect on a count, so the text is cut at the first ' ORDER' found
	  // case-insensitively; an index of 0 is treated like not found.
	  int indexOfOrderBy = query.toUpperCase().indexOf(" ORDER");
	  if(indexOfOrderBy > 0)
		  query = query.substring(0, indexOfOrderBy);
	  // Example: Select ... WHERE ... becomes SELECT COUNT(*) FROM (Select ... WHERE ...) AS TEMP,
	  // giving one row with one column.
	  query = new StringBuffer("SELECT COUNT(*) FROM (").append(query).append(") AS TEMP").toString();
	  Integer amount = null;
	  try{
		  amount = (Integer)DBUtil.getOnlyObject(query);		  
	  }
	  catch(QueryException e){
		  logger.error(e.getMessage());		  
	  }
	  // A failed query and a null result both report 0, so the caller cannot tell an error from an
	  // empty log.
	  if(amount != null)
		  return amount.intValue();
	  return 0;
  }
  /**
   * 取得进行查询的SQL语句
   */
  public String getLogListSQL(String userId, String roleId,
			                         String departmentId, String branchId, String Id, String KBSId, 
			                         String timeFrom, String timeTo, String logTypeId){
	    // Log row A is tied to its type C, role F and user B by WHERE conditions, which act as
	    // inner joins, so only log rows with a matching type, role and user are listed; department
	    // G and branch H hang off the user and application D and atom E off the log row as left
	    // joins, so their columns may be null.
	    String query = "Select B.USER_NAME,F.ROLE_NAME,A.LOG_DATETIME,A.LOG_IP,A.LOG_STATUS_ID " +
	    		           "From TAP_C_SYS_LOG_TYPE C, TAP_C_ROLE F," +
	    		              "TAP_C_USER_INFO B  LEFT JOIN TAP_C_DEPARTMENT G ON B.DEPARTMENT_ID=G.DEPARTMENT_ID LEFT JOIN TAP_C_BRANCH H ON B.BRANCH_ID=H.BRANCH_ID " +
	    		                  ",TAP_C_SYS_LOG A " +
	    		           "LEFT JOIN TAP_C_APPLICATION D ON A.ID=D.ID " +
	    		           "LEFT JOIN TAP_C_IND_KBS_ATOM E ON E.IND_KBS_ATOM_ID=A.IND_KBS_ATOM_ID " +
	    		   "WHERE A.LOG_TYPE_ID=C.LOG_TYPE_ID " +
	    		     "AND A.USER_ID = B.USER_ID " +
	    		     "AND A.ROLE_ID=F.ROLE_ID "
	    		     ;    
	    // The base WHERE already has conditions, so each filter that passes
	    // StringUtil.isNullOrEmpty simply appends one and clause, with no first-condition
	    // bookkeeping as in getLogCountSQL.
	    if(!StringUtil.isNullOrEmpty(userId))
	    	query = new StringBuffer(query).append(" and A.USER_ID ='").append(escapeSql(userId)).append("'").toString();
	    if(!StringUtil.isNullOrEmpty(roleId))
	    	query = new StringBuffer(query).append(" and F.ROLE_ID ='").append(escapeSql(roleId)).append("'").toString();  	
	    if(!StringUtil.isNullOrEmpty(Id))
	    	query = new StringBuffer(query).append(" and D.ID ='").append(escapeSql(Id)).append("'").toString();
	    if(!StringUtil.isNullOrEmpty(KBSId))
	    	query = new StringBuffer(query).append(" and E.IND_KBS_ATOM_ID ='").append(escapeSql(KBSId)).append("'").toString(); 
	    if(!StringUtil.isNullOrEmpty(logTypeId))
	    	query = new StringBuffer(query).append(" and A.LOG_TYPE_ID ='").append(escapeSql(logTypeId)).append("'").toString(); 
	    // Department and branch filter on the left-joined G and H; rows whose user has no
	    // department or branch hold null there and fail the comparison, so they drop out once such
	    // a filter is set.
	    if(!StringUtil.isNullOrEmpty(departmentId))
	    	query = new StringBuffer(query).append(" and G.DEPARTMENT_ID ='").append(escapeSql(departmentId)).append("'").toString();    
		// branchId may hold several comma-separated ids; e.g. 01,'02' becomes H.BRANCH_ID
		// in('01','02').
		if(!StringUtil.isNullOrEmpty(branchId))
		  query = new StringBuffer(query).append(" and H.BRANCH_ID in(").append(sqlInList(branchId)).append(")").toString(); 
		// The time range is applied only when both ends are given; one end alone is ignored.
		// BETWEEN includes both bounds, compared against the values as passed.
		if (!StringUtil.isNullOrEmpty(timeFrom) && !StringUtil.isNullOrEmpty(timeTo))
				  query = new StringBuffer(query).append(" and A.LOG_DATETIME between '").append(escapeSql(timeFrom)).append("' and '").append(escapeSql(timeTo)).append("' ").toString();       						  
							  
	    // Newest entries first, ties broken by user id; getLogListAmount depends on this being the
	    // last clause, since it cuts the text at the first ' ORDER' it finds.
	    query = new StringBuffer(query).append(" order by A.LOG_DATETIME DESC,A.USER_ID").toString();
    	return query;						                         
  }
  /**
   * 取得日志列表
   */
   public List getLogList(String userId, String roleId,
                                                String departmentId, String branchId, String Id, String KBSId, 
                                                String timeFrom, String timeTo, String logTypeId,
                                                int startRow, int rowCount) {
  	DBQueryEngine dLocal = null;   
    String query = this.getLogListSQL(userId,roleId,departmentId,branchId,Id,KBSId,timeFrom,timeTo,logTypeId);
    List logList = null;
    try {
      dLocal = new DBQueryEngine();
      dLocal.createConnection();
      // startRow and rowCount both zero mean all rows; any other pair goes to the paged
      // getResultList overload.
      if(startRow == 0 && rowCount == 0)
      	logList = dLocal.getResultList(query);
      else
      	logList = dLocal.getResultList(query,startRow,rowCount);
    }
    catch(QueryException e) {
      logger.error(e.getMessage());
    }
    finally{
      // Runs whether the query succeeded or threw, so the engine from this call is always
      // released.
      if(dLocal!=null)
          dLocal.removeDB();
    }
    // Null when the query failed, otherwise whatever list DBQueryEngine built.
    return logList;
  }

  /**
   * 插入日志
   */
 public void insertLog(String userId, String roleId, String Id, String KBSId, String KBSAtomTypeId, String ip, String logTypeId, String logComment, String logStatusId) {  
 	// An application id that is null, empty or the literal text null is stored as 0, so the ID
 	// column always gets a value; every other column may receive SQL NULL through sqlString.
 	if(Id==null||Id.length()<1||Id.equals("null"))
 		Id = "0";      
 	DBQueryEngine dLocal = null;
    // LOG_DATETIME is taken from the database's CURRENT_TIMESTAMP rather than from the caller; the
    // remaining nine values are quoted and escaped by sqlString in column order.
    String query = new StringBuffer("insert into TAP_C_SYS_LOG(USER_ID,ROLE_ID,ID,IND_KBS_ATOM_ID,IND_KBS_ATOM_TYPE_ID,LOG_DATETIME,LOG_IP,LOG_TYPE_ID,LOG_COMMENT,LOG_STATUS_ID) VALUES(")
      .append(sqlString(userId)).append(",").append(sqlString(roleId)).append(",").append(sqlString(Id)).append(",")
      .append(sqlString(KBSId)).append(",").append(sqlString(KBSAtomTypeId)).append(",CURRENT_TIMESTAMP,").append(sqlString(ip)).append(",")
      .append(sqlString(logTypeId)).append(",").append(sqlString(logComment)).append(",").append(sqlString(logStatusId)).append(");").toString();  
    try {
        dLocal = new DBQueryEngine();
        dLocal.createConnection();
        dLocal.executeUpdate(query);	 
	 }
   catch (QueryException e) {
       // A failed insert is only logged; the caller gets no exception and no status back.
       logger.error(e);         
   }
   finally {
      if(dLocal!=null)
          dLocal.removeDB();
   }	
 }	
 
 /**
  * 取得统计查询的SQL语句
  */
 public String getLogCountSQL(String roleId, String userId,
			                     String departmentId, String branchId, String Id, String KBSId, 
			                     String timeFrom, String timeTo, String logTypeId){
	    // beginFlag stays 0 until the first grouping dimension is added; later dimensions prefix
	    // their select, join, limit and group-by fragments with a comma or and. Note the parameter
	    // order: roleId comes before userId here, the reverse of getLogListSQL.
	    String beginFlag="0";
	    String selContent = "";
	    String fromContent = " From TAP_C_SYS_LOG A";
	    String joinContent = "";
	    String limitContent = "";
	    String groupbyContent = "";
	    String orderbyContent = "";
	   
        // Every present dimension both groups by its name column and filters to its id; the value
        // * means group over all values without filtering.
        if (!StringUtil.isNullOrEmpty(departmentId)
           )
    	{
	        if(beginFlag.equals("0")){
	        	  beginFlag="1";
	        	  selContent = new StringBuffer(selContent).append(" G.DEPARTMENT_NAME").toString();
	        	  joinContent = new StringBuffer(joinContent).append(" A.USER_ID = B.USER_ID ").toString();
	        	  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO")
                                                             .append(" B LEFT JOIN ").append("TAP_C_DEPARTMENT")
	        	                     .append(" G ON G.DEPARTMENT_ID=B.DEPARTMENT_ID").toString();      
                  // With *, the placeholder 1=1 becomes the first condition so later fragments
                  // starting with and still follow a condition.
                  if("*".equals(departmentId))
                  		limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString();
                  else
                  		limitContent = new StringBuffer(limitContent).append(" B.DEPARTMENT_ID ='").append(escapeSql(departmentId)).append("' ").toString();
                  groupbyContent = new StringBuffer(groupbyContent).append(" G.DEPARTMENT_NAME").toString();
              }
              else{
                  selContent = new StringBuffer(selContent).append(" ,G.DEPARTMENT_NAME").toString();
                  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO")
			                                                  .append(" B LEFT JOIN ").append("TAP_C_DEPARTMENT")
		                                       .append(" G ON G.DEPARTMENT_ID=B.DEPARTMENT_ID").toString();      
                  	    joinContent = new StringBuffer(joinContent).append(" and A.USER_ID = B.USER_ID ").toString();
                  if(!"*".equals(departmentId))
                  		limitContent = new StringBuffer(limitContent).append(" and B.DEPARTMENT_ID ='").append(escapeSql(departmentId)).append("' ").toString();
                  groupbyContent = new StringBuffer(groupbyContent).append(" ,G.DEPARTMENT_NAME").toString();
              }
     }
	    
	   //branchId(本人所在分行) 
	  if (!StringUtil.isNullOrEmpty(branchId)
	      )
	  {
        // If an earlier block already listed TAP_C_USER_INFO B, the branch join is chained onto
        // that entry instead of naming B a second time; otherwise B is added here together with
        // the branch join.
        if(beginFlag.equals("0")){
        	  beginFlag="1";
        	  selContent = new StringBuffer(selContent).append(" H.BRANCH_NAME").toString();
        	  joinContent = new StringBuffer(joinContent).append(" A.USER_ID = B.USER_ID ").toString();
        	  if(fromContent.indexOf("TAP_C_USER_INFO")<0)
        	  		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO")
        	                     .append(" B LEFT JOIN ").append("TAP_C_BRANCH")
        	                     .append(" H ON H.BRANCH_ID=B.BRANCH_ID").toString();
        	  else
        	  		fromContent = new StringBuffer(fromContent).append(" LEFT JOIN ").append("TAP_C_BRANCH")
        	          .append(" H ON H.BRANCH_ID=B.BRANCH_ID").toString();
        	  // There is no * case for branches: the value is always treated as a comma-separated
        	  // id list for sqlInList, and only an empty string or the text null produce the 1=1
        	  // placeholder.
        	  if(!"".equals(branchId)&&!"null".equals(branchId))
        	    limitContent = new StringBuffer(limitContent).append(" B.BRANCH_ID in(").append(sqlInList(branchId)).append(") ").toString();                	            		  
        	    else
        	    limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString();
        	  groupbyContent = new StringBuffer(groupbyContent).append(" H.BRANCH_NAME").toString();
          }
          else{
                  selContent = new StringBuffer(selContent).append(" ,H.BRANCH_NAME").toString();
            	  if(fromContent.indexOf("TAP_C_USER_INFO")<0)
            	  		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO")
            	                     .append(" B LEFT JOIN ").append("TAP_C_BRANCH")
            	                     .append(" H ON H.BRANCH_ID=B.BRANCH_ID").toString();
            	  else
            	  		fromContent = new StringBuffer(fromContent).append(" LEFT JOIN ").append("TAP_C_BRANCH")
            	          .append(" H ON H.BRANCH_ID=B.BRANCH_ID").toString();

                  joinContent = new StringBuffer(joinContent).append(" and A.USER_ID = B.USER_ID ").toString();
        	  if(!"".equals(branchId)&&!"null".equals(branchId))
        	    limitContent = new StringBuffer(limitContent).append(" and B.BRANCH_ID in(").append(sqlInList(branchId)).append(") ").toString(); 
                  groupbyContent = new StringBuffer(groupbyContent).append(" ,H.BRANCH_NAME").toString();
          }
      }         
	    
	    if (!StringUtil.isNullOrEmpty(userId))
	    {
      if(beginFlag.equals("0")){
      	  beginFlag="1";
      	  selContent = new StringBuffer(selContent).append(" B.USER_NAME").toString();
      	  // The user dimension adds B only when department or branch have not; it attaches no
      	  // department or branch join of its own.
      	  if(fromContent.indexOf("TAP_C_USER_INFO")<0)
      	  		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO").append(" B ").toString();
      	  joinContent = new StringBuffer(joinContent).append(" A.USER_ID = B.USER_ID ").toString();
      	  if("*".equals(userId))
                limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString(); 
      	  else
            	limitContent = new StringBuffer(limitContent).append(" A.USER_ID ='").append(escapeSql(userId)).append("' ").toString(); 
      	groupbyContent = new StringBuffer(groupbyContent).append(" B.USER_NAME").toString();
      }
      else{
      	selContent = new StringBuffer(selContent).append(" ,B.USER_NAME").toString();
      	if(fromContent.indexOf("TAP_C_USER_INFO")<0)
      		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_USER_INFO").append(" B ").toString();
      	// This join condition can repeat one already added by department or branch; a repeated
      	// equality in the WHERE does not change the rows.
      	joinContent = new StringBuffer(joinContent).append(" AND A.USER_ID = B.USER_ID ").toString();
      	if(!"*".equals(userId))
            	limitContent = new StringBuffer(limitContent).append(" and A.USER_ID ='").append(escapeSql(userId)).append("' ").toString();	
      	groupbyContent = new StringBuffer(groupbyContent).append(" ,B.USER_NAME").toString();	
      	}
     }  
	    
	    if (!StringUtil.isNullOrEmpty(roleId))
	    {
      if(beginFlag.equals("0")){
      	  beginFlag="1";
      	  selContent = new StringBuffer(selContent).append(" F.ROLE_NAME").toString();
      	  // Role, application, atom and log type each add their own table to the FROM list, joined
      	  // through a WHERE condition, so log rows without a match in that table drop out of the
      	  // counts.
      	  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_ROLE").append(" F").toString();
      	  joinContent = new StringBuffer(joinContent).append(" A.ROLE_ID =F.ROLE_ID ").toString();
      	  if("*".equals(roleId))
                limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString(); 
      	  else
            	limitContent = new StringBuffer(limitContent).append(" A.ROLE_ID ='").append(escapeSql(roleId)).append("' ").toString(); 
      	groupbyContent = new StringBuffer(groupbyContent).append(" F.ROLE_NAME").toString();
      }
      else{
      	selContent = new StringBuffer(selContent).append(" ,F.ROLE_NAME").toString();
	  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_ROLE").append(" F").toString();
      	joinContent = new StringBuffer(joinContent).append(" AND A.ROLE_ID =F.ROLE_ID ").toString();
      	if(!"*".equals(roleId))
            	limitContent = new StringBuffer(limitContent).append(" and A.ROLE_ID ='").append(escapeSql(roleId)).append("' ").toString();	
      	groupbyContent = new StringBuffer(groupbyContent).append(" ,F.ROLE_NAME").toString();	
      	}
     }  
    if (!StringUtil.isNullOrEmpty(Id))
    {
	if(beginFlag.equals("0")){
	      	  beginFlag="1";
	      	  selContent = new StringBuffer(selContent).append(" D.LABEL").toString();
		  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_APPLICATION").append(" D").toString();
		  joinContent = new StringBuffer(joinContent).append(" A.ID =D.ID ").toString();
	          if("*".equals(Id))
	          		limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString(); 
		  else
		  		limitContent = new StringBuffer(limitContent).append(" A.ID ='").append(escapeSql(Id)).append("' ").toString();
		  groupbyContent = new StringBuffer(groupbyContent).append(" D.LABEL").toString();
	      }
	else{
	      	selContent = new StringBuffer(selContent).append(" ,D.LABEL").toString();
		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_APPLICATION").append(" D").toString();
	      	joinContent = new StringBuffer(joinContent).append(" AND A.ID =D.ID ").toString();
	      	if(!"*".equals(Id))
	            	   limitContent = new StringBuffer(limitContent).append(" and A.ID ='").append(escapeSql(Id)).append("' ").toString();	
	      	groupbyContent = new StringBuffer(groupbyContent).append(" ,D.LABEL").toString();
	      }
	}    
    if (!StringUtil.isNullOrEmpty(KBSId))
    {
	if(beginFlag.equals("0")){
	      	  beginFlag="1";
	      	  selContent = new StringBuffer(selContent).append(" E.IND_KBS_ATOM_DESC").toString();
		  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_IND_KBS_ATOM").append(" E").toString();
		  joinContent = new StringBuffer(joinContent).append(" A.IND_KBS_ATOM_ID =E.IND_KBS_ATOM_ID ").toString();
	          if("*".equals(KBSId))
	          		limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString(); 
		  else
		  		limitContent = new StringBuffer(limitContent).append(" A.IND_KBS_ATOM_ID ='").append(escapeSql(KBSId)).append("' ").toString();
		  groupbyContent = new StringBuffer(groupbyContent).append(" E.IND_KBS_ATOM_DESC").toString();
	      }
	else{
		selContent = new StringBuffer(selContent).append(" ,E.IND_KBS_ATOM_DESC").toString();
		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_IND_KBS_ATOM").append(" E").toString();
		joinContent = new StringBuffer(joinContent).append(" AND A.IND_KBS_ATOM_ID =E.IND_KBS_ATOM_ID ").toString();
	      	if(!"*".equals(KBSId))
	            	   limitContent = new StringBuffer(limitContent).append(" and A.IND_KBS_ATOM_ID ='").append(escapeSql(KBSId)).append("' ").toString();	
	      	groupbyContent = new StringBuffer(groupbyContent).append(" ,E.IND_KBS_ATOM_DESC").toString();
	      }
	}    
    if (!StringUtil.isNullOrEmpty(logTypeId))
    {
        if(beginFlag.equals("0")){
        	  beginFlag="1";
        	  selContent = new StringBuffer(selContent).append(" C.LOG_TYPE_DESC").toString();
        	  fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_SYS_LOG_TYPE").append(" C").toString();
        	  joinContent = new StringBuffer(joinContent).append(" A.LOG_TYPE_ID=C.LOG_TYPE_ID ").toString();
	          if("*".equals(logTypeId))
	          		limitContent = new StringBuffer(limitContent).append(" 1=1 ").toString(); 
        	  else
        	  		limitContent = new StringBuffer(limitContent).append(" A.LOG_TYPE_ID = '").append(escapeSql(logTypeId)).append("' ").toString();
        	  groupbyContent = new StringBuffer(groupbyContent).append(" C.LOG_TYPE_DESC").toString();
        }
        else{
    		selContent = new StringBuffer(selContent).append(" ,C.LOG_TYPE_DESC").toString();
    		fromContent = new StringBuffer(fromContent).append(" ,").append("TAP_C_SYS_LOG_TYPE").append(" C").toString();
        	  joinContent = new StringBuffer(joinContent).append(" AND A.LOG_TYPE_ID=C.LOG_TYPE_ID ").toString();
	      	  if(!"*".equals(logTypeId))
	              limitContent = new StringBuffer(limitContent).append(" and A.LOG_TYPE_ID = '").append(escapeSql(logTypeId)).append("' ").toString();	
	      	  groupbyContent = new StringBuffer(groupbyContent).append(" ,C.LOG_TYPE_DESC").toString();
        }
     }
    
    // The time range filters only and adds no grouping column; both ends are needed, and when it
    // is the only filter it becomes the first condition without a leading and.
    if (!StringUtil.isNullOrEmpty(timeFrom) && !StringUtil.isNullOrEmpty(timeTo))
	    {
	        if(beginFlag.equals("0")){
	        	  beginFlag="1";
	        	  limitContent = new StringBuffer(limitContent).append(" A.LOG_DATETIME between '").append(escapeSql(timeFrom))
	        	      .append("' and '").append(escapeSql(timeTo)).append("' ").toString();       	  
	          }
	          else{
	        	  limitContent = new StringBuffer(limitContent).append(" and A.LOG_DATETIME between '").append(escapeSql(timeFrom)).append("' and '").append(escapeSql(timeTo)).append("' ").toString();     	  
	          }
	     }
    String query = "";
    // Rows whose LOG_TYPE_ID is 01 are left out of every count; the and prefix depends on whether
    // a condition was already added.
    if(limitContent.length()==0)
      limitContent = new StringBuffer(limitContent).append(" A.LOG_TYPE_ID <> '01' ").toString();
    else
      limitContent = new StringBuffer(limitContent).append(" and A.LOG_TYPE_ID <> '01' ").toString();
    //有连接条件时，限制条件前需加 and
    if (!joinContent.equals(""))
      limitContent = new StringBuffer(" and ").append(limitContent).toString();
    
    // The grouping columns double as the sort order; with no dimension chosen there is no grouping
    // and the query returns a single total.
    if(!selContent.equals("")){
    	orderbyContent = new StringBuffer(" order by ").append(groupbyContent).toString(); 
    	groupbyContent = new StringBuffer(" group by ").append(groupbyContent).toString();     	
    }
    if (selContent.length()==0)
    	selContent = new StringBuffer("select ").append(selContent).append(" count(*) as NUM ").toString();
    else
    	selContent = new StringBuffer("select ").append(selContent).append(" ,count(*) as NUM ").toString();
    // Example: departmentId D1, userId *, rest empty gives select G.DEPARTMENT_NAME ,B.USER_NAME
    // ,count(*) as NUM From TAP_C_SYS_LOG A ,TAP_C_USER_INFO B LEFT JOIN TAP_C_DEPARTMENT G ON ...
    // where A.USER_ID = B.USER_ID AND A.USER_ID = B.USER_ID and B.DEPARTMENT_ID ='D1' and
    // A.LOG_TYPE_ID <> '01' group by G.DEPARTMENT_NAME ,B.USER_NAME and the same order by. With no
    // arguments it is select count(*) as NUM From TAP_C_SYS_LOG A where A.LOG_TYPE_ID <> '01'.
    query = new StringBuffer(selContent).append(fromContent).append(" where ").append(joinContent)
    		    .append(limitContent).append(groupbyContent).append(orderbyContent).toString();
    return query;
 }
 /**
    * 查询
    */
  public Vector getLogCount(String roleId, String userId,
			                     String departmentId, String branchId, String Id, String KBSId, 
			                     String timeFrom, String timeTo, String logTypeId,
			                     int startRow, int rowCount) {
	    // Takes roleId before userId, matching getLogCountSQL, not getLogListSQL.
	    String query = this.getLogCountSQL(roleId,userId,departmentId,branchId,Id,KBSId,timeFrom,timeTo,logTypeId);
	    DBQueryEngine dLocal = null;   
 	    String[] colNames = null;
 	    Vector logCountList = new Vector();
 	    try {
 	      dLocal = new DBQueryEngine();
 	      dLocal.createConnection();
 	      // Both zero: the whole result is read row by row, columns 1 through colCount, each value
 	      // trimmed and null replaced by an empty string.
 	      if(startRow == 0 && rowCount == 0){
			dLocal.executeQuery(query);
	      	colNames = dLocal.getColNames();
	      	int colCount = colNames.length;
	    	while(dLocal.next()){
	    	    Vector rowV = new Vector();
	    	    for(int j=1;j<=colCount;j++) {
	    	        String value  = dLocal.getString(j);
	    	        if(value != null) value = value.trim();
	    	        else value = "";
	    	        rowV.add(value);
	    	    }
	    	    logCountList.add(rowV);
	    	}	    	
 	      }
 	      else{
	    	// Paged fetch: the returned list is used as the row set as it is, cast to Vector; a
	    	// null result leaves the empty Vector created above. Column names are read after the
	    	// query has run.
	    	List list = dLocal.executeQuery(query,startRow,rowCount);
		    if(list != null)
			  logCountList = (Vector)list;
		    colNames = dLocal.getColNames();
 	      }
 	    }
 	    catch(QueryException e) {
 	      logger.error(e.getMessage());
 	      // On failure the caller gets null rather than a table holding only a header.
 	      return null;
 	    }
 	    finally{
 	      if(dLocal!=null)
 	          dLocal.removeDB();
 	    }
 	    // Result shape: element 0 is the String[] of column names and each later element one
 	    // String[] row.
 	    return this.convertTableData(colNames,logCountList);
 } 
  /**
   * 取得统计的相关信息
   */  
  public int getLogCountAmount(String roleId, String userId,
			                     String departmentId, String branchId, String Id, String KBSId, 
			                     String timeFrom, String timeTo, String logTypeId){
	    // Counts the rows the grouped statistics query yields, i.e. the number of groups; with no
	    // grouping dimension the inner query returns one row, so the result is 1, and 0 after a
	    // failure.
	    String query = this.getLogCountSQL(roleId,userId,departmentId,branchId,Id,KBSId,timeFrom,timeTo,logTypeId);
    	int indexOfOrderBy = query.toUpperCase().indexOf(" ORDER");
	  if(indexOfOrderBy > 0)
		  query = query.substring(0, indexOfOrderBy);
	  query = new StringBuffer("SELECT COUNT(*) FROM (").append(query).append(") AS TEMP").toString();
	  Integer amount = null;
	  try{
		  amount = (Integer)DBUtil.getOnlyObject(query);
	  }
	  catch(QueryException e){
		  logger.error(e.getMessage());
	  }
	  if(amount != null)
		  return amount.intValue();
	  return 0;
	 }   
 /**
  * Prepends the header array itself, then copies the first colLength cells of each row, read as a
  * List and cast to String, into a new String[]; rows shorter than the header would fail here.
  */
 private Vector convertTableData(String[] colNames, Vector dataList){
	   Vector tableData = new Vector();
	   tableData.add(colNames);
	   int colLength = colNames.length;
	   for(int i=0;i<dataList.size();i++){
		   List row = (List)dataList.get(i);
		   String[] rowData = new String[colLength];
		   for(int j=0;j<colLength;j++)
		     rowData[j] = (String)row.get(j);
		   tableData.add(rowData);
	   }
	   return tableData;
 }
 /**
  * 删除日志
  */
 public int deleteLog(String userId, String roleId,
			               String appId, String KBSAtomId, 
			               String timeFrom, String timeTo, String logTypeId) throws ServletException {
	 	// Filters are joined with and; the first one present opens the WHERE. With none present
	 	// the statement stays delete from TAP_C_SYS_LOG and applies to every row of the table.
	 	String query = "delete from TAP_C_SYS_LOG ";
	 	String beginFlag = "0";
	 	// Checked first, the time range takes the WHERE whenever both ends are given; one end
	 	// alone adds nothing.
	 	if (!StringUtil.isNullOrEmpty(timeFrom) && !StringUtil.isNullOrEmpty(timeTo))
	 	{
	 		beginFlag = "1";
	 		query = new StringBuffer(query).append(" where LOG_DATETIME between '").append(escapeSql(timeFrom))
	 		    .append("' and '").append(escapeSql(timeTo)).append("'").toString();       						  
	 	}
	    if(!StringUtil.isNullOrEmpty(userId))
	    {
	    	if(beginFlag.equals("0")){
	    		beginFlag = "1";
	      	    query = new StringBuffer(query).append(" where USER_ID = '").append(escapeSql(userId)).append("'").toString();
	    	}
	    	else
	    		query = new StringBuffer(query).append(" and USER_ID = '").append(escapeSql(userId)).append("'").toString();
	    }
	    if(!StringUtil.isNullOrEmpty(roleId))
	    {
	    	if(beginFlag.equals("0")){
	    		beginFlag = "1";
	      	    query = new StringBuffer(query).append(" where ROLE_ID = '").append(escapeSql(roleId)).append("'").toString();
	    	}
	    	else
	    		query = new StringBuffer(query).append(" and ROLE_ID = '").append(escapeSql(roleId)).append("'").toString();
	    }
	    if(!StringUtil.isNullOrEmpty(appId))
	    {
	    	if(beginFlag.equals("0")){
	    		beginFlag = "1";
	      	    query = new StringBuffer(query).append(" where ID = '").append(escapeSql(appId)).append("'").toString();
	    	}
	    	else
	    		query = new StringBuffer(query).append(" and ID = '").append(escapeSql(appId)).append("'").toString();
	    }
	    if(!StringUtil.isNullOrEmpty(KBSAtomId))
	    {
	    	if(beginFlag.equals("0")){
	    		beginFlag = "1";
	      	    query = new StringBuffer(query).append(" where IND_KBS_ATOM_ID = '").append(escapeSql(KBSAtomId)).append("'").toString();
	    	}
	    	else
	    		query = new StringBuffer(query).append(" and IND_KBS_ATOM_ID = '").append(escapeSql(KBSAtomId)).append("'").toString();
	    }	    
	    if(!StringUtil.isNullOrEmpty(logTypeId))
	    {
	    	if(beginFlag.equals("0")){
	    		beginFlag = "1";
	      	    query = new StringBuffer(query).append(" where LOG_TYPE_ID = '").append(escapeSql(logTypeId)).append("'").toString();
	    	}
	    	else
	    		query = new StringBuffer(query).append(" and LOG_TYPE_ID = '").append(escapeSql(logTypeId)).append("'").toString();
	    }	    
 		int result = 0;
 	    DBQueryEngine dLocal=null;
 	    try {
 	      dLocal= new DBQueryEngine();
 	      dLocal.createConnection();
 	      // The return value is whatever executeUpdate reports for the statement.
 	      result = dLocal.executeUpdate(query);
 	    }
	    catch(QueryException e) {
 	      logger.error(e.getMessage());
 	      // Unlike the other methods, a failure here reaches the caller, wrapped in
 	      // ServletException after being logged.
 	      throw new ServletException(e);
 	    }
	    finally {
  			if(dLocal!=null)
  				dLocal.removeDB();
	    }
 	    return result;
 }
  /**
   * 读取日志类型信息
   */
  public Vector getLogTypeList() {
  	  String logTypeId = "";
  	  String logTypeDesc = "";
	  DBQueryEngine dLocal=null;
	  // Builds a Vector of two-element Vectors [LOG_TYPE_ID, LOG_TYPE_DESC] ordered by id; the
	  // role, application, atom and department lookups below follow the same pattern.
	  String query = "select LOG_TYPE_ID,LOG_TYPE_DESC from TAP_C_SYS_LOG_TYPE order by 1";
	  Vector logTypeList = new Vector();
	  int logTypeNum = 0;
	  try {
	      dLocal= new DBQueryEngine();
	      dLocal.createConnection();
		  dLocal.executeQuery(query);
		  while(dLocal.next()){
			  Vector logTypeObject = new Vector();
			  logTypeId = dLocal.getString("LOG_TYPE_ID");
              logTypeDesc = dLocal.getString("LOG_TYPE_DESC");
              logTypeObject.add(0,logTypeId);
              logTypeObject.add(1,logTypeDesc);
              logTypeList.add(logTypeNum,logTypeObject);
              logTypeNum++;
		    } 
		  // Returning from inside try still runs the finally block, so the engine is released on
		  // this path as well.
		  return logTypeList;
	  }
	  catch(QueryException e){ 
	      logger.error(e.getMessage());
	  }
	  finally{
	      if(dLocal!=null)
	          dLocal.removeDB();
	  }
	  // Reached only after a QueryException, returning the pairs gathered before the failure,
	  // possibly none.
	  return logTypeList;
  }
  /**
   * 读取角色信息
   */
  public Vector getRoleList() {
  	  String roleId = "";
  	  String roleName = "";
	  DBQueryEngine dLocal=null;
	  // [ROLE_ID, ROLE_NAME] pairs ordered by id, with the same failure behaviour as
	  // getLogTypeList.
	  String query = "select ROLE_ID,ROLE_NAME from TAP_C_ROLE order by 1";
	  Vector roleList = new Vector();
	  int roleNum = 0;
	  try {
	      dLocal= new DBQueryEngine();
	      dLocal.createConnection();
		  dLocal.executeQuery(query);
		  while(dLocal.next()){
			  Vector roleObject = new Vector();
			  roleId = dLocal.getString("ROLE_ID");
              roleName = dLocal.getString("ROLE_NAME");
              roleObject.add(0,roleId);
              roleObject.add(1,roleName);
              roleList.add(roleNum,roleObject);
              roleNum++;
		    } 
		  return roleList;
	  }
	  catch(QueryException e){ 
	      logger.error(e.getMessage());
	  }
	  finally{
	      if(dLocal!=null)
	          dLocal.removeDB();
	  }
	  return roleList;
  }
  /**
   * 读取用户信息
   */
  public Vector getUserList() {
    String userId = "";
    String userName = "";
    DBQueryEngine dLocal=null;
    // The inner join with TAP_C_USER_INFO lists only users that have an info row; each pair is
    // [USER_ID, USER_NAME].
    String query = "select A.USER_ID,USER_NAME from TAP_C_USER A JOIN TAP_C_USER_INFO B ON A.USER_ID=B.USER_ID order by 1";
    Vector userList = new Vector();
	int userNum = 0;
    try {
	    dLocal= new DBQueryEngine();
	    dLocal.createConnection();
		dLocal.executeQuery(query);
		while(dLocal.next()){
		    Vector userObject = new Vector();
		    userId = dLocal.getString("USER_ID");
            userName = dLocal.getString("USER_NAME");
            userObject.add(0,userId);
            userObject.add(1,userName);
            userList.add(userNum,userObject);
            userNum++;
		} 
		return userList;
	}
		catch(QueryException e){ 
	    logger.error(e.getMessage());
	}
		finally{
	    if(dLocal!=null)
	      dLocal.removeDB();
	}
		return userList;
  }
  /**
   * 读取应用信息
   */
  public Vector getAppList() {
	  String appId = "";
	  String appName = "";
	  DBQueryEngine dLocal=null;
	  // Only applications with valid_flag 1 are listed, as [ID, LABEL] pairs ordered by id.
	  String query = "select ID,LABEL from TAP_C_APPLICATION where valid_flag='1' order by 1";
	  Vector appList = new Vector();
	  int appNum = 0;
	  try {
	      dLocal= new DBQueryEngine();
	      dLocal.createConnection();
		  dLocal.executeQuery(query);
		  while(dLocal.next()){
			  Vector appObject = new Vector();
			  appId = dLocal.getString("ID");
              appName = dLocal.getString("LABEL");
              appObject.add(0,appId);
              appObject.add(1,appName);
              appList.add(appNum,appObject);
              appNum++;
		    } 
		  return appList;
	  }
	  catch(QueryException e){ 
	      logger.error(e.getMessage());
	  }
	  finally{
	      if(dLocal!=null)
	          dLocal.removeDB();
	  }
	 return appList;
  }
  /**
   * 读取能力详细描述信息
   */
  public Vector getKBSList() {
  	  String KBSId = "";
  	  String KBSName = "";
	  DBQueryEngine dLocal=null;
	  // [IND_KBS_ATOM_ID, IND_KBS_ATOM_DESC] pairs for every atom, ordered by id.
	  String query = "select IND_KBS_ATOM_ID,IND_KBS_ATOM_DESC from TAP_C_IND_KBS_ATOM order by 1";
	  Vector KBSList = new Vector();
	  int KBSNum = 0;
	  try {
	      dLocal= new DBQueryEngine();
	      dLocal.createConnection();
		  dLocal.executeQuery(query);
		  while(dLocal.next()){
			  Vector KBSObject = new Vector();
				  KBSId = dLocal.getString("IND_KBS_ATOM_ID");
	              KBSName = dLocal.getString("IND_KBS_ATOM_DESC");
	              KBSObject.add(0,KBSId);
	              KBSObject.add(1,KBSName);
	              KBSList.add(KBSNum,KBSObject);
	              KBSNum++;
		    } 
		  return KBSList;
	  }
	  catch(QueryException e){ 
	      logger.error(e.getMessage());
	  }
	  finally{
	      if(dLocal!=null)
	          dLocal.removeDB();
	  }
	 return KBSList;	  
  }
  //--获得模型的详细信息
  public String getKBSScriptString() {
  	StringBuffer str = new StringBuffer();
  	DBQueryEngine dLocal=null;
  	String appId = "";
	String kbsId = "";
	String kbsName = "";
	int num = 0;
	// Only atoms linked to an application through TAP_C_APP_MODULE.FOLDER_ID appear, ordered by
	// application then atom id; an atom linked to several applications appears once per link.
	String query = "select B.APP_ID APP_ID,A.IND_KBS_ATOM_ID IND_KBS_ATOM_ID,A.IND_KBS_ATOM_DESC IND_KBS_ATOM_DESC from TAP_C_IND_KBS_ATOM A,TAP_C_APP_MODULE B where A.IND_KBS_ATOM_ID = B.FOLDER_ID order by 1,2";
	try {
	    str.append("<script LANGUAGE=\"javascript\" >\n");
		str.append("var onecount;onecount=0;\n");
		str.append("subcat = new Array();\n");
	    dLocal= new DBQueryEngine();
	    dLocal.createConnection();
		dLocal.executeQuery(query);
		while(dLocal.next()){
			appId = dLocal.getString("APP_ID");
			kbsId = dLocal.getString("IND_KBS_ATOM_ID");
			kbsName = dLocal.getString("IND_KBS_ATOM_DESC");
			// Each entry is [description, application id, atom id], each escaped with
			// StringUtil.escapeJs before going into a double-quoted literal; e.g. the third row
			// becomes subcat[2] = new Array("desc","app","atom");.
			str.append((new StringBuffer("subcat[")).append(num)
							.append("] = new Array(\"").append(StringUtil.escapeJs(kbsName)).append("\",\"").append(StringUtil.escapeJs(appId))
							.append("\",\"").append(StringUtil.escapeJs(kbsId)).append("\");\n").toString());
            num++;
		    } 
		// onecount is set to the number of entries written and serves as the loop bound inside
		// changelocation.
		str.append((new StringBuffer("onecount=")).append(num).append(";\n").toString());
		str.append("function changelocation(locationid){\n");
		str.append("document.forms[0].moduleId.length = 0;\n");
		str.append("var locationid=locationid;\n");
		str.append("var i;\n");
		// changelocation empties the select, adds a blank option and an option valued *, then
		// appends, in table order, every atom whose application id equals locationid, or all atoms
		// when locationid is *; option text is the description and value the atom id.
		str.append("document.forms[0].moduleId.options[0] = new Option('','');\n");
		str.append("document.forms[0].moduleId.options[1] = new Option('所有','*');\n");
		str.append("for (i=0;i < onecount; i++){\n");
		str.append("if (subcat[i][1] == locationid || locationid == \"*\")" +
				   "{");
		str.append("document.forms[0].moduleId.options[document.forms[0].moduleId.length]" +
		  					"\t= new Option(subcat[i][0], subcat[i][2]);}\n");
		str.append("}\n");
		str.append("}\n");
		str.append("</script>");
	}
	catch(QueryException e){ 
	    logger.error(e.getMessage());
	    // On failure the page receives an empty string, so neither the table nor changelocation is
	    // defined.
	    return "";
	}
	finally{
	    if(dLocal!=null)
	        dLocal.removeDB();
	}
    return str.toString();
  }	    
  /**
   * 读取部门信息
   */
  public Vector getDepartmentList() {
  	  String departmentId = "";
  	  String departmentName = "";
	  DBQueryEngine dLocal=null;
	  // [DEPARTMENT_ID, DEPARTMENT_NAME] pairs ordered by id, with the same failure behaviour as
	  // the other lookups.
	  String query = "select DEPARTMENT_ID,DEPARTMENT_NAME from TAP_C_DEPARTMENT order by 1";
	  Vector DepartmentList = new Vector();
	  int DepartmentNum = 0;
	  try {
	      dLocal= new DBQueryEngine();
	      dLocal.createConnection();
		  dLocal.executeQuery(query);
		  while(dLocal.next()){
			  Vector DepartmentObject = new Vector();
				  departmentId = dLocal.getString("DEPARTMENT_ID");
				  departmentName = dLocal.getString("DEPARTMENT_NAME");
	              DepartmentObject.add(0,departmentId);
	              DepartmentObject.add(1,departmentName);
	              DepartmentList.add(DepartmentNum,DepartmentObject);
	              DepartmentNum++;
		    } 
		  return DepartmentList;
	  }
	  catch(QueryException e){ 
	      logger.error(e.getMessage());
	  }
	  finally{
	      if(dLocal!=null)
	          dLocal.removeDB();
	  }
	 return DepartmentList;	  
  }	
}

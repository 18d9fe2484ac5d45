<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/pribedex.tld" prefix="px" %>
<%
    // the system log, read by SQL: TITLE holds the columns, VALUE the query
    HashMap log = new HashMap();
    List titles = new ArrayList();
    String[] names = {"时间", "用户", "类型", "地址"};
    for (int i = 0; i < names.length; i++) {
        HashMap column = new HashMap();
        column.put("COLUMN_NAME", names[i]);
        column.put("COLUMN_TYPE", "char");
        titles.add(column);
    }
    log.put("TITLE", titles);
    log.put("VALUE", "select A.LOG_DATETIME, A.USER_ID, C.LOG_TYPE_DESC, A.LOG_IP from TAP_C_SYS_LOG A, TAP_C_SYS_LOG_TYPE C"
            + " where A.LOG_TYPE_ID = C.LOG_TYPE_ID order by A.LOG_DATETIME desc");
    request.setAttribute("log", log);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>系统日志</title>
<px:skin/>
</head>
<body>
<p><a href="index.jsp">示例</a></p>
<px:entitydisplaysql name="log" type="recordset" title="系统日志" paging="true" countperpage="10"/>
<px:exportexcelsql name="log" title="系统日志"/>
</body>
</html>

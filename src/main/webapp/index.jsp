<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.pribedex.ui.tags.BlockTreeElement" %>
<%@ taglib uri="/WEB-INF/pribedex.tld" prefix="px" %>
<%!
    /** a TITLE entry of a result map */
    static HashMap column(String name, String type) {
        HashMap column = new HashMap();
        column.put("COLUMN_NAME", name);
        column.put("COLUMN_TYPE", type);
        return column;
    }
%>
<%
    // Sample data, put where the tags read it. TITLE holds the columns, VALUE the rows.
    HashMap customers = new HashMap();
    HashMap nameColumn = column("客户", "char");
    nameColumn.put("HAS_HREF", "1");
    nameColumn.put("HREF_URL", request.getContextPath() + "/index.jsp");
    HashMap param = new HashMap();
    param.put("PARAM_NAME", "customer");
    param.put("PARAM_COLUMN", "0");
    nameColumn.put("HREF_PARAM", Arrays.asList(new Object[] {param}));
    customers.put("TITLE", Arrays.asList(new Object[] {nameColumn, column("城市", "char"), column("余额", "money")}));
    List rows = new ArrayList();
    String[] cities = {"北京", "上海", "广州", "深圳"};
    for (int i = 1; i <= 12; i++) {
        rows.add(new ArrayList(Arrays.asList(new String[] {"客户" + i, cities[i % 4], String.valueOf(i * 104321)})));
    }
    customers.put("VALUE", rows);
    request.setAttribute("customers", customers);

    HashMap sales = new HashMap();
    sales.put("TITLE", Arrays.asList(new Object[] {column("月份", "char"), column("收入", "numeric"), column("支出", "numeric")}));
    sales.put("VALUE", Arrays.asList(new Object[] {
        Arrays.asList(new String[] {"1月", "120", "80"}), Arrays.asList(new String[] {"2月", "150", "95"}),
        Arrays.asList(new String[] {"3月", "170", "110"}), Arrays.asList(new String[] {"4月", "140", "120"})}));
    request.setAttribute("sales", sales);

    List context = new ArrayList();
    String[][] atoms = {{"机构", "总行"}, {"日期", "2026-12"}, {"币种", "人民币"}};
    for (int i = 0; i < atoms.length; i++) {
        HashMap atom = new HashMap();
        atom.put("ATOM_NAME", atoms[i][0]);
        atom.put("ATOM_VALUE", atoms[i][1]);
        context.add(atom);
    }
    request.setAttribute("context", context);

    // who downloads: the Excel export writes a download row (type 05) to the system log
    HashMap logInfo = new HashMap();
    logInfo.put("USER_ID", "demo");
    logInfo.put("ROLE_ID", "guest");
    logInfo.put("APP_ID", "1");
    logInfo.put("MODULE_ID", "customers");
    logInfo.put("IP_ADDRESS", request.getRemoteAddr());
    request.setAttribute("logInfo", logInfo);

    BlockTreeElement root = new BlockTreeElement("总行");
    String[][] branches = {{"北京分行", "海淀支行", "朝阳支行"}, {"上海分行", "浦东支行"}, {"广州分行"}};
    for (int i = 0; i < branches.length; i++) {
        BlockTreeElement branch = new BlockTreeElement(branches[i][0]);
        for (int j = 1; j < branches[i].length; j++) {
            branch.addChild(new BlockTreeElement(branches[i][j]));
        }
        root.addChild(branch);
    }
    root.getChild(0).setSelected(true);
    request.setAttribute("branches", root);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>示例</title>
<px:skin includeScript="true"/>
</head>
<body>
<p><a href="syslog.jsp">系统日志</a></p>

<px:tablist selected="0" width="100%">
  <px:tabitem onclick="showTab" width="100">客户</px:tabitem>
  <px:tabitem onclick="showTab" width="100">机构</px:tabitem>
  <px:tabcontent>
    <px:entitycontext name="context" countperrow="3"/>
    <px:entitydisplay name="customers" type="recordset" title="客户余额" paging="true" countperpage="5"/>
    <px:exportexcel name="customers" context="context" title="客户余额" logName="logInfo"/>
  </px:tabcontent>
</px:tablist>

<h3>机构</h3>
<px:xtree text="总行" iconPath="">
  <px:xtreenode id="bj" text="北京分行" action="index.jsp"/>
  <px:xtreenode id="sh" text="上海分行" action="index.jsp"/>
</px:xtree>
<px:blocktree requestkey="branches" style="vertical" expandable="true" onclick="selectBranch"/>

<h3>收支</h3>
<px:table requestkey="sales" name="salesTable"/>
<px:table requestkey="sales" name="salesOrdered" order="true" width="300"/>
<px:fcchartex chartid="salesChart" requestkey="sales" charttype="bar" caption="月度收支"
    columnnames="收入,支出" titlecolumnname="月份" serienames="收入,支出" width="500" height="300"/>
<px:cwchart chartId="cwSales" chartWidth="500" chartHeight="300" chartProducerId="sales"
    chartTitleStyle="titleBar" showLegend="true" legendAnchor="south"/>
</body>
</html>

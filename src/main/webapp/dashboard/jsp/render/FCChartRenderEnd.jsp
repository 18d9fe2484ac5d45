<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.pribedex.dashboard.ui.chart.fusionchart.FCCategoryChartProducer" %><%--
  Renders the chart that FCChartTag describes: a title bar, then the chart for the Flash chart
  renderer with the producer's data XML. The renderer files (dashboard/charts/*.swf) are a host
  that is not rebuilt here. Without a producer nothing is written.
--%><%
String producerId = (String) request.getAttribute("chartProducerId");
FCCategoryChartProducer producer = producerId == null ? null : (FCCategoryChartProducer) request.getAttribute(producerId);
if (producer != null) {
    String caption = producer.getChart().getCaption() == null ? "" : producer.getChart().getCaption();
    String renderer;
    switch (producer.getChart().getChartType()) {
    case 1: renderer = "MSLine"; break;
    case 2: renderer = "MSColumn2D"; break;
    case 20: renderer = "StackedColumn2D"; break;
    case 101: renderer = "MSCombiDY2D"; break;
    case 102: renderer = "MSColumn3DLineDY"; break;
    default: renderer = "Pie2D";
    }
    String swf = request.getContextPath() + "/dashboard/charts/" + renderer + ".swf";
    String dataXML = java.net.URLEncoder.encode(producer.getXML(), "UTF-8").replace("+", "%20");
%>
<table cellspacing="0" cellpadding="0" border="0">
<%@ include file="/WEB-INF/jspf/ChartTitleBar.jspf" %>
<tr><td><embed id="<%=request.getAttribute("chartId")%>" src="<%=swf%>" type="application/x-shockwave-flash"
  width="<%=request.getAttribute("chartWidth")%>" height="<%=request.getAttribute("chartHeight")%>"
  flashvars="chartWidth=<%=request.getAttribute("chartWidth")%>&amp;chartHeight=<%=request.getAttribute("chartHeight")%>&amp;dataXML=<%=dataXML%>"/></td></tr>
</table>
<% } %>

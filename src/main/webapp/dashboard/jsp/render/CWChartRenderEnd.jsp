<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%--
  STAND-IN: the chart image of a CW chart comes from a chart-image renderer that can not be had
  here. This page writes the frame from CWChartTag's attributes, with a plain box of chartWidth x
  chartHeight that names the chart id, its producer attribute and the legend settings in place of
  the image.
--%><%
String caption = "";
%>
<table cellspacing="0" cellpadding="0" border="0">
<%@ include file="/WEB-INF/jspf/ChartTitleBar.jspf" %>
<tr><td><div id="<%=request.getAttribute("chartId")%>" style="width:<%=request.getAttribute("chartWidth")%>px;height:<%=request.getAttribute("chartHeight")%>px;border:1px solid #999999;">
chart <%=request.getAttribute("chartId")%>, producer <%=request.getAttribute("chartProducerId")%>,
legend <%=request.getAttribute("showLegend")%> <%=request.getAttribute("legendAnchor")%>
</div></td></tr>
</table>

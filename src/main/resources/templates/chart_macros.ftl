<#-- shared parts of the chart templates; names and values are escaped for XML -->
<#macro categories>
<categories><#list chart.categoryNames as name><category label="${(name!"")?xml}"<#if chart.categoryTips??> toolText="${(chart.categoryTips[name?index]!"")?xml}"</#if>/></#list></categories>
</#macro>
<#-- one dataset per data row; with axis, series i goes on axisTypes[i], further series on the last type -->
<#macro datasets axis=false>
<#list chart.datas as row>
<dataset seriesName="${((chart.serieNames![])[row?index]!"")?xml}"<#if axis> parentYAxis="${chart.axisTypes[[row?index, chart.axisTypes?size - 1]?min]}"</#if>><#list row as value><set value="${(value!"")?xml}"/></#list></dataset>
</#list>
</#macro>

<#-- pie: one set per category, its value from the first data row -->
<chart caption="${(chart.caption!"")?xml}">
<#list chart.categoryNames as name><set label="${(name!"")?xml}" value="${(chart.datas[0][name?index]!"")?xml}"/></#list>
</chart>

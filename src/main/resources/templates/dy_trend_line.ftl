<#import "chart_macros.ftl" as m>
<chart caption="${(chart.caption!"")?xml}" pYAxisName="${(chart.axisNameY!"")?xml}" sYAxisName="${(chart.axisNameYS!"")?xml}">
<@m.categories/>
<@m.datasets axis=true/>
</chart>

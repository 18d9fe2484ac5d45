<#import "chart_macros.ftl" as m>
<chart caption="${(chart.caption!"")?xml}">
<@m.categories/>
<@m.datasets/>
</chart>

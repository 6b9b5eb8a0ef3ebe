// Stands in for MPAndroidChart's LineData: the line data sets of a LineChart.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) : ChartData<LineDataSet>(mutableListOf(*dataSets))

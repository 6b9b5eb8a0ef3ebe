// Stands in for MPAndroidChart's Highlight: the selected entry, by its x, y and data set.
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float, val dataSetIndex: Int) {
    fun equalTo(h: Highlight?): Boolean =
        h != null && h.dataSetIndex == dataSetIndex && h.x == x && h.y == y
}

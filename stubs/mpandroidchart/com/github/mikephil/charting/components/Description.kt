// Stands in for MPAndroidChart's Description: a text written in the chart's lower right corner.
package com.github.mikephil.charting.components

class Description : ComponentBase() {
    var text: String = "Description Label"
}

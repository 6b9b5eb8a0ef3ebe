// Stands in for MPAndroidChart's Entry (com.github.mikephil.charting.data.Entry): one point, x and y.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float)

// Stands in for MPAndroidChart's BarEntry: one bar at x with height y.
package com.github.mikephil.charting.data

class BarEntry(x: Float, y: Float) : Entry(x, y)

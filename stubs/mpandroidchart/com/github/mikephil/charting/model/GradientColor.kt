// Stands in for MPAndroidChart's GradientColor: a bar fill running from startColor (bottom) to
// endColor (top).
package com.github.mikephil.charting.model

class GradientColor(var startColor: Int, var endColor: Int)

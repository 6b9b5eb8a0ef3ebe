/*
 * Holds one selectable option: its index, symbol, drawing bounds and selected flag.
 */
package com.project.appcustomcomponent

import android.graphics.RectF

class ChoiceBox constructor(val index:Int ,var symbol:Char,val rect: RectF = RectF(), var selected:Boolean=false)

/*
 * Named slide directions, plus none, that the fragment-swap helpers accept.
 */
package com.base.util

enum class StyleAnimation { SLIDE_FROM_RIGHT, SLIDE_FROM_LEFT, SLIDE_FROM_BOTTOM,SLIDE_NONE }

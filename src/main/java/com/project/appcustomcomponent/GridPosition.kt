/*
 * Immutable grid coordinate that can be used as a hash key, since equals and hashCode both use
 * left and top.
 */
package com.project.appcustomcomponent

internal class GridPosition(val left: Int, val top: Int) {

    override fun equals(o: Any?): Boolean {
        if (o is GridPosition) {
            return o.top == top && o.left == left
        }
        return super.equals(o)
    }

    override fun toString(): String {
        return "left: " + left + " -- Top: " + top
    }

    /**
     * Example: left 2, top 5 hashes to 2*31+5 = 67.
     */
    override fun hashCode(): Int {
        return left * 31 + top
    }
}

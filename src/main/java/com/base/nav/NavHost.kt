/*
 * Contract that lets ActivityDelegate fetch and attach an activity's NavController.
 */
package com.base.nav

interface NavHost {
    fun getNavController(): NavController
    fun onNavSelected(index: Int)
}

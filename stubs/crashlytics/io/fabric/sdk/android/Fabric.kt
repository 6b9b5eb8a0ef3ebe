// Stands in for Fabric (io.fabric.sdk.android), the loader of the Crashlytics crash-reporting
// service; not served by Maven Central. It starts the kits it is given once per process; nothing
// is sent anywhere.
package io.fabric.sdk.android

import android.content.Context

/**
 * A part of Fabric that Fabric.with starts.
 */
abstract class Kit {
    abstract fun onStart(context: Context)
}

class Fabric private constructor(val kits: List<Kit>) {

    companion object {
        private var singleton: Fabric? = null

        /**
         * Starts the kits on the first call; later calls (each launch of the splash screen) keep
         * the running instance.
         */
        @JvmStatic
        fun with(context: Context, vararg kits: Kit): Fabric {
            singleton?.let { return it }
            val fabric = Fabric(kits.toList())
            singleton = fabric
            kits.forEach { it.onStart(context.applicationContext ?: context) }
            return fabric
        }
    }
}

/*
 * Keeps one weak reference to a Context, so get gives null before set is called or after that
 * Context is collected.
 */
package org.soldavel.elevators

import android.content.Context
import java.lang.ref.WeakReference

object AppContext {        //for access to context from everywhere!!!!

    private var value: WeakReference<Context>? = null

    fun set(context: Context) {

        value = WeakReference(context)
    }

    internal fun get() : Context? = value?.get()
}

/*
 * View model that stores itself through Pref under its runtime class name, so each subclass has
 * its own key.
 */
package com.cyvezo.tzclb.model

import com.android.base.helper.Pref

open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {
     open fun rememberSelf(): Pref.Rememberable {
        return Pref.remember(this)
    }

    override fun rememberKey(): String {
        return javaClass.name
    }
}

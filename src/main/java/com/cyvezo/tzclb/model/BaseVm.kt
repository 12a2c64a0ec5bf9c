/*
 * Base for view models whose toString renders the instance as JSON through gson.
 */
package com.cyvezo.tzclb.model

import com.android.base.helper.gson
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {

    override fun toString(): String {
        return gson().toJson(this)
    }

    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }
}

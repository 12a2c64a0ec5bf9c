/*
 * One shared Gson instance, and a Kotlin findView extension that casts the found view to the
 * caller's type.
 */
package com.android.base.helper

import android.view.View
import androidx.annotation.IdRes
import com.google.gson.Gson

private val GSON = Gson()

/** 共用的 Gson */
fun gson(): Gson = GSON

/** 同 ViewHelper.findView */
@Suppress("UNCHECKED_CAST")
fun <T : View?> View.findView(@IdRes id: Int): T = ViewHelper.findView<View>(this, id) as T

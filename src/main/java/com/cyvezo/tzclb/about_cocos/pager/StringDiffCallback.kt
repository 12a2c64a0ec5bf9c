/*
 * Reports every pair of strings as different items with different contents, so DiffUtil never
 * matches an old entry to a new one.
 */
package com.cyvezo.tzclb.about_cocos.pager

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return false
    }
}

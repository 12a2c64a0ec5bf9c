/*
 * Shows up to three avatar images from a list of apprentice records, using slots from a fixed
 * layout. The init block inflates R.layout.layout_income_avatars into this frame and keeps its
 * three image views. setDatas then hides the slots the list does not reach and loads each
 * available image into its matching slot through ImageLoader.
 */
package com.cyvezo.tzclb.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.glide.ImageLoader
import com.android.base.helper.ViewHelper
import com.android.base.util.CollectionUtils
import com.android.base.view.RadiusImageView
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.remote.model.VmApprenticeIndex

class IncomeFriendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var avatar1: RadiusImageView
    private lateinit var avatar2: RadiusImageView
    private lateinit var avatar3: RadiusImageView
    private lateinit var avatarsView: View

    init {
        avatarsView = ViewHelper.inflate(R.layout.layout_income_avatars, this)
        avatar1 = avatarsView.findViewById(R.id.ri_img_1)
        avatar2 = avatarsView.findViewById(R.id.ri_img_2)
        avatar3 = avatarsView.findViewById(R.id.ri_img_3)
    }

    /**
     * Only the first three entries are used. A null entry or a null prenticeImg leaves its slot as
     * it was. Slots past the end of the list are hidden, so a shorter list shows no earlier avatars.
     */
    fun setDatas(prenticeList: MutableList<VmApprenticeIndex?>) {
        // With two entries, drop(2) leaves only avatar3, so only the third slot is hidden. An
        // empty list hides all three slots.
        listOf(avatar1, avatar2, avatar3).drop(prenticeList.size).forEach { ViewHelper.hide(it) }
        if (CollectionUtils.isNotEmpty(prenticeList)) {
            val prenticeCount = prenticeList.size - 1
            // prenticeCount is the last index, and the break stops the loop after index 2. Five
            // entries therefore visit only indices 0, 1 and 2.
            for (i in 0..prenticeCount) {
                if (i > 2) break

                val data = prenticeList[i]
                if (data?.prenticeImg != null) {
                    // Each branch repeats the same show-and-load steps for its own slot, so any
                    // change to loading must be made in all three branches.
                    when (i) {
                        0 -> {
                            // Showing the slot first makes a slot hidden by an earlier, shorter
                            // list visible again.
                            ViewHelper.show(avatar1)
                            // If the load fails, the launcher icon is shown.
                            ImageLoader.with(context)
                                .load(data.prenticeImg)
                                .error(R.mipmap.ic_launcher)
                                .into(avatar1)
                        }

                        1 -> {
                            ViewHelper.show(avatar2)
                            ImageLoader.with(context)
                                .load(data.prenticeImg)
                                .error(R.mipmap.ic_launcher)
                                .into(avatar2)
                        }

                        2 -> {
                            ViewHelper.show(avatar3)
                            ImageLoader.with(context)
                                .load(data.prenticeImg)
                                .error(R.mipmap.ic_launcher)
                                .into(avatar3)
                        }
                    }
                }
            }
        }
    }

}

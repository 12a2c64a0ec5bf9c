/*
 * Shows a warning dialog whose text from the layout gets part of it recoloured red. Tapping the
 * sure view closes the dialog and then notifies the callback. Create it through newInstance and
 * call setCallback before it is shown. An instance rebuilt from saved state dismisses itself.
 */
package com.cyvezo.tzclb.popup

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.base.helper.SpannableHelper
import com.android.base.util.SureCallback
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseDialogFragment

class WarningDialogFragment : BaseDialogFragment() {

    /**
     * Kept only in this field and never in the arguments, so a rebuilt instance has none.
     */
    private var callback: SureCallback? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.warning_dialog_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Do not show again after being restored from saved state
        if (savedInstanceState != null) {
            dismiss()
        }
        val tvSure = findView(R.id.tv_sure) as TextView
        tvSure.setOnClickListener { v -> onSureClick(v) }

        val tvContent = findView(R.id.tv_content) as TextView;
        val contentStr = tvContent.text.toString();
        // Highlight characters 21 to 33 of the content in red
        tvContent.text = SpannableHelper.of(contentStr).color(
            Color.parseColor("#FF0000"), 21, 33
        ).build();

    }

    private fun onSureClick(view: View) {
        // Dismissal starts before the callback runs, so the callback sees the dialog already
        // closing.
        dismiss()
        callback?.onSure()
    }

    fun setCallback(call: SureCallback?) {
        this.callback = call
    }

    companion object Factory {
        fun newInstance(): WarningDialogFragment {
            val args = Bundle()
            val fragment = WarningDialogFragment()
            // The bundle is empty because the dialog takes no parameters.
            fragment.arguments = args
            return fragment
        }
    }

    override fun shouldSetDialogLayout(): Boolean {
        return true
    }

    /**
     * Taps outside the dialog do not close it.
     */
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }
}

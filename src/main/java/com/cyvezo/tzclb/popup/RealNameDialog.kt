/*
 * Shows a real-name verification dialog that a tap outside does not close. It collects a name and
 * an ID number, checks them locally, and sends them to UserApi.matchIdCard. Two text watchers keep
 * the clear buttons and the submit button's selected state in step with the fields, and the name
 * watcher strips unwanted characters as the user types. A successful reply sets a local preference
 * flag and closes the dialog. A failed reply disables the submit button until a 16-second
 * PushCountdownTimer turns it back on, and that timer is cancelled when the view is destroyed.
 */
package com.cyvezo.tzclb.popup

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.helper.RxUtil
import com.android.base.helper.SpannableHelper
import com.android.base.helper.TimeUtils
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseDialogFragment
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.remote.model.VmPushCardResult
import com.cyvezo.tzclb.idcard.IdCardParser
import com.cyvezo.tzclb.idcard.IdCardValidator
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * 实名认证弹窗
 */
class RealNameDialog : BaseDialogFragment() {
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun shouldSetDialogLayout(): Boolean {
        return true
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.dialog_real_name
    }

    companion object {
        private var nonChinesePattern = "[^\u4e00-\u9fa5]"

        fun getNameFilterPattern(): String {
            return nonChinesePattern
        }

        fun newInstance(): RealNameDialog {
            val args = Bundle()
            val fragment = RealNameDialog()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * These are fields rather than locals so the two text watchers can reach them through their
     * dialog reference to show or hide them.
     */
    private var clearNameButton: ImageView? = null
    private var clearIdButton: ImageView? = null

    /**
     * Counts down 16 seconds in one-second ticks and writes the remaining time into the submit
     * button. It restores the button when done; a null view turns both callbacks into no-ops.
     */
    class PushCountdownTimer(private val tvBtPush: TextView?) :
        CountDownTimer(16 * 1000L, 1000) {
        /**
         * millisUntilFinished starts near 16000 and drops by about 1000 per tick;
         * TimeUtils.formatMillis turns it into the label shown in place of the submit text.
         */
        override fun onTick(millisUntilFinished: Long) {
            val time: String = TimeUtils.formatMillis(millisUntilFinished)
            tvBtPush?.setText(time)
        }

        /**
         * Restores the label, selected look and enabled flag that the failure branch of
         * requestRealName cleared, so the user can submit again.
         */
        override fun onFinish() {
            // 在这里进行文本框内容改变的操作
            if (tvBtPush != null) {
                tvBtPush.text = "提交"
                //点击状态
                tvBtPush.isSelected = true
                tvBtPush.isEnabled = true
            }

        }
    }


    /**
     * The submit click runs its checks in order: name present, ID present, isValid18Digit, then
     * age. The first check that fails stops there with a toast.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
        val tvHint = findView(R.id.tv_hint) as TextView
        val tvErrorName = findView(R.id.tv_error_name) as TextView
        val tvErrorId = findView(R.id.tv_error_id) as TextView
        val etName = findView(R.id.et_name) as EditText
        val etId = findView(R.id.et_id) as EditText
        val tvBtPush = findView(R.id.tv_bt_push) as TextView
        clearNameButton = findView(R.id.clear_name_button) as ImageView
        clearIdButton = findView(R.id.clear_id_button) as ImageView

        // The visible-password variation keeps the typed ID readable on a text keyboard, so
        // letters as well as digits can be entered.
        etId.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        //设置提示
        val content: String = "根据国家要求，游戏用户应进行实名认证我们将不存储您的个人信息！"
        // Both phrases are located with indexOf. For example, 国家要求 starts at index 2, giving the
        // span 2 to 6, and 不存储 starts at 21, giving 21 to 24.
        tvHint.setText(
            SpannableHelper.create(content)
                .setColor(
                    Color.parseColor("#FF1515"),
                    content.indexOf("国家要求"),
                    content.indexOf("国家要求") + 4
                )
                .setColor(
                    Color.parseColor("#FF1515"),
                    content.indexOf("不存储"),
                    content.indexOf("不存储") + 3
                )
                .build()
        )


        // Binding must come after clearNameButton and clearIdButton are assigned above, because
        // the click handlers and watchers use those fields.
        this.bindListeners(etName, etId, tvBtPush, tvErrorName, tvErrorId)
        // The name is checked before the ID, so when both are blank only the name error and its
        // toast appear.
        tvBtPush.setOnClickListener(View.OnClickListener { view: View? ->
            if (!TextUtils.isEmpty(
                    etName.getText()
                        .toString().trim { it <= ' ' })
            ) {
                if (TextUtils.isEmpty(
                        etId.getText()
                            .toString().trim { it <= ' ' })
                ) {
                    tvErrorId.visibility = View.VISIBLE
                    ToastUtils.show("请填写身份证号码")
                } else {
                    val idCard = etId.getText()
                        .toString().trim { it <= ' ' }
                    val uName = etName.getText()
                        .toString().trim { it <= ' ' }
                    val validator = IdCardValidator()
                    val validate18IdCard = validator.isValid18Digit(
                        idCard
                    )
                    // An ID that fails isValid18Digit gets a toast and no network call.
                    if (validate18IdCard) {
                        //判断是否为未成年人
                        val idCardParser = IdCardParser(idCard)
                        // The age comes from IdCardParser reading the ID string; an age of 17, for
                        // example, takes the early return below, so no request is sent.
                        val age: Int = idCardParser.age
                        if (age < 18) {
                            ToastUtils.show("未成年用户限制使用～")
                            return@OnClickListener
                        }

                      // disposables comes from the base class; if it is null, the request is
                      // skipped and no toast follows.
                      disposables?.let {
                          requestRealName(tvBtPush, it,idCard,uName)
                      }
                    } else {
                        ToastUtils.show("证件号码有误，未完成实名认证")
                    }
                }
            } else {
                tvErrorName.visibility = View.VISIBLE
                ToastUtils.show("请填写姓名")
            }
        })
    }

    /**
     * Shows a loading toast and calls matchIdCard with the trimmed ID and name. It holds the reply
     * one extra second, then handles it on the scheduler set by RxUtil.schedulerHelper.
     */
    private fun requestRealName(
        tvBtPush: TextView,
        disposable: CompositeDisposable,
        idCard: String,
        uName: String
    ) {
        ToastUtils.showLoading("实名认证中请稍等~")
        UserApi.instance.matchIdCard(idCard, uName)
            .delay(1L, TimeUnit.SECONDS) // 延迟1s发送
            .compose(RxUtil.schedulerHelper())
            .subscribe(object : BaseObserver<VmPushCardResult?>(disposable) {
                public override fun onSuccess(vmPushCardResult: VmPushCardResult?) {
                    Logger.log("当前结果===" + vmPushCardResult + "==" + Thread.currentThread().getName())
                    // A null result leaves the dialog and the button unchanged.
                    if (vmPushCardResult != null) {
                        if (!TextUtils.isEmpty(vmPushCardResult.getMessage())) {
                            ToastUtils.showMessage(vmPushCardResult.getMessage())
                        }
                        // The has_id_success flag in Pref is the local record of a finished
                        // verification; the dialog closes right after writing it.
                        if (vmPushCardResult.isSuccess()) {
                            //本地标记已经实名
                            Pref.edit().putBoolean("has_id_success", true).apply()

                            this@RealNameDialog.dismiss()
                        } else {
                            // Disabling here blocks repeat submissions until
                            // PushCountdownTimer.onFinish re-enables the button.
                            tvBtPush.setEnabled(false)
                            tvBtPush.setSelected(false)
                            startCountdown(tvBtPush)
                        }
                    }
                }
            })
    }

    private var countDownTimer: CountDownTimer? = null
    private fun startCountdown(tvBtPush: TextView) {
        // Cancelling the old timer first keeps two timers from writing into the same button text.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = PushCountdownTimer(tvBtPush)
        countDownTimer?.start()
    }

    private fun bindListeners(
        etName: EditText,
        etId: EditText,
        tvBtPush: TextView,
        tvErrorName: TextView,
        tvErrorId: TextView
    ) {
        // Clearing only empties the field; the resulting text change then hides the clear button
        // through the matching watcher.
        clearNameButton?.setOnClickListener { v: View?
            ->
            clearName(etName, v)
        }
        clearIdButton?.setOnClickListener { v: View?
            ->
            clearId(etId, v)
        }

        // Each watcher gets both fields, so either one can recompute the submit button's selected
        // state from the current contents of both.
        etName.addTextChangedListener(
            NameTextWatcher(
                tvErrorName,
                this,
                etName,
                etId,
                tvBtPush
            )
        )

        etId.addTextChangedListener(
            IdTextWatcher(
                tvErrorId,
                this,
                etName,
                etId,
                tvBtPush
            )
        )
    }

    private fun clearName(etName: EditText, view: View?) {
        etName.setText("")
    }

    private fun clearId(etId: EditText, view: View?) {
        etId.setText("")
    }

    /**
     * Cancels any running countdown so PushCountdownTimer does not write into the button after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 在销毁视图时取消倒计时
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Watches the name field. onTextChanged updates the error text, the clear button and the
     * submit selected state, and afterTextChanged filters the text.
     */
    private class NameTextWatcher(
        tvErrorName: TextView,
        dialog: RealNameDialog,
        etName: EditText,
        etId: EditText,
        btPush: TextView
    ) : TextWatcher {
        private val tvErrorName: TextView
        private val dialog: RealNameDialog
        private val etName: EditText
        private val etId: EditText
        private val tvBtPush: TextView
        private var previousText: CharSequence? = null

        init {
            this.tvErrorName = tvErrorName
            this.dialog = dialog
            this.etName = etName
            this.etId = etId
            this.tvBtPush = btPush
        }

        /**
         * Selected means both trimmed fields are non-empty. It only changes the button's look,
         * because the click handler re-checks every field itself.
         */
        public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //存在字符串，隐藏错误信息，显示清空按钮
            if (s.toString().length > 0) {
                tvErrorName.setVisibility(View.INVISIBLE)
                ViewHelper.show(dialog.clearNameButton)
            } else {
                //无内容时隐藏清空按钮
                ViewHelper.hide(dialog.clearNameButton)
            }
            val strName = etName.getText().toString().trim { it <= ' ' }
            val strId = etId.getText().toString().trim { it <= ' ' }
            tvBtPush.setSelected(strName.length > 0 && strId.length > 0)
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            previousText = s
        }

        /**
         * Example: typing 张a gives an original of 张a and a filtered text of 张, so the Editable is
         * replaced with 张. A trailing space is trimmed before the comparison, so 张 followed by a
         * space compares equal and stays in the field.
         */
        override fun afterTextChanged(s: Editable) {
            val originalText = s.toString().trim { it <= ' ' }
            var modifiedText = originalText
            // The first pass drops characters outside the nonChinesePattern range; the second pass
            // drops the characters listed in sensitiveWordsPattern.
            modifiedText = dialog.stripPattern(getNameFilterPattern(), modifiedText)
            // 过滤偏旁部首
            val sensitiveWordsPattern =
                "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]"
            modifiedText = dialog.stripPattern(sensitiveWordsPattern, modifiedText)
            if (!TextUtils.equals(originalText, modifiedText)) {
                // The watcher is removed while replace runs so the edit does not trigger
                // afterTextChanged on itself again; it is added back right after.
                etName.removeTextChangedListener(this)
                s.replace(0, s.length, modifiedText.trim { it <= ' ' })
                etName.addTextChangedListener(this)
            }
        }
    }

    /**
     * Compiles the regex on each call and deletes every match in str.
     */
    fun stripPattern(regex: String, str: String): String {
        return Regex(regex).replace(str, "")
    }

    /**
     * Applies the same visibility and selected-state logic as NameTextWatcher to the ID field,
     * without filtering the typed text.
     */
    private class IdTextWatcher(
        tvErrorId: TextView,
        dialog: RealNameDialog,
        etName: EditText,
        etId: EditText,
        btPush: TextView
    ) :
        TextWatcher {
        private val tvErrorId: TextView
        private val dialog: RealNameDialog
        private val etName: EditText
        private val etId: EditText
        private val tvBtPush: TextView

        init {
            this.tvErrorId = tvErrorId
            this.dialog = dialog
            this.etName = etName
            this.etId = etId
            this.tvBtPush = btPush
        }

        public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //存在字符串，隐藏错误信息，显示清空按钮
            if (s.toString().length > 0) {
                tvErrorId.visibility = View.INVISIBLE
                ViewHelper.show(dialog.clearIdButton)
            } else {
                //无内容时隐藏清空按钮
                ViewHelper.hide(dialog.clearIdButton)
            }
            val strName = etName.getText().toString().trim { it <= ' ' }
            val strId = etId.getText().toString().trim { it <= ' ' }
            tvBtPush.setSelected(strName.length > 0 && strId.length > 0)
        }

        /**
         * Left empty because this watcher needs only onTextChanged.
         */
        public override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        public override fun afterTextChanged(s: Editable) {
        }
    }
}

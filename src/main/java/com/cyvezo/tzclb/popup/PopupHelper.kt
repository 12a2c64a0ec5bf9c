/*
 * Builds and shows the app's popups through ConfirmCallback. Each public method calls
 * ConfirmCallback.create with a layout, sets config and gravity, finds views and wires listeners
 * inside setContentBinder, and then calls show(activity). The binder receives the popup, its
 * content view and a CompositeDisposable, and any request started from a popup subscribes with
 * that disposable. The invite flow chains three steps: showInviteCodePopup checks the code,
 * queryMasterInfo fetches the inviter and opens buildBindMasterPopup, and that popup's button
 * calls subscribeBindInvite, which dismisses both popups on success. The upgrade popups pass a
 * PopupViews of the popup, progress bar and button back to the caller so it can drive the download
 * display.
 */
package com.cyvezo.tzclb.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.base.application.BaseApp
import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.helper.SpannableHelper
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.android.base.net.exception.ApiException
import com.android.base.util.Action
import com.android.base.util.ResultCallback
import com.android.base.util.StringUtils
import com.bumptech.glide.Glide
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.pager.SplashActivity
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.api.InviteRepository
import com.cyvezo.tzclb.reflect.ActivityStack
import com.cyvezo.tzclb.reflect.RegexChecker
import com.cyvezo.tzclb.remote.model.VmBindMaster
import com.cyvezo.tzclb.remote.model.VmMasterInfo
import com.cyvezo.tzclb.views.dialogfragment.model.PopConfig
import com.cyvezo.tzclb.views.view.ShapeProgressBar
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import io.reactivex.disposables.CompositeDisposable

object PopupHelper {

    /**
     * 在 anchor view 下方显示弹窗
     *
     * @param anchor         基准 View
     * @param popupLayoutRes 弹窗内容布局
     * @param onContent      回调，可设置内容，参数：窗口 + 内容 view
     */
    fun attachPopupBelow(
        activity: Activity,
        anchor: View?,
        @LayoutRes popupLayoutRes: Int,
        onContent: ((popup: ConfirmCallback, content: View, disposable: CompositeDisposable) -> Unit)?
    ) {
        // A null anchor shows nothing. post defers the work to the anchor's message queue, so that
        // when this is called before layout, the height and window position read in showPopupBelow
        // are not still zero.
        anchor?.let { view ->
            view.post { showPopupBelow(view, activity, popupLayoutRes, onContent) }
        }
    }

    private fun showPopupBelow(
        anchor: View,
        activity: Activity,
        popupLayoutRes: Int,
        onContent: ((popup: ConfirmCallback, content: View, disposable: CompositeDisposable) -> Unit)?
    ) {
        // Worked example: an anchor whose top is at window y 300 and whose height is 120 gives a
        // top margin of 420. The inflated content then starts at the anchor's bottom edge, in
        // window coordinates.
        val anchorLoc = IntArray(2)
        anchor.getLocationInWindow(anchorLoc)
        val anchorHeight = anchor.height
        val anchorY = anchorLoc[1]
        // The shell layout holds a ViewStub, and the caller's layout is inflated into it, so every
        // popup shown below an anchor shares the same shell and the bottom animation style.
        ConfirmCallback.create(R.layout.overlay_apply_code)
            .setContentBinder { popup, view, disposable ->
                val viewStub = ViewHelper.findView<ViewStub>(view, R.id.cvPopup)
                viewStub.layoutResource = popupLayoutRes
                val popView = viewStub.inflate()
                // The cast requires the stub's parent to supply MarginLayoutParams; any other
                // params type throws ClassCastException here.
                val cl = popView.layoutParams as ViewGroup.MarginLayoutParams
                cl.setMargins(0, anchorY + anchorHeight, 0, 0)
                popView.requestLayout()
                // onContent receives the inflated caller layout, not the shell, and it runs after
                // positioning. It can fill in views, but if it changes the top margin it overrides
                // the anchor offset.
                onContent?.invoke(popup, popView, disposable)
            }
            .setAnimStyle(R.style.ConfirmAnimStyleBottom)
            .show(activity)

    }

    /**
     * 在 anchor view 下方显示弹窗
     *
     * @param anchor anchor
     */
    fun showEmptyPopup(activity: Activity, anchor: View?) {
        // The content callback is empty, so layout_popup_empty is shown exactly as inflated.
        attachPopupBelow(
            activity,
            anchor,
            R.layout.layout_popup_empty
        ) { popup, view, _ -> }
    }

    @SuppressLint("StringFormatInvalid")
    fun showAgreementPopup(activity: Activity, listener: AgreementListener, onClickCall: Action) {
        // content1 formats the app name into first_content2 for the hint line. content3 is the
        // body text that buildAgreementSpan scans for the two bracketed titles.
        val appName: String = AppStrategy.strategy().appChiName()
        val content1: String = activity.getString(R.string.first_content2, appName)
        val content3: String = activity.getString(R.string.first_content3)
        val agreementDialog = ConfirmCallback.create(R.layout.empty_agreement_dialog)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setGravity(Gravity.NO_GRAVITY)
        // Whether this dialog is cancelable depends on ChannelUtil.isUiStatusOff(). It is
        // cancelable only when that returns false.
        agreementDialog.setConfig(
            PopConfig.Builder().setCancelable(!ChannelUtil.isUiStatusOff()).setTitle("温馨提示").build()
        )
            .setOnConfirm { data -> dismissAndRun(onClickCall, data) }
            .setContentBinder { popup, view, _ ->
                val ivIcon = view.findViewById<View>(R.id.ivIcon)
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                val tvOk = view.findViewById<View>(R.id.tvAgree)
                val tvNoAgree =
                    view.findViewById<TextView>(R.id.tvNoAgree)
                val tvContentHint =
                    view.findViewById<TextView>(R.id.tvContentHint)
                tvContentHint.text = content1
                val noAgreeText = BaseApp.instance().getString(R.string.pop_common_dis_agree)
                tvNoAgree.text =
                    SpannableHelper.create(noAgreeText)
                        .applyStyle(0, noAgreeText.length)
                        .build()
                tvContentHint.text = content1
                tvOk.visibility = View.VISIBLE
                tvNoAgree.visibility = View.VISIBLE
                tvContent.isClickable = true
                // LinkMovementMethod is what delivers taps to the ClickableSpans. Without it, the
                // agreement titles are drawn in colour but do not respond to taps.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                val ssb = buildAgreementSpan(content3, listener)
                tvContent.text = ssb
                // Agreeing dismisses the popup first and then runs onClickCall, the same order
                // dismissAndRun uses on the setOnConfirm path.
                tvOk.setOnClickListener {
                    popup.dismiss()
                    onClickCall.execute()
                }
                // Declining finishes the host activity rather than only dismissing the dialog.
                tvNoAgree.setOnClickListener l@{ activity.finish() }
            }.show(activity)
    }

    /**
     * Confirm handler: it dismisses the popup that setOnConfirm passes in, and only after that
     * call does it run the action.
     */
    private fun dismissAndRun(onClickCall: Action, data: ConfirmCallback) {
        ConfirmCallback.dismiss(data)
        onClickCall.execute()
    }

    /**
     * Both title markers must appear in content. Example: for "请阅读《用户协议》和《隐私政策》", the user span
     * covers 3 to 9 and the privacy span covers 10 to 16, since each marker is 6 characters long.
     */
    private fun buildAgreementSpan(content: String, listener: AgreementListener): SpannableString {
        val user = "《用户协议》"
        val privacy = "《隐私政策》"
        val mContent = SpannableString(content)
        // indexOf finds only the first occurrence. For a missing marker it returns -1, and setSpan
        // rejects the negative range.
        val start = content.indexOf(user)
        mContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onUserAgreementClick()
            }

            // Overrides drawing so that the link uses a fixed opaque ARGB colour in fake bold,
            // without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(Color.parseColor("#FFFF4739"))
                ds.setFakeBoldText(true)
                ds.setUnderlineText(false)
            }
        }, start, start + user.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val start2 = content.indexOf(privacy)
        mContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onPrivacyClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(Color.parseColor("#FFFF4739"))
                ds.setFakeBoldText(true)
                ds.setUnderlineText(false)
            }
        }, start2, start2 + privacy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return mContent
    }

    /**
     * Callbacks for the two clickable titles. buildAgreementSpan calls one of them per tap, and
     * neither call dismisses the dialog.
     */
    interface AgreementListener {
        fun onUserAgreementClick()
        fun onPrivacyClick()
    }

    @SuppressLint("SetTextI18n")
    fun showConfirmPopup(activity: Activity, call: Action?) {
        // A cancelable dialog. Close and cancel only dismiss it, while tvOk dismisses it and then
        // runs call when call is non-null.
        ConfirmCallback.create(R.layout.pop_bind_phone)
            .setConfig(PopConfig.Builder().setCancelable(true).build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { popup, view, _ ->
                view.findViewById<View>(R.id.img_close).setOnClickListener { v: View? ->
                    popup.dismiss()
                }
                val tv_ok = view.findViewById<View>(R.id.tvOk)
                tv_ok.setOnClickListener {
                    popup.dismiss()
                    call?.execute()
                }
                val tv_cancel = view.findViewById<View>(R.id.tvCancel)
                tv_cancel?.setOnClickListener { popup.dismiss() }
                // The safe calls allow for views missing from the layout. Setting a listener here
                // replaces the one attached to img_close above.
                val img_close: View? = view.findViewById<View>(R.id.img_close)
                img_close?.setOnClickListener { popup.dismiss() }
            }.show(activity)
    }

    /**
     * Not cancelable, so only the three buttons close this popup. Both cancel and the close icon
     * call no, and its Int result is ignored.
     */
    fun showPrivacyPopup(
        activity: Activity,
        ok: () -> Unit,
        no: () -> Int,
        user: () -> Unit,
        privacy: () -> Unit
    ) {
        ConfirmCallback.create(R.layout.pop_privacy)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { popup, view, _ ->
                val privacyView = view.findViewById<TextView>(R.id.privacy)
                val userAgreement = view.findViewById<TextView>(R.id.userAgreement)
                privacyView.setOnClickListener { privacy?.let { it() } }
                userAgreement.setOnClickListener {
                    user?.let { it() }
                }

                view.findViewById<View>(R.id.tvOk).setOnClickListener {
                    // ok runs before dismiss, so it executes while the popup is still showing.
                    ok?.let { it() }
                    popup.dismiss()
                }
                view.findViewById<View>(R.id.tvCancel).setOnClickListener {
                    no?.let { it() }
                    popup.dismiss()
                }
                view.findViewById<View>(R.id.iv_close).setOnClickListener {
                    no?.let { it() }
                    popup.dismiss()
                }
            }.show(activity)
    }

    /**
     * 登录过期提示弹窗
     */
    fun showLoginExpiredPopup(mActivity: Activity, call: Action) {
        // A non-cancelable popup with a fixed message. The only exit is btnConfirm, which
        // dismisses the popup and then runs call.
        ConfirmCallback.create(R.layout.overlay_token_exception)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setGravity(Gravity.NO_GRAVITY).setContentBinder { overlay, view, _ ->
                val button = ViewHelper.findView<View>(view, R.id.btnConfirm)
                val tvContent = ViewHelper.findView<TextView>(view, R.id.tvContent)
                tvContent.text = "登录已过期，请重新登录！"
                button.setOnClickListener {
                    ConfirmCallback.dismiss(overlay)
                    call.execute()
                }
            }.show(mActivity)
    }

    /**
     * One listener serves tvOk, tvCancel and tvClose and branches on the clicked id. Only tvOk
     * does more than dismiss.
     */
    fun showLogoutPopup(activity: Activity) {
        ConfirmCallback.create(R.layout.overlay_logout)
            .setGravity(Gravity.NO_GRAVITY)
            .setConfig(PopConfig.Builder().setCancelable(false).setShowTitle(false).build())
            .setContentBinder { popup, view, _ ->
                val onClick = View.OnClickListener { v ->
                    if (v?.id == R.id.tvOk) {
                        // The steps run in order: the popup is dismissed and App.logout runs
                        // before the activity stack is finished and SplashActivity is started from
                        // the activity passed in.
                        ConfirmCallback.dismiss(popup)
                        App.logout()
                        ActivityStack.finishNonNull()
                        SplashActivity.start(activity)
                    } else {
                        ConfirmCallback.dismiss(popup)
                    }
                }
                view.findViewById<View>(R.id.tvOk).setOnClickListener(onClick)
                view.findViewById<View>(R.id.tvCancel).setOnClickListener(onClick)
                view.findViewById<View>(R.id.tvClose).setOnClickListener(onClick)
            }.show(activity)
    }

    /**
     * Same layout and listener shape as showLogoutPopup, but here tvOk runs the caller's action
     * instead of logging out.
     */
    fun showOptionPopup(activity: Activity, call: Action) {
        ConfirmCallback.create(R.layout.overlay_logout)
            .setGravity(Gravity.NO_GRAVITY)
            .setConfig(PopConfig.Builder().setCancelable(false).setShowTitle(false).build())
            .setContentBinder { popup, view, _ ->
                val onClick = View.OnClickListener { v ->
                    if (v?.id == R.id.tvOk) {
                        ConfirmCallback.dismiss(popup)
                        call.execute()
                    } else {
                        ConfirmCallback.dismiss(popup)
                    }
                }
                view.findViewById<View>(R.id.tvOk).setOnClickListener(onClick)
                view.findViewById<View>(R.id.tvCancel).setOnClickListener(onClick)
                view.findViewById<View>(R.id.tvClose).setOnClickListener(onClick)
            }.show(activity)
    }

    /**
     * 填写邀请码
     */
    fun showInviteCodePopup(
        activity: Activity,
        call: Action?
    ): ConfirmCallback {
        // Returns the result of show, so callers keep a handle to the invite popup.
        return ConfirmCallback.create(R.layout.overlay_invitation)
            .setConfig(PopConfig.Builder().setTitle("你的邀请人").build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { invitePopup, view, disposable ->
                val vBtn = view.findViewById<View>(R.id.dialog_et_invite_code_btn_confirm)
                val vInviteCode = view.findViewById<EditText>(R.id.mDialogInviteInput)
                // Only afterTextChanged acts. The button is selected and enabled exactly when the
                // input is non-empty, so clearing the field disables it again. Before the first
                // edit, the button keeps the state set in the layout.
                vInviteCode.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        vBtn.isSelected = s.toString().isNotEmpty()
                        vBtn.isEnabled = s.toString().isNotEmpty()
                    }
                })
                vBtn.setOnClickListener {
                    // RegexChecker gates the request. A code that fails it only shows a toast, and
                    // the popup stays open. When call is null, a code that passes does nothing.
                    if (RegexChecker.matches(vInviteCode.text.toString())) {
                        if (call != null) {
                            // invitePopup is the invite-code popup. It is passed along so that it can be
                            // dismissed once binding succeeds.
                            queryMasterInfo(
                                activity,
                                vInviteCode.text.toString(),
                                invitePopup,
                                call,
                                disposable
                            )
                        }
                    } else {
                        ToastUtils.show("请输入有效的验证码~")
                    }
                }
            }.show(activity)
    }

    /**
     * Fetches the inviter for code. It subscribes with the invite popup's disposable, not with a
     * disposable of its own.
     */
    private fun queryMasterInfo(
        activity: Activity,
        code: String,
        invitePopup: ConfirmCallback,
        call: Action,
        disposable: CompositeDisposable
    ) {
        InviteRepository.getMasterInfo(code)
            .subscribe(object : BaseObserver<VmMasterInfo>(disposable) {
                override fun onSuccess(vmMasterInfo: VmMasterInfo?) {
                    // An inviter counts as found when the response is non-null and has a nickname
                    // or a photo URL. An empty nickname with a photo URL still opens the bind
                    // popup, while both empty shows the toast.
                    if (vmMasterInfo != null &&
                        (!StringUtils.isEmpty(vmMasterInfo.nickName) ||
                                !StringUtils.isEmpty(vmMasterInfo.photoUrl))
                    ) {
                        buildBindMasterPopup(activity, vmMasterInfo, code, invitePopup, call)
                    } else {
                        ToastUtils.show("请输入有效的邀请码~")
                    }
                }
            })
    }

    /**
     * 绑定邀请人页面
     */
    @SuppressLint("SetTextI18n")
    private fun buildBindMasterPopup(
        activity: Activity,
        vmMasterInfo: VmMasterInfo,
        code: String,
        invitePopup: ConfirmCallback,
        call: Action
    ): ConfirmCallback {
        // The button roles: tvOk only dismisses this bind popup and leaves the invite popup open,
        // while tvCancel starts the bind request with this popup's own disposable.
        return ConfirmCallback.create(R.layout.activity_my_master)
            .setConfig(PopConfig.Builder().setTitle("绑定邀请人").build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { bindPopup, view, disposable ->
                val vMyMasterName: TextView = view.findViewById(R.id.dialog_tv_name)
                val vTitle: TextView = view.findViewById(R.id.textView)
                val vMyMasterLevel: TextView = view.findViewById(R.id.dialog_tv_lv)
                val vMyMasterHead: ImageView = view.findViewById(R.id.dialog_iv_head)
                val vMyMasterButton: TextView = view.findViewById(R.id.tvCancel)
                val btn = view.findViewById<TextView>(R.id.tvOk)
                vTitle.text = "绑定邀请人"
                btn.setOnClickListener { ConfirmCallback.dismiss(bindPopup) }
                vMyMasterButton.setOnClickListener {
                    subscribeBindInvite(invitePopup, bindPopup, code, call, disposable)
                }
                vMyMasterName.text = vmMasterInfo.nickName
                // The level field is hidden, and Glide loads the avatar from photoUrl with a
                // request tied to the activity.
                vMyMasterLevel.visibility = View.GONE
                Glide.with(activity).load(vmMasterInfo.photoUrl).into(vMyMasterHead)
            }.show(activity)
    }

    /**
     * 强制升级Dialog弹窗.
     *
     * @param desc    升级内容.
     * @param version 升级版本.
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun showForceUpgradePopup(
        activity: Activity,
        desc: String?,
        version: String?,
        ok: ResultCallback<PopupViews?>,
        no: Action?
    ) {
        // Not cancelable. The close icon is hidden and cancel is made INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        val upgrade = ConfirmCallback.create(R.layout.force_upgrade)
        upgrade.setConfig(PopConfig.Builder().setCancelable(false).build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { popup, view, disposable ->
                val vDesc: TextView = view.findViewById(R.id.upgradeDesc)
                val tvTitleVersion: TextView = view.findViewById(R.id.tvTitleVersion)
                val tvCancel: TextView = view.findViewById(R.id.tvCancel)
                val closeView: View = view.findViewById(R.id.img_close)
                closeView.visibility = View.GONE
                val text = tvCancel.text.toString()
                tvCancel.text = SpannableHelper.create(text)
                    .applyStyle(0, text.length).build()
                tvCancel.visibility = View.INVISIBLE
                val progressBar: ShapeProgressBar = view.findViewById(R.id.pb_update_pb)
                val progressContainer: View =
                    view.findViewById(R.id.ll_progress_container)
                tvTitleVersion.text = version
                vDesc.text = desc
                val vBtn = view.findViewById<TextView>(R.id.tvOk)
                val marginLayoutParams = vBtn.layoutParams as ViewGroup.MarginLayoutParams
                // The button's top margin is set to 215dp before the first layout here, whereas
                // the suggested-upgrade popup sets it only once an update starts.
                marginLayoutParams.topMargin = ViewHelper.dpToPx(215)
                val listener = View.OnClickListener { v ->
                    val id = v.id
                    if (id == R.id.tvOk) {
                        // tvOk reveals the progress container and relabels the button before
                        // handing the views to the caller.
                        progressContainer.visibility = View.VISIBLE
                        vBtn.text = "正在更新"
                        // The caller receives upgrade, the created popup, together with the
                        // progress bar and button, so it can show download progress.
                        ok.back(PopupViews(upgrade, progressBar, vBtn))
                    } else if (id == R.id.img_close) {
                        // The close branch passes the same views but does not reveal the progress
                        // container.
                        ok.back(PopupViews(upgrade, progressBar, vBtn))
                    }
                }
                vBtn.setOnClickListener(listener)
                closeView.setOnClickListener(listener)
                // The page entry is recorded each time the content is bound.
                EventTracker.trackPageEntered("强制升级")
            }.show(activity)
    }

    /**
     * 建议升级Dialog弹窗.
     *
     * @param desc    升级内容.
     * @param version 升级版本.
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun showSuggestUpgradePopup(
        activity: Activity,
        desc: String?,
        version: String?,
        ok: ResultCallback<PopupViews?>,
        no: Action
    ) {
        // Same layout as the forced upgrade, but cancelable, and cancel and close stay visible
        // until an update starts.
        val upgrade = ConfirmCallback.create(R.layout.force_upgrade)
        upgrade.setConfig(PopConfig.Builder().setCancelable(true).build())
            .setGravity(Gravity.NO_GRAVITY)
            .setContentBinder { popup, view, _ ->
                val vDesc: TextView = view.findViewById(R.id.upgradeDesc)
                val tvTitleVersion: TextView = view.findViewById(R.id.tvTitleVersion)
                val exit: TextView = view.findViewById(R.id.tvCancel)
                val closeView: View = view.findViewById(R.id.img_close)
                val text = exit.text.toString()
                exit.text = SpannableHelper.create(text).applyStyle(0, text.length).build()
                val progressBar: ShapeProgressBar = view.findViewById(R.id.pb_update_pb)
                val vBtn = view.findViewById<TextView>(R.id.tvOk)
                val progressContainer: View =
                    view.findViewById(R.id.ll_progress_container)
                tvTitleVersion.text = version
                vDesc.text = desc
                val listener = View.OnClickListener { v: View ->
                    when (v.id) {
                        R.id.tvOk -> {
                            // Hiding exit also serves as the flag that the cancel branch below
                            // checks to tell whether an update has started.
                            exit.visibility = View.GONE
                            progressContainer.visibility = View.VISIBLE
                            val marginLayoutParams =
                                vBtn.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParams.topMargin = ViewHelper.dpToPx(215)
                            vBtn.text = "正在更新"
                            ok.back(PopupViews(upgrade, progressBar, vBtn))
                        }

                        R.id.tvCancel, R.id.img_close -> {
                            // Once tvOk has hidden exit, cancel and close do nothing. Before that,
                            // they run no, dismiss the popup and record the click, in that order.
                            if (exit.visibility != View.GONE) {
                                no.execute()
                                ConfirmCallback.dismiss(popup)
                                EventTracker.trackClick("建议升级", "取消")
                            }
                        }

                        else -> {}
                    }
                }
                exit.setOnClickListener(listener)
                closeView.setOnClickListener(listener)
                vBtn.setOnClickListener(listener)
                // The root view gets the listener too. Its id matches no branch, so taps on it
                // fall into the empty else.
                view.setOnClickListener(listener)
                EventTracker.trackPageEntered("建议升级")
            }.show(activity)
    }

    /**
     * Called from the bind popup with both popups, so that a successful bind can close the whole
     * invite flow.
     */
    internal fun subscribeBindInvite(
        invitePopup: ConfirmCallback,
        bindPopup: ConfirmCallback,
        code: String,
        call: Action?,
        disposable: CompositeDisposable
    ) {
        InviteRepository.bindInvite(code)
            .subscribe(object : BaseObserver<VmBindMaster>(disposable) {
                override fun onSuccess(b: VmBindMaster?) {
                    // The safe call treats a null response the same as isSuccess false, which
                    // shows the invalid-code toast.
                    if (b?.isSuccess == true) {
                        // The returned amount is saved under invite_amount before the popups
                        // close. apply() writes to disk asynchronously.
                        Pref.edit().putInt("invite_amount", b.amount).apply()
                        invitePopup.dismiss()
                        bindPopup.dismiss()
                        ToastUtils.show("绑定邀请人成功~")
                        if (call != null) {
                            call.execute()
                        }
                    } else {
                        ToastUtils.show("请输入有效的邀请码~")
                    }
                }

                override fun onFailure(apiException: ApiException) {
                    super.onFailure(apiException)
                    // After the base handling, the exception's displayMessage is shown when it is
                    // present. A null message adds no toast here.
                    apiException.displayMessage?.let { ToastUtils.show(it) }
                }
            })
    }

}

/*
 * Shows a fixed list of test actions as buttons and runs the one tapped. These cover popups,
 * update checks, sharing and a video ad. initView submits menuItems to PopAdapter, which builds
 * one bold Button per label. A tap sends the row position back through the listener set in
 * initView, and handleMenuClick branches on that position. Row positions match the array indexes,
 * so the labels and the when branches must stay in the same order. OutlineDecoration strokes a box
 * behind each visible row, and start opens the screen.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.base.util.Callback
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.ad.callback.AdEventReporter
import com.cyvezo.tzclb.ad.display.VideoAd
import com.cyvezo.tzclb.ad.style.AdConfig
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import com.cyvezo.tzclb.launch.AgreementUrls
import com.cyvezo.tzclb.launch.ShareHelper
import com.cyvezo.tzclb.popup.PopupHelper
import com.cyvezo.tzclb.reflect.UrlOpener
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmVersion
import com.cyvezo.tzclb.support_tech.browser.BrowserActivity
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.views.dialogfragment.model.PopConfig

class PopTestActivity : BaseAdaptActivity() {

    private var recyclerView: RecyclerView? = null

    /**
     * The index of each label is the value handleMenuClick receives: the seventh entry, at index
     * 6, runs the invite-binding popup. Entries marked as removed still take up an index, so the
     * entries after them keep their numbers.
     */
    private val menuItems = arrayOf(
            "权限弹窗",
            "邀请页说明弹窗",
            "注销账号",
            "重新登录接口",
            "退出登陆",
            "填写邀请码",
            "绑定师傅",
            "拜师奖励-已经移除",
            "强制更新",
            "普通更新",
            "微信分享",
            "邀请规则-已经移除",
            "网络错误",
            "激励视频"
    )

    /**
     * The layout must contain recycler_view for initView to find. If recyclerView comes back null,
     * the ?. calls skip the decoration, layout manager and adapter.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_pop_test
    }

    override fun initView() {
        val adapter = PopAdapter(StringDiffCallback())
        recyclerView = findView(R.id.recycler_view)
        ViewHelper.setup(recyclerView)
        recyclerView?.addItemDecoration(OutlineDecoration())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        adapter.submitList(menuItems.toList())
        // Attaching the listener after submitList still works because a tap reads clickListener
        // when it happens, not when the row is bound.
        adapter.setClickListener {
            handleMenuClick(it)
        }
    }

    /**
     * A null position, or a position with no branch, matches nothing in the when and does nothing.
     */
    private fun handleMenuClick(it: Int?) {
        when (it) {
            0 -> { //权限弹窗
                // Both listener methods open an agreement page in BrowserActivity and log a click
                // under the same first-open prompt category. The trailing lambda is empty.
                PopupHelper.showAgreementPopup(this, object : PopupHelper.AgreementListener {
                    override fun onPrivacyClick() {
                        BrowserActivity.launch(this@PopTestActivity, AgreementUrls.getPrivacyUrl())
                        EventTracker.trackClick("首次打开提示", "隐私协议")
                    }

                    override fun onUserAgreementClick() {
                        BrowserActivity.launch(this@PopTestActivity, AgreementUrls.getAgreementUrl())
                        EventTracker.trackClick("首次打开提示", "用户协议")
                    }
                }, {
                })
            }
            1 -> { //邀请页说明弹窗
                PopupHelper.showLogoutPopup(this)
            }
            2 -> { //注销账号
                // openConfigUrl runs only from inside the lambda given to the confirm popup.
                PopupHelper.showConfirmPopup(this) {
                    openConfigUrl()
                }
            }
            3 -> { //重新登录接口
                PopupHelper.showLoginExpiredPopup(this) {
                }
            }
            4 -> { //退出登陆
                PopupHelper.showLogoutPopup(this)
            }
            5 -> { //填写邀请码
                PopupHelper.showInviteCodePopup(this, null)
            }
            6 -> { //绑定师傅
                // Builds the popup from popup_invite_code with a title config and style 0. It
                // supplies InviteBinder, whose signature takes the popup, its view and a
                // CompositeDisposable. withActivity is the last call in the chain.
                ConfirmCallback.create(R.layout.popup_invite_code)
                        .withConfig(PopConfig.Builder().setTitle("绑定邀请人").build())
                        .withStyle(0)
                        .withShowCall(InviteBinder)
                        .withActivity(this)
            }
            7 -> { //拜师奖励
            }
            8 -> { //强制更新
                VmVersion.getInstance().checkUpdate(this)
            }
            9 -> { //普通更新
                VmVersion.getInstance().showSuggestedUpdate(this)
            }
            10 -> { //微信分享
                ShareHelper.requestShareUrl(this, "wechat", "share_invite_bg.png", 0)
            }
            11 -> { //邀请规则
                Logger.d("meltezo", "NoUsed")
            }
            13 -> { //激励视频
                Logger.d("meltezo", "测试广告")
                // Every callback here only shows a toast, except the empty show callback, so the
                // ad flow gives visible feedback. The reporter shows the ecpm, skip shows the
                // value passed to back, and errors show their argument. The lambda given to show
                // toasts "loading".
                VideoAd.create(this, "测试广告", 0, object : AdEventReporter {
                    override fun report(ecpm: Int, adid: Int, sdkVersion: String?, hid: String?) {
                        ToastUtils.showLong("videoComplete $ecpm")
                    }
                }, AdConfig.interstitialCode)
                        .setSkipCallback(object : Callback<Int> {
                            override fun back(ecpm: Int) {
                                ToastUtils.showLong("skip ${ecpm}")
                            }
                        })
                        .setAdShowCallback {

                        }
                        .setErrorCallback {
                            ToastUtils.show("error: $it")
                        }
                        .setTimeIllegalCallback {
                            ToastUtils.show("time illegal")
                        }
                        .show(true, "正在加载视频…") {
                            ToastUtils.show("loading")
                        }
            }
        }
    }

    private fun openConfigUrl() {
        // Nothing happens when qqAndroidKey is null. Otherwise its value goes to UrlOpener as the
        // URL to open.
        VmConf.getInstance().qqAndroidKey?.let { url ->
            UrlOpener.openUrl(this, url)
        }
    }

    /**
     * This is an inner class so it can read the activity's resources and use the activity as the
     * Context for the dp-to-pixel stroke width.
     */
    private inner class OutlineDecoration: RecyclerView.ItemDecoration() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            paint.color = resources.getColor(R.color.color_dddddd)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = ViewHelper.dp2px(this@PopTestActivity, 2).toFloat()
        }

        /**
         * onDraw runs before the children are drawn, so each outline lies beneath its row. Each
         * rectangle spans the parent's full width and runs from the child's top to its bottom.
         * Only children currently laid out are outlined.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val count = parent.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val view = parent.getChildAt(i)
                    c.drawRect(0F, view.top.toFloat(), parent.width.toFloat(), view.bottom.toFloat(), paint)
                }
            }
        }
    }

    /**
     * With StringDiffCallback every item compares as different. Any later submitList would
     * therefore rebind all rows rather than keep matched ones.
     */
    private inner class PopAdapter(callback: DiffUtil.ItemCallback<String>)
        : ListAdapter<String, ButtonHolder>(callback) {

        private var clickListener: Callback<Int>? = null

        fun setClickListener(call: Callback<Int>) {
            clickListener = call
        }

        /**
         * Each holder is a Button built in code, not inflated, and ButtonHolder relies on this
         * when it casts itemView. The 10 dp top margin leaves a gap between rows, so their
         * outlines stay apart.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
            val button = Button(this@PopTestActivity)
            button.setPadding(ViewHelper.dp2px(this@PopTestActivity, 10), ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10), ViewHelper.dp2px(this@PopTestActivity, 10))
            button.textSize = 18f
            button.setBackgroundColor(Color.WHITE)
            button.paint.isFakeBoldText = true
            button.gravity = Gravity.CENTER

            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = ViewHelper.dp2px(this@PopTestActivity, 10)
            button.layoutParams = params
            return ButtonHolder(button)
        }

        /**
         * position is fixed when the row is bound and sent unchanged on tap. For example, tapping
         * the row bound at 8 sends 8, which handleMenuClick maps to VmVersion.checkUpdate.
         */
        override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
            holder.button.text = getItem(position)
            holder.button.setOnClickListener {
                notifyItemClick(this, position, it)
            }
        }

        /**
         * If no listener has been set, the tap is ignored.
         */
        private fun notifyItemClick(adapter: PopAdapter, position: Int, view: View) {
            adapter.clickListener?.back(position)
        }

    }

    private inner class ButtonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds only because onCreateViewHolder always creates a Button.
         */
        val button: Button = itemView as Button
    }

    companion object {
        /**
         * Starts the screen with an Intent that carries no extras or flags.
         */
        fun start(context: Context) {
            val starter = Intent(context, PopTestActivity::class.java)
            context.startActivity(starter)
        }
    }

}

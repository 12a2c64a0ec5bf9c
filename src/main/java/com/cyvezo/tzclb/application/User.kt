/*
 * Holds the logged-in user's identity and profile and persists it as one remembered object through
 * Pref, keyed by the class name. getInstance restores the saved copy or builds a fresh one, which
 * starts out restricted. Login data enters through updateLoginInfo, which also saves. The with and
 * update setters only change memory until save or rememberSelf is called. The show methods push
 * the current fields into the given views and return this for chaining.
 */
package com.cyvezo.tzclb.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.base.helper.Pref
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.launch.AdImageLoader
import com.tencent.bugly.crashreport.CrashReport

import java.util.Locale

class User private constructor() : Pref.Rememberable {
    var userId: String? = null
        private set
    private var nickName: String? = null
    var accessKey: String? = null
        private set
    var mobile: String? = null
        private set
    var isNewUser = false
        private set

    private var createTime: Long = 0
    var photoUrl: String? = null // 用作头像显示
    var wxCode: String? = null
        private set
    var isRestricted: Boolean = false // 是否是限制用户
        private set


    init {
        // A user built fresh is treated as restricted until updateLoginInfo sets the flag.
        isRestricted = true
    }

    fun updateLoginInfo(
        accessKey: String,
        mobile: String?,
        avatarUrl: String?,
        nickName: String?,
        createTime: Long,
        isRestricted: Boolean
    ) {
        // userId is the second '_'-separated part of the key, so "k_1024_x" gives "1024"; a key
        // without '_' throws ArrayIndexOutOfBoundsException.
        this.userId = accessKey.split("_".toRegex()).toTypedArray()[1]

        this.nickName = nickName
        this.mobile = mobile
        this.photoUrl = avatarUrl
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted
        if (StringUtils.isNotEmpty(userId)) {
            CrashReport.setUserId(userId)
        }
        // Only this method saves by itself; every other setter needs save() afterwards for the
        // change to be stored.
        Pref.remember(this)
    }

    fun withAccessKey(accessKey: String): User {
        this.accessKey = accessKey
        // An empty key leaves userId unchanged; a non-empty key without '_' throws as in
        // updateLoginInfo.
        if (StringUtils.isNotEmpty(accessKey)) {
            this.userId = accessKey.split("_".toRegex()).toTypedArray()[1]
        }
        return this
    }

    fun setAccessKey(accessKey: String) = withAccessKey(accessKey)

    fun save() = rememberSelf()

    fun nickname() = nickName

    fun updatePhotoUrl(photoUrl: String?): User {
        this.photoUrl = photoUrl
        return this
    }

    fun logout() {
        clearFields()
        Pref.forget(this)
    }

    // 仅清除内存中的字段
    fun clearFields() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
    }

    fun withWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    fun withNewUser(newUser: Boolean): User {
        isNewUser = newUser
        return this
    }

    fun updateNickName(nickName: String?): User {
        this.nickName = nickName
        return this
    }

    // 显示在UI上的名字,昵称优先,无昵称时显示id
    fun getDisplayName(): String? {
        return if (StringUtils.isNotEmpty(nickName)) {
            nickName
        } else {
            userId
        }
    }

    fun showAccount(vId: TextView): User {
        if (vId.visibility == View.GONE) {
            vId.visibility = View.VISIBLE
        }
        // Shows userId as the invite code; a null userId is formatted as the text "null".
        vId.text = String.format(Locale.CHINA, "邀请码: %s", userId)
        return this
    }

    fun showNickName(vNickname: TextView): User {
        vNickname.text = nickName

        return this
    }

    fun showAvatar(vAvatar: ImageView): User {
        if (StringUtils.isNotEmpty(photoUrl)) {
            AdImageLoader.loadImage(vAvatar.context, photoUrl, vAvatar, false)
        }
        return this
    }

    fun rememberSelf(): Pref.Rememberable {
        return Pref.remember(this)
    }

    override val prefKey: String
        get() = javaClass.name


    companion object {
        @JvmStatic
        fun getInstance(): User {
            var user = Pref.restore(User::class.java)
            // With nothing stored, a new User is returned unsaved and restricted.
            if (user == null) {
                user = User()
            }
            return user
        }
    }
}

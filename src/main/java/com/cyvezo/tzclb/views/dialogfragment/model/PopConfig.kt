/*
 * Holds popup settings, built through Builder and passed across processes as a Parcelable. Writing
 * and reading the parcel must use the same field order: title, cancelable byte, subtitle,
 * showTitle byte.
 */
package com.cyvezo.tzclb.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig : Parcelable {
    /**
     * Never null. The Builder defaults it to an empty string, and the parcel constructor makes it
     * non-null through toString().
     */
    private var title: String
    private var cancelable = true
    private var subtitle:String? = null
    private var showTitle = true

    fun isCancelable() = cancelable

    /**
     * Reads the fields in the same order writeToParcel writes them; a byte of 0 means false, and
     * any other value means true.
     */
    protected constructor(`in`: Parcel) {
        title = `in`.readString().toString()
        cancelable = `in`.readByte().toInt() != 0
        subtitle = `in`.readString()
        showTitle = `in`.readByte().toInt() != 0
    }

    /**
     * Copies the Builder's values once. Later changes to the Builder don't reach a PopConfig that
     * has already been built.
     */
    private constructor(builder: Builder) {
        title = builder.getTitle()
        cancelable = builder.isCancelable
        subtitle = builder.subtitle
        showTitle = builder.isShowTitle
    }

    fun isShowTitle() = showTitle

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are stored as single bytes, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeByte((if (cancelable) 1 else 0).toByte())
        dest.writeString(subtitle)
        dest.writeByte((if (showTitle) 1 else 0).toByte())
    }

    /**
     * Unset values keep their defaults: an empty title, cancelable true, a null subtitle and
     * showTitle true.
     */
    class Builder {
        fun getTitle(): String {
            return mTitle
        }

        private var mTitle: String = ""
        private var mCancelable = true
        private var mSubtitle:String? = null
        private var mShowTitle = true

        val isCancelable: Boolean
            get() = mCancelable
        val subtitle: String?
            get() = mSubtitle
        val isShowTitle: Boolean
            get() = mShowTitle

        fun setTitle(value: String): Builder {
            mTitle = value
            return this
        }

        fun setCancelable(value: Boolean): Builder {
            mCancelable = value
            return this
        }

        fun setShowTitle(showTitle: Boolean): Builder {
            mShowTitle = showTitle
            return this
        }

        fun build(): PopConfig {
            return PopConfig(this)
        }
    }

    /**
     * Named CREATOR so that Android finds the static CREATOR field it needs to rebuild a PopConfig
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PopConfig> {
        override fun createFromParcel(parcel: Parcel): PopConfig {
            return PopConfig(parcel)
        }

        /**
         * Returns an array of nulls of the size asked for, which Android fills when it reads
         * arrays of PopConfig.
         */
        override fun newArray(size: Int): Array<PopConfig?> {
            return arrayOfNulls(size)
        }
    }
}

package com.cyvezo.tzclb.ad.callback

abstract class AdActionCallback {
    abstract fun onAction()

    abstract fun onDismiss()
}

/*
 * Listener with separate hooks for an ad action and its dismissal.
 */
package com.cyvezo.tzclb.ad.callback

interface AdActionCallback {
    fun onAction()

    fun onDismiss()
}

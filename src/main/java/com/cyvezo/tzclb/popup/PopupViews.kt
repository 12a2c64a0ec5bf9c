/*
 * Groups a confirm callback with an optional progress bar and button, either of which may be null.
 */
package com.cyvezo.tzclb.popup

import android.view.View
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import com.cyvezo.tzclb.views.view.ShapeProgressBar

class PopupViews(val popup: ConfirmCallback, val progressBar: ShapeProgressBar?, val button: View?)

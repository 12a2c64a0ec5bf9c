/*
 * Declares screen actions for permission prompts, splash display, and navigation to login or game.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

interface ISplashView {
    fun showPermissionHit()

    fun applyForPermission(isMustApply: Boolean)

    fun showSplash(isFirst: Boolean)

    fun goLogin(showWelcome: Boolean)

    fun goMainGame()
}

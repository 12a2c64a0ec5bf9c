/*
 * Screen callbacks the presenter uses for loading and navigation.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

interface LoginView {
    fun showLoading()
    fun hideLoading()
    fun goMain()

}

/*
 * Marker interface with no members, held optionally by LoginManager.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

interface LoginListener

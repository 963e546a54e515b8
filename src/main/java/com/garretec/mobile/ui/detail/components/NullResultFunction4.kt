package com.garretec.mobile.ui.detail.components

/** 对任意输入都返回 null */
object NullResultFunction4 : Function1<Any?, Any?> { override fun invoke(value: Any?): Any? = null }

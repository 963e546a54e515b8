/*
 * Base for the module's screens: onCreate registers the activity in the shared StackHolder stack,
 * inflates the layout from getLayoutId, runs setupWindow, and only then calls initData. Subclasses
 * can rely on that order, since views exist when setupWindow runs and window state is ready before
 * initData. Both finish and onDestroy remove the activity from the stack.
 */
package com.ss.android.melrevan.activity

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ss.android.melrevan.base.StackHolder
import display.StatusBarUtils

abstract class MelreVanBaseActivity : Activity() {
    var contentView: ViewGroup? = null
    var isLandscape = false
    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    override fun finish() {
        super.finish()
        // Removal here and in onDestroy means an activity leaves the stack whether it finishes
        // itself or the system destroys it.
        StackHolder.stackLazy.value.remove(this)
    }

    open fun setupWindow() {
        val sdkInt = Build.VERSION.SDK_INT
        val window = window
        // 设置状态栏透明化
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // 内容延伸到状态栏下，状态栏使用深色图标
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val orientation = resources.displayMetrics
        // Landscape is inferred from the current pixel size rather than the configuration, so a
        // square screen counts as portrait.
        isLandscape = orientation.widthPixels > orientation.heightPixels
        // contentView becomes the root view of the inflated layout, and stays null when the
        // content frame is empty or its first child is not a ViewGroup.
        window.decorView.findViewById<ViewGroup>(android.R.id.content)
            ?.takeIf { it.childCount > 0 }
            ?.let { contentView = it.getChildAt(0) as? ViewGroup }
        // 横屏适配
        if (isLandscape && sdkInt >= 28) {
            val attrs = window.attributes
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attrs
        }

        StatusBarUtils.applyWindowInsets(this, contentView, !isLandscape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StackHolder.stackLazy.value.add(this)
        setContentView(getLayoutId())
        setupWindow()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        StackHolder.stackLazy.value.remove(this)
    }
}

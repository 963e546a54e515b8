/*
 * Inflates a loading view and wraps it in a non-cancelable dialog, holding the context only
 * weakly. The init block picks the layout from loadingType, and only the non-standard layout binds
 * the logo, message and brand container views. For type "1" those views stay null, so updateLayout
 * has nothing to resize. dismiss closes the dialog only while the context is a live Activity.
 */
package com.ss.android.melrevan.views

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garretec.mobile.R
import java.lang.ref.WeakReference

class LoadingHelper(context: Context?, loadingType: String?) {
    val contextRef: WeakReference<Context>
    var logoView: ImageView? = null
    var messageView: TextView? = null
    var subMessageView: TextView? = null
    var dialog: LoadingDialog? = null
    var layout: LinearLayout? = null

    init {
        contextRef = WeakReference(context)
        // With a null context no view or dialog is built, so dialog stays null and later calls
        // find nothing to act on.
        if (context != null) {
            // "1" selects the standard layout, which has no brand views
            var layoutId = R.layout.melrevan_loading_view_layout
            if (loadingType == "1") {
                layoutId = R.layout.melrevan_loading_view_std_layout
            }
            val loadingView = LayoutInflater.from(context).inflate(layoutId, null)
            if (loadingType != "1") {
                layout = loadingView.findViewById(R.id.ll_dy_brand_loading)
                messageView = loadingView.findViewById(R.id.dy_brand_loading_message)
                subMessageView = loadingView.findViewById(R.id.dy_brand_loading_sub_message)
                logoView = loadingView.findViewById(R.id.dy_brand_loading_iv_logo)
            }
            val loadingDialog = LoadingDialog(context, R.style.Dy_Pay_Dialog_Without_Layer)
            loadingDialog.contentView = loadingView
            loadingDialog.setContentView(loadingView)
            loadingDialog.setOnKeyListener(BackKeyListener())
            loadingDialog.setCancelable(false)
            dialog = loadingDialog
        }
    }

    fun updateLayout(isStandard: Boolean) {
        val context = contextRef.get()
        if (context != null) {
            // Sizes are in dp, converted by applyDimension with unit 1 (dip); e.g. at density 2.0
            // the 32dp standard icon becomes 64px and the 52dp one 104px.
            val iconSize = if (isStandard) 32f else 52f
            val topPadding = if (isStandard) 24f else 20f
            logoView?.let { imageView ->
                val params = imageView.layoutParams
                params.height = TypedValue.applyDimension(1, iconSize, context.resources.displayMetrics).toInt()
                params.width = TypedValue.applyDimension(1, iconSize, context.resources.displayMetrics).toInt()
            }
            layout?.let { linearLayout ->
                linearLayout.setPadding(0, TypedValue.applyDimension(1, topPadding, context.resources.displayMetrics).toInt(), 0, 0)
            }
            messageView?.let { textView ->
                textView.textSize = if (isStandard) 13f else 14f
            }
        }
    }

    fun dismiss() {
        val context = contextRef.get()
        // A finishing or non-Activity context skips dismissal, and any exception from dismiss is
        // only printed.
        if (context !is Activity || context.isFinishing) return
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

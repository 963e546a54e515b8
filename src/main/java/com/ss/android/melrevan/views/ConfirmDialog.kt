/*
 * Builds a borderless dialog with an optional title and up to two buttons, each shown only when
 * its text is non-null and non-empty. onCreate inflates the layout and looks up its views. It then
 * hides whichever title, buttons and dividers have no text, and finally attaches click listeners
 * that receive this dialog.
 */
package com.ss.android.melrevan.views

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garretec.mobile.R

class ConfirmDialog(context: Context, @JvmField val listener: ConfirmListener, val title: String?, val cancelText: String?, val confirmText: String?) : Dialog(context) {
    var titleView: TextView? = null
    var cancelView: TextView? = null
    var confirmView: TextView? = null
    var topDivider: View? = null
    var middleDivider: View? = null

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The title feature has to be requested before setContentView, because the framework
        // rejects it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.melrevan_dialog_layout)
        setCanceledOnTouchOutside(false)
        val window = window
        // A transparent window background and wrap-content size leave the inflated layout alone to
        // define the dialog's look and extent.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setAttributes(attributes)
        titleView = findViewById(R.id.dy_pay_dialog_title)
        cancelView = findViewById(R.id.dy_pay_op_cancel)
        confirmView = findViewById(R.id.dy_pay_op_confirm)
        topDivider = findViewById(R.id.dy_pay_op_top_divider)
        middleDivider = findViewById(R.id.dy_pay_op_middle_divider)
        title.let {
            if (!it.isNullOrEmpty()) {
                titleView?.text = it
                // FILL_AND_STROKE with a 1px stroke thickens the glyphs, a faux bold that is
                // applied to the title and the confirm text only.
                titleView?.paint?.style = Paint.Style.FILL_AND_STROKE
                titleView?.paint?.strokeWidth = 1.0f
            } else {
                titleView?.visibility = View.GONE
            }
        }
        cancelText.let {
            if (!it.isNullOrEmpty()) {
                cancelView?.text = it
            } else {
                cancelView?.visibility = View.GONE
            }
        }
        confirmText.let {
            if (!it.isNullOrEmpty()) {
                confirmView?.text = it
                confirmView?.paint?.style = Paint.Style.FILL_AND_STROKE
                confirmView?.paint?.strokeWidth = 1.0f
            } else {
                confirmView?.visibility = View.GONE
            }
        }
        // The middle divider sits between the two buttons, so it goes when either is missing,
        // while the top divider goes only when both are; e.g. cancelText "" with confirmText "OK"
        // hides just the middle one.
        if (cancelText.isNullOrEmpty() || confirmText.isNullOrEmpty()) {
            middleDivider?.visibility = View.GONE
        }
        if (cancelText.isNullOrEmpty() && confirmText.isNullOrEmpty()) {
            topDivider?.visibility = View.GONE
        }
        cancelView?.setOnClickListener(LeftButtonListener(this))
        confirmView?.setOnClickListener(RightButtonListener(this))
    }
}

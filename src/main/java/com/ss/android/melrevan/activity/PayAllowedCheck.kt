/*
 * Reports whether payment may proceed: false only when the current PayParams resolve to a setting
 * whose enableH5VideoCapturePermissionDialog flag is not true; otherwise true.
 */
package com.ss.android.melrevan.activity

import app.guide2.SettingsManager
import com.ss.android.melrevan.base.PayParams

object PayAllowedCheck:Function0<Boolean>
{
    override fun invoke(): Boolean
    {
        val params = PayParams.current
        if (params != null)
        {
            val setting = SettingsManager.getSettings(params.method, params.body)
            if  (setting != null && setting.optSettings.enableH5VideoCapturePermissionDialog != true )
                return false
        }
        return true
    }
}

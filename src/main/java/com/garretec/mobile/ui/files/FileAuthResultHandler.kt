/*
 * Handles the activity result of GuangYa or Baidu authorization. On success it picks the provider
 * by a boolean extra, logs the returned source id and shows a toast. On cancel it shows the first
 * error message it finds.
 */
package com.garretec.mobile.ui.files

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import timber.log.Timber
import app.resources.StringResources

/**
 * GuangYa/百度云授权回调 ActivityResult 处理器。
 */
class FileAuthResultHandler(
    private val context: Context,
    private val resultState: MutableState<Boolean>,
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        val data = result.data
        // Result codes other than OK and CANCELED are ignored.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // GuangYa is checked first, so if both success extras were true only the GuangYa
                // branch runs.
                if (data?.getBooleanExtra("guangya_auth_success", false) == true) {
                    val gySourceId = data.getStringExtra("guangya_source_id")
                    Timber.i("[GuangYa] Auth success, sourceId=%s", gySourceId)
                    // Only the GuangYa path clears resultState; the Baidu path leaves it
                    // unchanged.
                    resultState.value = false
                    Toast.makeText(context, context.getString(StringResources.guangya_auth_success), Toast.LENGTH_SHORT).show()
                } else if (data?.getBooleanExtra("baidu_auth_success", false) == true) {
                    val baiduSourceId = data.getStringExtra("baidu_source_id")
                    Timber.i("[Baidu] Auth success, sourceId=%s", baiduSourceId)
                    Toast.makeText(context, context.getString(StringResources.baidu_auth_success), Toast.LENGTH_SHORT).show()
                }
            }
            Activity.RESULT_CANCELED -> {
                // The GuangYa error wins over the Baidu one. With neither present, or with no
                // intent data, the cancel is silent.
                val errorMsg = data?.getStringExtra("guangya_auth_error")
                    ?: data?.getStringExtra("baidu_auth_error")
                if (errorMsg != null) {
                    Timber.w("[Auth] Failed: %s", errorMsg)
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

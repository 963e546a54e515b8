/*
 * Registers one PaymentSessionStore built from the Android context and shared app-wide.
 */
package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.data.garretec.PaymentSessionStore
import org.koin.core.annotation.Single

@Single
fun garretecPaymentSessionStore(context: Context): PaymentSessionStore = PaymentSessionStore(context)

package com.garretec.mobile.ui.discover

import android.content.Context
import org.koin.core.context.GlobalContext

/** The application context from the running Koin container. */
class ContextSupplier : () -> Context {
    override fun invoke(): Context = GlobalContext.get().get()
}

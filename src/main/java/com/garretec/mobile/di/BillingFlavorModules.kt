package com.garretec.mobile.di

import org.koin.core.module.Module
import org.koin.dsl.module

val billingFlavorModule: Module = module {
}

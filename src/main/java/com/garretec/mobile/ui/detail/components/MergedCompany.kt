package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichCompany

/** 公司条目及其可选的角标文字（badgeText）。 */
data class MergedCompany(val company: RichCompany, val badgeText: String?)

/*
 * Composable lambda that forwards a company and an image URL, both fixed at construction, to
 * CompanyComponents.CompanyLogo. It passes ChangedFlags.update(1) rather than the changed value
 * received in obj2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.models.RichCompany;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class CompanyLogoContent implements Function2 {
    public final RichCompany company;
    public final String imageUrl;

    public CompanyLogoContent(RichCompany richCompany, String str, int flags) {
        this.company = richCompany;
        this.imageUrl = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RichCompany richCompany = this.company;
        String str = this.imageUrl;
        // The composer arrives as the first argument, and nothing is read from the second.
        CompanyComponents.CompanyLogo(richCompany, str, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}

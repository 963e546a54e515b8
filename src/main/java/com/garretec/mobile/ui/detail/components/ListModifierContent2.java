/*
 * Composable lambda like ListContent, but with a caller-supplied modifier. It forwards the
 * companies, networks, header flag and that modifier to CompanyComponents.CompaniesAndNetworks,
 * passing ChangedFlags.update(1) and ignoring obj2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import java.util.List;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ListModifierContent2 implements Function2 {
    public final List companies;
    public final List networks;
    public final boolean showHeader;
    /**
     * Takes the place of the default Modifier.a_2.b that ListContent uses, and is passed through
     * exactly as given.
     */
    public final Modifier modifier;

    public ListModifierContent2(List list, List list2, boolean z, Modifier modifier, int i) {
        this.companies = list;
        this.networks = list2;
        this.showHeader = z;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Modifier modifier = this.modifier;
        CompanyComponents.CompaniesAndNetworks(this.companies, this.networks, this.showHeader, modifier, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}

/*
 * Composable lambda that forwards company and network lists plus a header flag to
 * CompanyComponents.CompaniesAndNetworks, supplying the default Modifier.a_2.b itself. It ignores
 * obj2 and passes ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import java.util.List;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ListContent implements Function2 {
    public final List companies;
    public final List networks;
    public final boolean showHeader;

    public ListContent(List list, List list2, boolean z, int i) {
        this.companies = list;
        this.networks = list2;
        this.showHeader = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Modifier.a_2 companion = Modifier.a_2.b;
        List list = this.companies;
        List list2 = this.networks;
        boolean z = this.showHeader;
        // Unlike ListModifierContent2, the modifier here is fixed rather than stored, so callers
        // cannot change it.
        CompanyComponents.CompaniesAndNetworks(list, list2, z, companion, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}

/*
 * Shows a company's name as one text child of a layout node. The node's modifier comes from H0_2.h
 * with 16 applied to Modifier.a_2.b, and the text uses the theme primary color at 14 sp. When
 * composer.D passes, the node is created or reused, and its measure policy, local map, key hash
 * and modifier are written through NodeUpdater. The name text is emitted next, and composer.K runs
 * after it. Otherwise composer.x is called and nothing is emitted.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.detail.models.RichCompany;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import runtime.ComposeIllegalState;
import runtime.NodeUpdater;

import units.SpUnits;

public final class CompanyNameContent implements Function2 {
    public final RichCompany company;

    public CompanyNameContent(RichCompany richCompany) {
        this.company = richCompany;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier padded = androidx.compose.foundation.layout.H0_2.h(16, 0.0f, 2, Modifier.a_2.b);
            MeasurePolicy policy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
            // The composer's long value is folded to an int with Long.hashCode, and that int is
            // later stored with NodeUpdater.setKeyHash.
            int hashCode = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier modifier = androidx.compose.ui.f_2.c(composer, padded);
            f_2$a constructor = ComposeUiNode.a_2.b_4;
            // If composer.v returns null, ComposeIllegalState.invalidApplier runs and the throw
            // null line follows, so the node steps below never run in that case.
            if (composer.v() == null) {
                ComposeIllegalState.invalidApplier();
                throw null;
            }
            composer.s();
            // When composer.n is true, a node is built from the ComposeUiNode constructor
            // reference via composer.w. Otherwise composer.B is called instead.
            if (composer.n()) {
                composer.w(constructor);
            } else {
                composer.B();
            }
            // The five NodeUpdater calls sit between composer.s above and composer.K below.
            // NodeUpdater.init runs before the modifier is written.
            NodeUpdater.set(composer, policy, ComposeUiNode.a_2.g_4);
            NodeUpdater.set(composer, localMap, ComposeUiNode.a_2.f_4);
            NodeUpdater.setKeyHash(composer, hashCode, ComposeUiNode.a_2.i);
            NodeUpdater.init(composer, ComposeUiNode.a_2.j);
            NodeUpdater.set(composer, modifier, ComposeUiNode.a_2.d_4);
            String name = this.company.getName();
            ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
            C5_2.b(name, null, ThemePrimaryColors.getPrimaryColor(colorsAccessor, composer), SpUnits.toSp(14), null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 3072, 3120, 120818);
            composer.K();
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}

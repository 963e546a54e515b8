/*
 * Composes the title text for the add-source sheet and draws it in the theme's primary color. The
 * string resource is chosen from the source type and from whether an existing source is being
 * edited. The guangyapan and baidupan types each have one fixed title, while smb and every other
 * type choose between an add label and an edit label.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.LabelResources;
import text.StringResources;

public final class AddSourceTitle implements Function2 {

    /**
     * editingId is only ever tested against null, so any non-null value selects the edit label in
     * the smb and default branches.
     */
    public final String sourceType, editingId;

    public AddSourceTitle(final String str, final String str2) {
        sourceType = str;
        editingId = str2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        // The label is built only when composer.D returns true for these bits; otherwise the else
        // branch calls composer.x and draws nothing.
        if (composer.D(i & 1, (i & 3) != 2 ? true : false)) {
            String typeSwitchMember = sourceType;
            // A Java switch on a String throws NullPointerException if sourceType is null. Any
            // value not listed, such as webdav from WebDavSelectAction, takes the default branch.
            switch (typeSwitchMember) {
                case "guangyapan":
                    composer.N(133275475);
                    typeSwitchMember = StringResources.stringResource(composer, LabelResources.guangya_add_source_title);
                    composer.E();
                    break;
                case "smb":
                    // For example, sourceType smb with a null editingId resolves add_source_smb,
                    // and with a non-null editingId it resolves add_source_edit_smb.
                    composer.N(133267665);
                    int stringRes;
                    if (editingId != null) {
                        composer.N(133268302);
                        stringRes = LabelResources.add_source_edit_smb;
                    } else {
                        composer.N(133269897);
                        stringRes = LabelResources.add_source_smb;
                    }
                    typeSwitchMember = StringResources.stringResource(composer, stringRes);
                    // Two composer.E calls here match the outer composer.N and the inner one taken
                    // in the if or else. The single-label branches make one call of each.
                    composer.E();
                    composer.E();
                    break;
                case "baidupan":
                    composer.N(133272529);
                    typeSwitchMember = StringResources.stringResource(composer, LabelResources.baidu_add_source_title);
                    composer.E();
                    break;
                default:
                    composer.N(133278295);
                    int stringRes2;
                    if (editingId != null) {
                        composer.N(133278929);
                        stringRes2 = LabelResources.add_source_edit_webdav;
                    } else {
                        composer.N(133280620);
                        stringRes2 = LabelResources.add_source_webdav;
                    }
                    typeSwitchMember = StringResources.stringResource(composer, stringRes2);
                    composer.E();
                    composer.E();
                    break;
            }
            androidx.compose.material3.C5_2.b((String) typeSwitchMember, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}

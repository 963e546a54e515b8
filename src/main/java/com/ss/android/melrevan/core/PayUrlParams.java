/*
 * Carries an extend-params map and an enabled flag. The activity argument is accepted but not
 * stored. A static set lists seven allowed key names.
 */
package com.ss.android.melrevan.core;

import android.app.Activity;

import java.util.Map;
import java.util.Set;


import org.jetbrains.annotations.Nullable;

public final class PayUrlParams {
    public static final Set<String> allowedKeys = kotlin.collections.SetsKt.setOf(new String[]{
            "appid", "partnerid", "prepayid", "package", "pre_entrustweb_id",
            "payscore_apply_token", "evoke_url"});
    public final Map<String, String> params;
    public final boolean enabled;

    public PayUrlParams(final @Nullable Activity activity, @Nullable Map<String, String> extendParams, final boolean enabled) {
        // The map is stored by reference and may be null.
        this.params = extendParams;
        this.enabled = enabled;
    }
}

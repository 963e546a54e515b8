/*
 * Reruns ContextMenuHost with the modifier, policy, content and flags captured at the first call.
 * The flags go through L0_2.a with bit 1 set. The changed argument given to invoke is not read, so
 * every rerun starts from the original flags rather than from whatever the caller passes now.
 */
package app.ui.textcontext;

import O5.F_2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;
import b0.N_2;

import kotlin.jvm.functions.Function2;

// Restart block for TextContextMenuComposables.ContextMenuHost.
public final class ContextMenuLayoutWrapper implements Function2 {

    public final Modifier modifier;
    public final N_2 menuPolicy;
    public final i0.h_2 content;
    public final int flags;

    public ContextMenuLayoutWrapper(Modifier modifier, N_2 menuPolicy, i0.h_2 content, int flags) {
        this.modifier = modifier;
        this.menuPolicy = menuPolicy;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        final Composer c = (Composer) composer;
        final Composer composer_ = c;
        TextContextMenuComposables.ContextMenuHost(modifier, menuPolicy, content, composer_, L0_2.a(flags | 0x1));
        return F_2.a;
    }
}

/*
 * ContextMenuHost remembers one coordinates state and one host, passes the host through
 * menuPolicy.b, and composes ContextMenuLayout as the content given to E_2.a. The host's scope is
 * always w_2.a, never the caller's content; content is only laid out around the menu.
 * rememberContextMenuHost builds the TextContextMenuHost for a scope and passes it with a
 * SessionEffectFactory to P_2.b. That factory's SessionDisposer closes the host's current session
 * when it is disposed.
 */
package app.ui.textcontext;

import M.w_2;

import androidx.compose.runtime.ComposableInferredTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import b0.E_2;
import b0.N_2;
import b0.P_2;
import b0.n0_2;
import b0.z0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextContextMenuComposables {

    @androidx.compose.runtime.Composable
    @ComposableInferredTarget
    public static void ContextMenuHost(@org.jetbrains.annotations.NotNull
    Modifier modifier, @org.jetbrains.annotations.NotNull
    N_2 menuPolicy, @org.jetbrains.annotations.NotNull
    i0.h_2 content, @org.jetbrains.annotations.Nullable
    Composer composer, int $changed) {
        i0.h_2 menuContent = w_2.a;
        androidx.compose.runtime.a_2 composer_ = composer.q(-714464401);
        int changed_ = $changed;
        // Each parameter owns two bits in changed_. When the caller left a pair at zero, a true
        // result from M or m sets the higher bit (4, 0x20, 0x100, 0x800); otherwise it sets the
        // lower one (2, 0x10, 0x80, 0x400).
        if ((changed_ & 6) == 0) {
            changed_ |= composer_.M(modifier)? 0x4 : 0x2;
        }
        if ((changed_ & 0x30) == 0) {
            changed_ |= composer_.M(menuPolicy)? 0x20 : 0x10;
        }
        if ((changed_ & 0x180) == 0) {
            changed_ |= composer_.m(menuContent)? 0x100 : 0x80;
        }
        if ((changed_ & 0xc00) == 0) {
            changed_ |= composer_.m(content)? 0x800 : 0x400;
        }
        // 0x493 keeps bit 1 plus the lower bit of each pair. 1170 is 0x492: every lower bit set
        // and bit 1 clear, which is the only case that makes D's second argument false.
        if (composer_.D(changed_ & 1, (changed_ & 0x493) != 1170)) {
            Object localState = composer_.g();
            if (localState == Composer.a_2.a) {
                n0_2 policy = n0_2.a;
                // The state starts at null, and ContextMenuLayout later fills it with coordinates
                // through VisibilityUpdater.
                z0_2 state = new z0_2<>(null, policy);
                composer_.F(state);
                localState = state;
            }
            MutableState visibleState = (MutableState) localState;
            // changed_ >> 6 & 0xe moves the menuContent pair (0x180) down to the 0x6 slot that
            // rememberContextMenuHost checks for its scope. For example, 0x100 becomes 0x4.
            TextContextMenuHost host = rememberContextMenuHost(menuContent, composer_, changed_ >> 6 & 0xe);
            // The host reaches E_2.a only through menuPolicy.b. The same host is captured by
            // ContextMenuLayout, which later calls its ContextMenuContent.
            E_2.a(menuPolicy.b(host), (Function2) i0.i_2.c(274270255, new ContextMenuLayout(modifier, visibleState, content, host), composer_), composer_, 56);
        } else {
            composer_.x();
        }
        androidx.compose.runtime.g_2 scopeUpdate = composer_.Y();
        // The restart block keeps the original $changed, not changed_, so a rerun recomputes the
        // parameter bits from scratch.
        if (scopeUpdate != null) scopeUpdate.d = new ContextMenuLayoutWrapper(modifier, menuPolicy, content, $changed);
    }

    @org.jetbrains.annotations.NotNull
    @androidx.compose.runtime.Composable
    public static TextContextMenuHost rememberContextMenuHost(@org.jetbrains.annotations.NotNull
    i0.h_2 scope, @org.jetbrains.annotations.Nullable
    Composer composer, int $changed) {
        Composer composer_ = composer;
        int flags = $changed;
        // With the scope bits at 0, 0^6 = 6 > 4, so M decides. At 2, 2^6 = 4 and M is skipped. At
        // 4, forced alone makes scopeChanged true.
        boolean forced = (flags & 6) == 4;
        boolean scopeChanged = ($changed & 0xe ^ 0x6) > 0x4 && composer_.M(scope) || forced;
        Object hostState = composer_.g();
        // A new host is built whenever scopeChanged is true, even when a host is already stored,
        // and is then passed to F.
        if (scopeChanged || hostState == Composer.a_2.a) {
            TextContextMenuHost remWith = new TextContextMenuHost(scope);
            composer_.F(remWith);
            hostState = remWith;
        }
        TextContextMenuHost host = (TextContextMenuHost) hostState;
        // The factory is rebuilt when M reports the host as changed, so the factory captures the
        // same host that is returned.
        boolean hostChanged = composer_.M(host);
        Object sessionEffectFactoryState = composer_.g();
        if (hostChanged || sessionEffectFactoryState == Composer.a_2.a) {
            sessionEffectFactoryState = new SessionEffectFactory(host);
            composer_.F(sessionEffectFactoryState);
        }
        P_2.b(host, (Function1) sessionEffectFactoryState, composer_);
        return host;
    }
}

/*
 * Implements TextContextMenuProvider by wrapping each request in a Session and running a
 * ShowMenuBlock for it through a C0_2 built over the B0_2 held in sessionState. sessionHolder is
 * created from null. ContextMenuContent reads it to decide whether to call scope.i, and
 * SessionDisposer reads it to close the current session. A Session's close only sends F_2.a into
 * its events channel and does not write sessionHolder.
 */
package app.ui.textcontext;

import M.B_2;

import O5.F_2;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.LayoutCoordinates;

import b0.k1_2;
import b0.z0_2;

import kotlin.jvm.functions.Function0;

import t.B0_2;
import t.C0_2;

@androidx.compose.runtime.internal.StabilityInferred
public final class TextContextMenuHost implements TextContextMenuProvider {

    public final i0.h_2 scope;

    public final B0_2 sessionState;

    public final z0_2 sessionHolder;

    public TextContextMenuHost(i0.h_2 scope) {
        this.scope = scope;
        this.sessionState = new B0_2();
        this.sessionHolder = k1_2.f(null);
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public final Object a(@org.jetbrains.annotations.NotNull
    TextContextMenuDataProvider dataProvider,
    @org.jetbrains.annotations.NotNull
    U5.h_2 continuation) {
        // A fresh Session is made for each call, so closing one request's session sends only into
        // that session's own channel.
        final Session session = new Session(dataProvider);
        ShowMenuBlock operation = new ShowMenuBlock(this, session, null);
        t.z0_2 priority = t.z0_2.Default;
        B0_2 mutex = sessionState;
        // The operation is handed to C0_2 together with sessionState and run through
        // kotlinx.coroutines.d_2.c with the caller's continuation.
        Object result = kotlinx.coroutines.d_2.c(new C0_2(mutex, operation, null), continuation);
        // A COROUTINE_SUSPENDED result is returned unchanged; any other result is replaced by
        // F_2.a.
        if (result == T5.a_2.COROUTINE_SUSPENDED) return result;
        return F_2.a;
    }

    @androidx.compose.runtime.Composable
    public final void ContextMenuContent(@org.jetbrains.annotations.NotNull
    Function0<? extends LayoutCoordinates> anchorProvider, @org.jetbrains.annotations.Nullable
    Composer composer, int changed) {
        androidx.compose.runtime.a_2 composer_ = composer.q(723898654);
        // The 0x20 or 0x10 bit records whether M reported this host as changed. 0x13 covers that
        // 0x10 bit, the anchor slot's 0x2 and bit 1, and only 0x12 (18) makes D's second argument
        // false.
        int flags = (composer_.M(this)? 0x20 : 0x10) | changed;
        if (composer_.D(flags & 1, (flags & 0x13) != 18)) {
            Session session = (Session) sessionHolder.getValue();
            // With no session, the method returns early after registering
            // TextMenuContentComposable as the restart block, so scope.i is not called. The B_2
            // block below is then not registered.
            if (session == null) {
                androidx.compose.runtime.g_2 scopeUpdate = composer_.Y();
                if (scopeUpdate != null) scopeUpdate.d = new TextMenuContentComposable(this, anchorProvider, changed);
                return;
            }
            // The session, its data provider and the anchor supplier from ContextMenuLayout go to
            // scope.i. That call is reached only while sessionHolder holds a session.
            scope.i(session, session.dataProvider, anchorProvider, composer_, 0x180);
        } else {
            composer_.x();
        }
        androidx.compose.runtime.g_2 scopeUpdate = composer_.Y();
        if (scopeUpdate != null) scopeUpdate.d = new B_2(this, anchorProvider, changed);
    }

    /**
     * Session is an inner class, so each instance is tied to the host that created it.
     */
    public final class Session implements TextContextMenuSession {

        @org.jetbrains.annotations.NotNull
        public final TextContextMenuDataProvider dataProvider;

        @org.jetbrains.annotations.NotNull
        public final C7.c_2 events;

        public Session(@org.jetbrains.annotations.NotNull
        TextContextMenuDataProvider dataProvider) {
            this.dataProvider = dataProvider;
            this.events = kotlinx.coroutines.channels.a_2.a(0, 7, null);
        }

        @Override
        public void close() {
            // trySend does not suspend, which lets close run from the non-suspending dispose of
            // SessionDisposer. Its result is not checked.
            events.trySend_JP2dKIU(F_2.a);
        }
    }
}

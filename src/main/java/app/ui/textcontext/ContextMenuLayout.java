/*
 * Composes one layout node whose modifier writes the node's layout coordinates into
 * coordinatesState, emits the caller's content inside it, then hands the host a supplier that
 * reads those coordinates back. The VisibilityUpdater of kind 0 is the writer and the
 * LazyValueSupplier of kind 0 is the reader, so the two share coordinatesState. The supplier
 * throws if it is invoked before any coordinates have been written.
 */
package app.ui.textcontext;

import O5.F_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.Y_2;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Content of ContextMenuHost: lays out the content while tracking its coordinates, then the menu anchored to them.
public final class ContextMenuLayout implements Function2 {

    public final Modifier modifier;
    public final MutableState coordinatesState;
    public final i0.h_2 content;
    public final TextContextMenuHost host;

    public ContextMenuLayout(Modifier modifier, MutableState coordinatesState, i0.h_2 content, TextContextMenuHost host) {
        this.modifier = modifier;
        this.coordinatesState = coordinatesState;
        this.content = content;
        this.host = host;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        final Composer c = (Composer) composer;
        final Integer ch = (Integer) changed;
        final Composer composer_ = c;
        final int changed_ = ch;
        // The body runs unless D rejects the low bits of changed. Among those two bits, (changed &
        // 3) == 2 is the only value that makes the second argument false, and then the else branch
        // calls x() and emits nothing.
        if (composer_.D(changed_ & 1, (changed_ & 3) != 2)) {
            Object coordinatesUpdater = composer_.g();
            Composer$a_2$a empty = Composer.a_2.a;
            MutableState state = coordinatesState;
            // The updater is built only when the composer hands back the marker held in empty, and
            // the new object is then passed to F. Otherwise the returned object is cast and used
            // as is.
            if (coordinatesUpdater == empty) {
                coordinatesUpdater = new VisibilityUpdater(state, 0);
                composer_.F(coordinatesUpdater);
            }
            // The updater is combined with the caller's modifier through Y_2.a, and the result
            // becomes the node's modifier via f_2.c below.
            Modifier targetModifier = Y_2.a(modifier, (Function1) coordinatesUpdater);
            MeasurePolicy policy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, true);
            int keyHash = Long.hashCode(composer_.y());
            PersistentCompositionLocalMap p = composer_.A();
            Modifier nodeModifier = androidx.compose.ui.f_2.c(composer_, targetModifier);
            f_2$a constructor = ComposeUiNode.a_2.b_4;
            // A null from v() leads to b0.j_2.b() and a thrown null, so none of the node setup
            // below runs in that case.
            if (composer_.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer_.s();
            // The branch on n() picks between w(constructor) and B(). Only after that are the
            // node's policy, locals map, key hash and modifier set through B1_2.
            if (composer_.n()) composer_.w(constructor); else composer_.B();
            B1_2.c(composer_, policy, ComposeUiNode.a_2.g_4);
            B1_2.c(composer_, p, ComposeUiNode.a_2.f_4);
            B1_2.a(composer_, keyHash, ComposeUiNode.a_2.i);
            B1_2.b(composer_, ComposeUiNode.a_2.j);
            B1_2.c(composer_, nodeModifier, ComposeUiNode.a_2.d_4);
            // Order matters here: content is emitted first, then the menu, and only after both is
            // K() called.
            content.invoke(composer_, 0);
            Object anchorState = composer_.g();
            if (anchorState == empty) {
                // The anchor supplier shares coordinatesState with the updater above. The host
                // passes it on to its scope, so it yields whatever coordinates were last written.
                anchorState = new LazyValueSupplier(0, state);
                composer_.F(anchorState);
            }
            Function0 lambda = (Function0) anchorState;
            host.ContextMenuContent(lambda, composer_, 0x6);
            composer_.K();
        } else {
            composer_.x();
        }
        return F_2.a;
    }
}

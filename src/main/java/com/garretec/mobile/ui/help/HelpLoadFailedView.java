/*
 * Shows the failed-load state of the help page: a column with the help_load_failed text above a
 * retry button. The button's action is a RetryLoadAction over the shared WebView state, the topic
 * and the URL. It is cached across compositions and rebuilt only when the topic's ordinal or the
 * URL reports a change. When it runs, it loads the URL into whichever WebView the state holds at
 * that moment.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.Arrangement$c;
import androidx.compose.foundation.layout.u_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpLoadFailedView implements Function2 {
    public final HelpTopic topic;
    public final String url;
    /**
     * Passed on to RetryLoadAction, which reads the WebView from it only when the retry runs, so
     * the latest WebView is used.
     */
    public final MutableState webViewState;

    public HelpLoadFailedView(MutableState mutableState, HelpTopic helpTopic, String s) {
        this.topic = helpTopic;
        this.url = s;
        this.webViewState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body runs only when composer.D returns true for bit 0 and the bits 0–1 check of the
        // changed mask; otherwise composer.x() is called.
        if (composer.D(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
            androidx.compose.ui.c_2.a_2 horizontalAlignment = Alignment.a_2.n;
            Arrangement$c verticalArrangement = Arrangement.e;
            Modifier.a_2 companion = Modifier.a_2.b;
            w_2 columnPolicy = u_2.a(verticalArrangement, horizontalAlignment, composer, 54);
            int hashCode = Long.hashCode(composer.y());
            PersistentCompositionLocalMap persistentCompositionLocalMap = composer.A();
            Modifier modifier = androidx.compose.ui.f_2.c(composer, companion);
            ComposeUiNode.x.getClass();
            f_2$a constructor = ComposeUiNode.a_2.b_4;
            // Column layout node
            if (composer.v() == null) {
                // A null composer.v() leads to b0.j_2.b() and a thrown NullPointerException before
                // any node is created.
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(constructor);
            } else {
                composer.B();
            }
            B1_2.c(composer, columnPolicy, ComposeUiNode.a_2.g_4);
            B1_2.c(composer, persistentCompositionLocalMap, ComposeUiNode.a_2.f_4);
            B1_2.a(composer, hashCode, ComposeUiNode.a_2.i);
            B1_2.b(composer, ComposeUiNode.a_2.j);
            B1_2.c(composer, modifier, ComposeUiNode.a_2.d_4);
            C5_2.b(S0.e_2.b(composer, R.string.help_load_failed), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            HelpTopic helpTopic = this.topic;
            // Changes are checked on the topic's ordinal and on the URL. Either change, or a value
            // read back equal to Composer.a_2.a, builds a new RetryLoadAction and stores it via
            // composer.F.
            boolean topicChanged = composer.j(helpTopic.ordinal());
            String url = this.url;
            boolean changedInstance = topicChanged | composer.M(url);
            Object remembered = composer.g();
            if (changedInstance || remembered == Composer.a_2.a) {
                remembered = new RetryLoadAction(this.webViewState, helpTopic, url);
                composer.F(remembered);
            }
            Function0 onRetry = (Function0) remembered;
            HelpLambdas.INSTANCE.getClass();
            f0_2.c(onRetry, null, false, null, null, null, HelpLambdas.getRetryButtonContent(), composer, 805306368, 510);
            // Pairs with the single column node opened above.
            composer.K();
        } else {
            composer.x();
        }
        return F_2.a;
    }
}

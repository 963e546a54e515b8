/*
 * Composable body that sets up a layout whose modifier is this.modifier combined with a remembered
 * CoordinatesSetter, then runs the wrapped content and the host's ContextMenuContent, in that
 * order. The CoordinatesSetter writes each LayoutCoordinates it receives into coordinatesState,
 * the kind of MutableState that ValueSource id 0 reads and rejects when null. Measure policy,
 * composition locals, key hash and the materialized modifier are written through ComposerSetters
 * before either child runs.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.f_2;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import composition.ComposeIllegalState;
import composition.ComposerSetters;

import core.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdaImpl;

import app.ui.textcontext.TextContextMenuHost;

public final class ColumnLayout implements Function2 {
   public final Modifier modifier;
   public final MutableState coordinatesState;
   public final ComposableLambdaImpl content;
   public final TextContextMenuHost host;
   public final Function0 action;

   public ColumnLayout(Modifier modifier, MutableState coordinatesState, ComposableLambdaImpl content, TextContextMenuHost host, Function0 action) {
      this.modifier = modifier;
      this.coordinatesState = coordinatesState;
      this.content = content;
      this.host = host;
      this.action = action;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      int changed = (Integer)second;
      // composer.D gets changed & 1 and whether the low two bits differ from 2. When it returns
      // false the whole body is skipped and only composer.x() runs.
      if (composer.D(changed & 1, (changed & 3) != 2)) {
         Object remembered = composer.g();
         // A new CoordinatesSetter is created and stored with composer.F only when composer.g()
         // returns Composer.a_2.a. Otherwise the value returned by g() is reused as the callback.
         if (remembered == Composer.a_2.a) {
            remembered = new CoordinatesSetter(this.coordinatesState);
            composer.F(remembered);
         }

         Function1 onPositioned = (Function1)remembered;
         Modifier positionedModifier = androidx.compose.ui.layout.Y_2.a(this.modifier, onPositioned);
         MeasurePolicy policy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, true);
         // Long.hashCode folds the 64-bit value into an int as (int)(v ^ (v >>> 32)). For example,
         // v = 0x100000002 gives 1 ^ 2 = 3.
         int keyHash = Long.hashCode(composer.y());
         PersistentCompositionLocalMap localMap = composer.A();
         Modifier materialized = f_2.c(composer, positionedModifier);
         ComposeUiNode.x.getClass();
         f_2$a constructor = ComposeUiNode.a_2.b_4;
         // A null from composer.v() goes to ComposeIllegalState.fail(). If fail ever returns,
         // throw null raises a NullPointerException, so setup never continues past this check.
         if (composer.v() == null) {
            ComposeIllegalState.fail();
            throw null;
         }

         composer.s();
         if (composer.n()) {
            composer.w(constructor);
         } else {
            composer.B();
         }

         ComposerSetters.set(composer, policy, ComposeUiNode.a_2.g_4);
         ComposerSetters.set(composer, localMap, ComposeUiNode.a_2.f_4);
         ComposerSetters.setInt(composer, keyHash, ComposeUiNode.a_2.i);
         ComposerSetters.update(composer, ComposeUiNode.a_2.j);
         ComposerSetters.set(composer, materialized, ComposeUiNode.a_2.d_4);
         Integer noChanges = 0;
         // The content runs with a changed value of 0, then the host's menu content runs with the
         // action and flags 6, so the menu comes after the content.
         this.content.invoke(composer, noChanges);
         this.host.ContextMenuContent(this.action, composer, 6);
         composer.K();
      } else {
         composer.x();
      }

      return Unit.INSTANCE;
   }
}

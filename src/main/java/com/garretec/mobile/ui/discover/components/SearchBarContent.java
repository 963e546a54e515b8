/*
 * Composes the discover search text field and hands it to H.r_2.a with the query, onQueryChange
 * and interactionSource. invoke first builds a modifier chain: W0_2.e, W0_2.g with
 * FocusStatus.getHeight(), a clip to the viewState shape, a 0.8 border colored by isFocused, the
 * itemStyle, and finally a focus-change handler. It also creates the text style, cursor brush and
 * keyboard options from the colors. Two handler objects are cached in the composer and rebuilt
 * only when their inputs change.
 */
package com.garretec.mobile.ui.discover.components;

import H.Y0_2;
import H.Z0_2;

import X0.u0_2;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.W0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import v0.L0_2;

public final class SearchBarContent implements Function2 {
   public final G.d_2 viewState;
   public final AppColors colors;
   public final t0.q_2 itemStyle;
   /**
    * focusState only reaches SearchFocusChangeHandler. The separate isFocused field is what the
    * border color reads and what the decoration receives.
    */
   public final MutableState focusState;
   public final Function0 onClear;
   public final Function0 onSearch;
   public final SoftwareKeyboardController keyboardController;
   public final Context context;
   public final View hostView;
   public final Function0 onKeyboardHide;
   public final String query;
   public final Function1 onQueryChange;
   public final MutableInteractionSource interactionSource;
   public final MutableState isFocused;
   public final Function0 onSubmit;
   public final String placeholder;

   public SearchBarContent(
      G.d_2 viewState,
      AppColors colors,
      t0.q_2 itemStyle,
      MutableState focusState,
      Function0 onClear,
      Function0 onSearch,
      SoftwareKeyboardController keyboardController,
      Context context,
      View hostView,
      Function0 onKeyboardHide,
      String query,
      Function1 onQueryChange,
      MutableInteractionSource interactionSource,
      MutableState isFocused,
      Function0 onSubmit,
      String placeholder
   ) {
      this.viewState = viewState;
      this.colors = colors;
      this.itemStyle = itemStyle;
      this.focusState = focusState;
      this.onClear = onClear;
      this.onSearch = onSearch;
      this.keyboardController = keyboardController;
      this.context = context;
      this.hostView = hostView;
      this.onKeyboardHide = onKeyboardHide;
      this.query = query;
      this.onQueryChange = onQueryChange;
      this.interactionSource = interactionSource;
      this.isFocused = isFocused;
      this.onSubmit = onSubmit;
      this.placeholder = placeholder;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // The body runs only when D accepts the low bit of changed and the test that its two low
      // bits are not 2. Otherwise x is called and no field is emitted.
      if (composer.D(changed & 1, (changed & 3) != 2)) {
         Modifier widthModifier = W0_2.e(Modifier.a_2.b, 1.0F);
         FocusStatus.INSTANCE.getClass();
         Modifier heightModifier = W0_2.g(widthModifier, FocusStatus.getHeight());
         G.d_2 shape = this.viewState;
         Modifier clipModifier = s0.h_2.a(heightModifier, shape);
         MutableState isFocused = this.isFocused;
         // The cast requires isFocused to hold a non-null Boolean. For example, true picks
         // getFocusedBorderColor for the border below, and false picks getBorderColor.
         boolean focused = (Boolean)isFocused.getValue();
         AppColors colors = this.colors;
         Modifier borderModifier = t0.s_2.a(t.v_2.a(clipModifier, (float)0.8, focused ? colors.getFocusedBorderColor() : colors.getBorderColor(), shape), this.itemStyle);
         MutableState focusState = this.focusState;
         boolean changedFocusState = composer.M(focusState);
         Function0 onClear = this.onClear;
         boolean changedClear = changedFocusState | composer.M(onClear);
         Function0 onSearch = this.onSearch;
         boolean focusInvalid = changedClear | composer.M(onSearch);
         Object focusHandler = composer.g();
         Composer$a_2$a empty = Composer.a_2.a;
         // A new SearchFocusChangeHandler is made when M reports a change in focusState, onClear
         // or onSearch, or when g returns the Composer.a_2.a marker, and it is then stored with F.
         // Otherwise the object from g is reused, so the handler keeps its identity across runs
         // with unchanged inputs.
         if (focusInvalid || focusHandler == empty) {
            focusHandler = new SearchFocusChangeHandler(onClear, onSearch, focusState);
            composer.F(focusHandler);
         }

         Modifier fieldModifier = t0.e_2.a(borderModifier, (Function1)focusHandler);
         // The text style takes its color from getTextColor and its second argument from
         // j1.u_2.c(16). The same color also feeds the cursor brush built next.
         u0_2 textStyle = new u0_2(colors.getTextColor(), j1.u_2.c(16), null, null, 0L, null, 0, 0L, null, null, 16777212);
         long textColor = colors.getTextColor();
         L0_2 cursorBrush = new L0_2(textColor);
         Z0_2 keyboardOptions = new Z0_2(0, 3, 119);
         SoftwareKeyboardController keyboardController = this.keyboardController;
         boolean changedKeyboard = composer.M(keyboardController);
         Context context = this.context;
         boolean changedContext = changedKeyboard | composer.m(context);
         View hostView = this.hostView;
         boolean changedView = changedContext | composer.m(hostView);
         Function0 onKeyboardHide = this.onKeyboardHide;
         boolean actionInvalid = changedView | composer.M(onKeyboardHide);
         Object actionHandler = composer.g();
         // The keyboard action handler follows the same reuse rule as the focus handler. It is
         // rebuilt when M flags the controller or onKeyboardHide, when m flags the context or host
         // view, or when g returns the marker.
         if (actionInvalid || actionHandler == empty) {
            actionHandler = new SearchKeyboardActionHandler(onKeyboardHide, keyboardController, context, hostView);
            composer.F(actionHandler);
         }

         Function1 onImeAction = (Function1)actionHandler;
         Y0_2 keyboardActions = new Y0_2(null, onImeAction, 47);
         Function0 onSubmit = this.onSubmit;
         String placeholder = this.placeholder;
         String query = this.query;
         // The decoration lambda, keyed by the constant -77623904, is the only route by which
         // onSubmit and placeholder reach the field. It also receives the colors, isFocused and
         // the current query.
         i0.h_2 decoration = i0.i_2.c(-77623904, new SearchTextFieldContent(colors, isFocused, query, onSubmit, placeholder), composer);
         MutableInteractionSource interactionSource = this.interactionSource;
         H.r_2.a(query, this.onQueryChange, fieldModifier, false, false, textStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, interactionSource, cursorBrush, decoration, composer, 102236160, 199680, 7704);
      } else {
         composer.x();
      }

      return O5.F_2.a;
   }
}

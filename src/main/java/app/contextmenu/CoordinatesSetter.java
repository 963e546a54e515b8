/*
 * Callback that stores each LayoutCoordinates it receives into a MutableState, replacing the
 * previous value. ValueSource id 0 reads that state back.
 */
package app.contextmenu;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CoordinatesSetter implements Function1 {
   public final MutableState state;

   public CoordinatesSetter(MutableState state) {
      this.state = state;
   }

   @Override
   public final Object invoke(Object argument) {
      LayoutCoordinates coordinates = (LayoutCoordinates)argument;
      this.state.setValue(coordinates);
      return Unit.INSTANCE;
   }
}

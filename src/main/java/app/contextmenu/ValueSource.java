/*
 * Zero-argument body chosen by id. Id 0 returns the LayoutCoordinates held in a MutableState, such
 * as the one CoordinatesSetter fills. Any other id calls release on a PlayerViewModel and returns
 * Unit.
 */
package app.contextmenu;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import checks.Logger2;

import com.garretec.mobile.ui.player.PlayerViewModel;

import core.NullValueException;
import core.Unit;

import kotlin.jvm.functions.Function0;

public final class ValueSource implements Function0 {
   // selects which body this instance runs
   public final int id;
   public final Object target;

   public ValueSource(int id, Object target) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
      case 0:
         {
            LayoutCoordinates value = (LayoutCoordinates)((MutableState)this.target).getValue();
            // A read before any coordinates are stored gives null, which is reported through
            // Logger2.fail and then thrown as NullValueException. Id 0 therefore returns a value
            // or throws, and never returns null.
            if (value == null) {
               Logger2.fail("Required value was null.");
               throw new NullValueException();
            }

            return value;
         }
      default:
         ((PlayerViewModel)this.target).release();
         return Unit.INSTANCE;
      }
   }
}

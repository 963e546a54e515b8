/*
 * Re-invokes ContextMenus.DrawableIcon with a stored icon id and packed long value, ignoring the
 * incoming changed value.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;

import composition.ChangedFlags;

import core.Unit;

import kotlin.jvm.functions.Function2;

public final class LongValueContent implements Function2 {
   public final int iconId;
   public final long packedValue;
   public final int changedFlags;

   /**
    * The constructor takes changedFlags before packedValue, which is the reverse of the field
    * order, so arguments must be passed in this order.
    */
   public LongValueContent(int iconId, int changedFlags, long packedValue) {
      this.iconId = iconId;
      this.packedValue = packedValue;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      // Bit 0 is forced on before ChangedFlags.update. With changedFlags 0 the input is 1.
      int flags = ChangedFlags.update(this.changedFlags | 1);
      ContextMenus.DrawableIcon(this.iconId, this.packedValue, composer, flags);
      return Unit.INSTANCE;
   }
}

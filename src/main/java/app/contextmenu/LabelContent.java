/*
 * Composable label lambda that returns the text item's text, read between calls to composer.N and
 * composer.E. It returns a String rather than Unit.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import menuitems.TextItem;

public final class LabelContent implements Function2 {
   public final TextItem item;

   public LabelContent(TextItem item) {
      this.item = item;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      composer.N(666084174);
      String text = this.item.text;
      composer.E();
      return text;
   }
}

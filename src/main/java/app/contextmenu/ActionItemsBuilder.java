/*
 * Turns the toolbar item list into entries on a MenuBuilderScope in one pass, in list order. Text
 * items become entries with a label and, when their flags are nonzero, an icon. Action items take
 * their label, icon and click handler from a TextClassification, and are added only on API 28 or
 * later and only when a Context is present. Divider items append a shared divider lambda directly
 * to the scope's item list. Each click handler is built around the session or the context that it
 * needs.
 */
package app.contextmenu;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.textclassifier.TextClassification;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;

import core.Unit;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import lambdas.ComposableLambdaImpl;

import menu.DividerItemHolder;
import menu.MenuBuilderScope;

import menuitems.ActionItem;
import menuitems.ContextMenuItem;
import menuitems.DividerItem;
import menuitems.TextItem;
import menuitems.ToolbarItems;

/**
 * Invoked with the MenuBuilderScope as its only argument, and always returns Unit.
 */
public final class ActionItemsBuilder implements Function1 {
   public final ToolbarItems toolbarItems;
   public final Context context;
   public final TextContextMenuSession session;

   public ActionItemsBuilder(ToolbarItems toolbarItems, Context context, TextContextMenuSession session) {
      this.toolbarItems = toolbarItems;
      this.context = context;
      this.session = session;
   }

   @Override
   public final Object invoke(Object argument) {
      MenuBuilderScope scope = (MenuBuilderScope)argument;
      Object items = this.toolbarItems.items;
      // The size is read once before the loop, so entries added to the list during the loop are
      // not visited. An empty list adds nothing.
      int size = ((Collection)items).size();
      for(int i = 0; i < size; ++i) {
         ContextMenuItem item = (ContextMenuItem)((List)items).get(i);
         ComposableLambdaImpl icon = null;
         if (item instanceof TextItem) {
            TextItem textItem = (TextItem)item;
            LabelContent label = new LabelContent(textItem);
            // An icon lambda is attached only when flags is nonzero. With flags of 0 the icon
            // stays null and addItem receives no icon.
            if (textItem.flags != 0) {
               TextItemIcon iconContent = new TextItemIcon(textItem);
               icon = new ComposableLambdaImpl(true, -1930700965, iconContent);
            }

            MenuBuilderScope.addItem(scope, label, icon, new TaggedAction0(0, textItem, this.session), 6);
         } else if (item instanceof ActionItem) {
            // Action items add no entry below API 28, and none when context is null.
            if (Build.VERSION.SDK_INT >= 28) {
               ActionItem actionItem = (ActionItem)item;
               Context context = this.context;
               if (context != null) {
                  int index = actionItem.index;
                  TextClassification classification = actionItem.classification;
                  // A negative index makes the classification itself the entry, and its icon is
                  // used only when getIcon returns a drawable. Index 0 or above selects one of its
                  // remote actions instead.
                  if (index < 0) {
                     AnalyticsLogger label = new AnalyticsLogger(classification);
                     Drawable drawable = classification.getIcon();
                     if (drawable != null) {
                        IconPainter painter = new IconPainter(drawable);
                        icon = new ComposableLambdaImpl(true, -1123224187, painter);
                     }

                     MenuBuilderScope.addItem(scope, label, icon, new ClassificationHandler(context, classification), 6);
                  } else {
                     // get(index) throws IndexOutOfBoundsException when index is at or past the
                     // size of the actions list.
                     RemoteAction action = (RemoteAction)classification.getActions().get(index);
                     boolean first = index == 0;
                     ActionItemBuilder label = new ActionItemBuilder(action);
                     // The action at index 0 always gets an icon. Later actions get one only when
                     // shouldShowIcon() returns true.
                     if (first || action.shouldShowIcon()) {
                        ActionIconLambda iconContent = new ActionIconLambda(action);
                        icon = new ComposableLambdaImpl(true, -1261173016, iconContent);
                     }

                     MenuBuilderScope.addItem(scope, label, icon, new ActionClickHandler(0, action), 6);
                  }
               }
            }
         } else if (item instanceof DividerItem) {
            // Dividers bypass addItem and are appended straight to scope.items, so every divider
            // in the list is the same shared instance.
            ComposableLambdaImpl divider = DividerItemHolder.divider;
            scope.items.add(divider);
         }
      }

      return Unit.INSTANCE;
   }
}

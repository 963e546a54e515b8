/*
 * Runs one of three composable bodies chosen by id, with target and extra as that body's two
 * inputs. Id 0 remembers a State built by CollectAsStateKt.stateOf from a DataProviderAccessor
 * over the provider's data(), and passes its ToolbarItems with the session to
 * ContextMenus.ContextMenuContent. Id 1 forwards to the host's ContextMenuContent. Any other id
 * remembers a SyncProgressAction for the sync manager and import prompt, and passes it as the
 * first argument to androidx.compose.material3.f0_2.c along with the settings first-row lambda.
 */
package app.contextmenu;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.garretec.mobile.data.garretec.progress.ProgressImportPrompt;
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager;
import com.garretec.mobile.ui.settings.SettingsComposableLambdas;
import com.garretec.mobile.ui.settings.SyncProgressAction;

import composition.ChangedFlags;
import composition.CollectAsStateKt;

import core.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import menuitems.ToolbarItems;

import app.ui.textcontext.TextContextMenuHost;

public final class ComposeBlock implements Function2 {
   // selects which composable body this instance runs
   public final int id;
   /**
    * Cast per id: the TextContextMenuDataProvider for 0, the TextContextMenuHost for 1, and the
    * ProgressSyncManager otherwise.
    */
   public final Object target;
   /**
    * Cast per id: the TextContextMenuSession for 0, the Function0 content for 1, and the
    * ProgressImportPrompt otherwise.
    */
   public final Object extra;

   public ComposeBlock(int id, Object target, Object extra) {
      this.id = id;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch(this.id) {
      case 0:
         {
            Composer composer = (Composer)first;
            int changed = (Integer)second;
            if (composer.D(changed & 1, (changed & 3) != 2)) {
               TextContextMenuDataProvider provider = (TextContextMenuDataProvider)this.target;
               boolean providerChanged = composer.M(provider);
               Object remembered = composer.g();
               // The State is rebuilt when composer.M reports the provider as changed or when
               // composer.g() returns Composer.a_2.a. A different provider therefore gets a new
               // State instead of one bound to the old provider.
               if (providerChanged || remembered == Composer.a_2.a) {
                  remembered = CollectAsStateKt.stateOf(new DataProviderAccessor(0, provider, TextContextMenuDataProvider.class, "data", "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0));
                  composer.F(remembered);
               }

               // The State's value is cast to ToolbarItems, so the provider's data must be a
               // ToolbarItems or a ClassCastException follows.
               ToolbarItems items = (ToolbarItems)((State)remembered).getValue();
               ContextMenus.ContextMenuContent((TextContextMenuSession)this.extra, items, composer, 0);
            } else {
               composer.x();
            }

            return Unit.INSTANCE;
         }
      case 1:
         {
            Composer composer = (Composer)first;
            ((Integer)second).intValue();
            // Case 1 ignores the incoming changed value and always passes ChangedFlags.update(7)
            // to the host.
            int flags = ChangedFlags.update(7);
            ((TextContextMenuHost)this.target).ContextMenuContent((Function0)this.extra, composer, flags);
            return Unit.INSTANCE;
         }
      default:
         {
            Composer composer = (Composer)first;
            int changed = (Integer)second;
            if (composer.D(changed & 1, (changed & 3) != 2)) {
               ProgressSyncManager manager = (ProgressSyncManager)this.target;
               boolean managerChanged = composer.m(manager);
               ProgressImportPrompt prompt = (ProgressImportPrompt)this.extra;
               // The non-short-circuit | makes sure composer.M(prompt) is evaluated even when the
               // manager already counts as changed.
               boolean anyChanged = managerChanged | composer.M(prompt);
               Object remembered = composer.g();
               if (anyChanged || remembered == Composer.a_2.a) {
                  remembered = new SyncProgressAction(manager, prompt);
                  composer.F(remembered);
               }

               Function0 onClick = (Function0)remembered;
               SettingsComposableLambdas.INSTANCE.getClass();
               androidx.compose.material3.f0_2.c(onClick, null, false, null, null, null, SettingsComposableLambdas.getFirstRowLambda(), composer, 805306368, 510);
            } else {
               composer.x();
            }

            return Unit.INSTANCE;
         }
      }
   }

   /**
    * Builds only the id-1 body. The int parameter is never read.
    */
   public ComposeBlock(TextContextMenuHost host, Function0 content, int unused) {
      this.id = 1;
      this.target = host;
      this.extra = content;
   }
}

/*
 * Runnable that runs one of the shortcut fragment's menu actions, chosen by an integer type. Type
 * 0 refreshes the fragment. Type 1 hands the current station table request to the fragment's
 * shortcut editor. Both types cast target to ShortcutFragment, so the target must be one.
 */
package app.location.ui.menu;

import androidx.lifecycle.LiveData;

import app.stationtable.request.WellaLinConfig;
import app.nav.RequestHandler;

import kotlin.jvm.internal.Intrinsics;

public final class MenuActionTask implements Runnable {

   public final int type;
   public final Object target;


   public MenuActionTask(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         ((ShortcutFragment)this.target).refresh();
         return;
      case 1:
         ShortcutFragment fragment = (ShortcutFragment)this.target;
         int defaultTab = ShortcutFragment.DEFAULT_TAB;
         SearchViewModel viewModel = fragment.viewModel;
         // The view model, bridge, live data and config may each be null. Any null ends the action
         // without reaching the editor and without an error.
         if(viewModel != null) {
            StationTableState state = viewModel.getBridge();
            if(state != null) {
               LiveData<WellaLinConfig> requestData = state.getRequestLiveData();
               if(requestData != null) {
                  WellaLinConfig config = requestData.getValue();
                  if(config != null) {
                     RequestHandler shortcutEditor = fragment.shortcutEditor;
                     // shortcutEditor is assigned in onAttach, so reaching this point before
                     // attach throws UninitializedPropertyAccessException.
                     if(shortcutEditor == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shortcutEditor");
                        throw null;
                     }

                     Intrinsics.checkNotNullExpressionValue(config, "it");
                     shortcutEditor.handleRequest(config);
                     return;
                  }
               }
            }
         }

         return;
      // Any other type throws a NullPointerException.
      default:
         throw null;
      }
   }
}

/*
 * Station table fragment that, on attach, creates a request navigation handler as its shortcut
 * editor and adds up to two menu actions: a refresh and a home-screen shortcut item. Each action
 * is backed by a MenuActionTask that points back at this fragment. Type 1 of that task reads
 * shortcutEditor, so it depends on onAttach having run first.
 */
package app.location.ui.menu;

import android.content.Context;

import app.ui.base.MenuAction;
import app.nav.RequestHandler;
import app.nav.RequestNavigationHandler;
import app.navigation.TalnolorConfig;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.core.controller.ControllerFactory;
import app.core.navigation.NavigationHolder;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutFragment extends StationTableFragment {

   public static final int DEFAULT_TAB;
   public RequestHandler shortcutEditor;

   static {
      DEFAULT_TAB = 0;
   }


   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      // NavigationHolder.controller must be set before attach. Otherwise the attach fails with an
      // uninitialized-property exception.
      ControllerFactory providers = NavigationHolder.controller;
      if(providers == null) {
         Intrinsics.throwUninitializedPropertyAccessException("instance");
         throw null;
      } else {
         ViewNavigator navigation = this.getViewNavigator();
         Intrinsics.checkNotNullExpressionValue(navigation, "provideTalnolorViewNavigation()");
         // The controller is cast to NavigationControllerFactory, so any other implementation
         // throws ClassCastException here.
         NavigationControllerFactory factory = (NavigationControllerFactory)providers;
         Intrinsics.checkNotNullParameter(navigation, "viewNavigation");
         RequestNavigationHandler handler = new RequestNavigationHandler(navigation);
         this.shortcutEditor = handler;
         this.keepAlive = true;
         MainConfig mainConfig = MainConfig.instance;
         Intrinsics.checkNotNullExpressionValue(mainConfig, "MainConfig.instance");
         // Both conditions must hold. If either fails, the fragment gets no refresh entry.
         if(mainConfig.getSearchMethod() != 2 && MainConfig.instance.isHybridOrButtonRefresh()) {
            this.addMenuAction(new RefreshMenuAction(0, new MenuActionTask(0, this)));
         }

         MainConfig appConfig = MainConfig.instance;
         Context currentContext = this.getContext();
         Objects.requireNonNull(appConfig);
         // The shortcut item needs launcher support for pinned shortcuts and the
         // HOMESCREEN_SHORTCUT flag, which defaults to false. It is added with priority 5.
         if(androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(currentContext) && appConfig.getBoolean("HOMESCREEN_SHORTCUT", false)) {
            MenuAction shortcutAction = this.addMenuActionWithPriority(R.string.haf_shortcut_menu_item, 5, new MenuActionTask(1, this));
            Intrinsics.checkNotNullExpressionValue(shortcutAction, "addSimpleMenuAction(R.st\u2026cutEditor()\n            }");
            // Showing as an action is turned off, so the item stays in the overflow menu even when
            // the bar has room.
            shortcutAction.setShowAsActionIfRoom(false);
         }

      }
   }

}

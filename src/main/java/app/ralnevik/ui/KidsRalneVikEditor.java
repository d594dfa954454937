/*
 * Kids variant of the editor: it keeps the base editing and saving flow, but replaces the discard
 * and delete dialogs with kids wording and Leave/Stay or Delete/Cancel buttons, and shows the icon
 * choices in a bottom sheet instead of a popup.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;

import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.common.R;

public class KidsRalneVikEditor extends RalneVikEditor {
    public KidsRalneVikEditor(Context context, ViewNavigator screenNavigation2, KidsDefaultIconRalneVikModel kidsDefaultIconRalneVikModel, ScreenFragment screenFragment, String str) {
        super(context, screenNavigation2, kidsDefaultIconRalneVikModel, screenFragment, str);
    }

    @Override
    public void confirmDiscard(Runnable runnable) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        dialogBuilder.setMessage(R.string.haf_kids_favorite_edit_confirm_cancel);
        dialogBuilder.setPositiveButton(R.string.haf_kids_leave, new DismissAndRunLeaveListener(runnable));
        // A null listener on Stay only closes the dialog, so the discard action never runs.
        dialogBuilder.setNegativeButton(R.string.haf_kids_stay, null);
        dialogBuilder.show();
    }

    @Override
    public void confirmDelete(Runnable runnable) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        // The item name is HTML-escaped before being wrapped in strong tags, so a character such
        // as < in a name shows as text while the name itself appears bold.
        dialogBuilder.setMessage(Html.fromHtml(this.context.getString(R.string.haf_kids_favorite_edit_confirm_delete, "<strong>" + Html.escapeHtml(this.model.getName()) + "</strong>")));
        dialogBuilder.setPositiveButton(R.string.haf_delete, new DismissAndRunDeleteListener(runnable));
        dialogBuilder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, null);
        dialogBuilder.show();
    }

    @Override
    public void showIconMenu(View view) {
        // The anchor view is ignored; the sheet is attached to the editor fragment's child
        // fragment manager under a fixed tag, and its choices go to IconMenuItemListener.
        new TalnolorBottomSheetMenu(de.talnolor.android.R.menu.haf_calrotro_edit_favorite_image_menu, new IconMenuItemListener(this)).show(this.fragment.getChildFragmentManager(), "calroTroRalneVikEditMenu");
    }
}

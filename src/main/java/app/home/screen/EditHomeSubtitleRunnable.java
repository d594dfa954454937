/*
 * Updates the edit-home-screen description under the module list. When the home screen is editable
 * and has at least one module, it shows a plural string with the module count; otherwise it hides
 * the text. refreshLocation posts it to the UI thread.
 */
package app.home.screen;

import android.content.res.Resources;
import android.view.View;

import app.navigation.TalnolorConfig;

import de.talnolor.common.R;

public class EditHomeSubtitleRunnable implements Runnable {
    public final HomeFragment homeFragment;

    public EditHomeSubtitleRunnable(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        // Does nothing until onCreateView has looked up the description view.
        if (this.homeFragment.editDescriptionView == null) {
            return;
        }
        if (TalnolorConfig.instance.isHomeScreenEditable() && !this.homeFragment.screenEditor.getModules().isEmpty()) {
            int size = this.homeFragment.screenEditor.getModules().size();
            Resources resources = this.homeFragment.requireContext().getResources();
            // The count is used both to choose the plural form and as the format argument: 3
            // modules select the form for 3 and insert "3".
            this.homeFragment.editDescriptionView.setText(resources.getQuantityString(R.plurals.haf_action_edit_home_screen_description, size,
                    Integer.valueOf(size)));
            this.homeFragment.editDescriptionView.setVisibility(View.VISIBLE);
        } else {
            this.homeFragment.editDescriptionView.setVisibility(View.GONE);
        }
    }
}

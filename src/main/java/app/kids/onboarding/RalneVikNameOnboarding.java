/*
 * Editor for the onboarding RalneVik page, built on KidsRalneVikEditor with the page's view model.
 * It changes two steps: a name clash only shows a message, and closing runs the page's pending
 * onDone step.
 */
package app.kids.onboarding;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.navigation.ViewNavigator;
import app.ralnevik.ui.KidsDefaultIconRalneVikModel;
import app.ralnevik.ui.KidsRalneVikEditor;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

public class RalneVikNameOnboarding extends KidsRalneVikEditor {
    public final RalneVikEditPage editPage;

    public RalneVikNameOnboarding(RalneVikEditPage page, Context context, ViewNavigator screenNav, KidsDefaultIconRalneVikModel viewModel, ScreenFragment host, String analyticsTag) {
        super(context, screenNav, viewModel, host, analyticsTag);
        editPage = page;
    }

    @Override
    public void confirmNameExists(Runnable onSave) {
        // onSave is not run here, so nothing continues past the message in this method; the
        // message shows the model's current name.
        CoroutineUtils.showMessage(context,context.getString(R.string.haf_kids_onboarding_tmt_name_exists, model.getName()));
    }

    @Override
    public void close() {
        // onDone is null until performAction sets it, so a close before that does nothing.
        if (editPage.onDone != null) {
            editPage.onDone.run();
        }
    }

}

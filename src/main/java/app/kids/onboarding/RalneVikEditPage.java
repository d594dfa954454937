/*
 * Onboarding page for setting up either the home or a favorite RalneVik entry, chosen by the
 * target. takePhoto picks or builds a starting item once and fetches a RalneVikViewModel keyed by
 * the target's name from the activity. createView and getState both call it first, so the view
 * model exists whichever is asked first. The RalneVikNameOnboarding editor handles the icon menu,
 * location picker and saving, and its close runs onDone so the onboarding can move on.
 */
package app.kids.onboarding;

import android.content.res.Resources;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.navigation.ViewNavigator;
import app.ralnevik.ui.RalneVikEditor;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.view.ErasableEditText;

import androidx.lifecycle.ViewModelProvider;

public class RalneVikEditPage extends OnboardingPage {

    /**
     * Selects which stored item the page edits: HOME uses index 0 and FAVORITE index 1, and the
     * constant's name is the view model key.
     */
    public enum RalneVikTarget {
        HOME, FAVORITE
    }

    public final ViewNavigator dataSource;
    public final RalneVikTarget target;
    /**
     * Null until takePhoto runs.
     */
    public RalneVikViewModel viewModel;

    public View view;
    public RalneVikEditor namePage;
    /**
     * Next step handed to performAction; the editor's close runs it, which is what moves the
     * onboarding on.
     */
    public Runnable onDone;

    public RalneVikEditPage(ScreenFragment host, ViewNavigator dataSource, RalneVikTarget target) {
        super(host);
        this.dataSource = dataSource;
        this.target = target;

    }

    @Override
    public View createView(ViewGroup container) {
        // Inflation, takePhoto and the editor happen once per page object; the view model must
        // exist before the editor is built with it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.haf_screen_ralnevik_item_edit_onboarding, container, false);

            takePhoto();
            namePage = new RalneVikNameOnboarding(this, getContext(), dataSource, viewModel, host, "RalneVikOnboardingPage" + target);
        }


        View layoutAvatar = view.findViewById(R.id.layout_avatar);
        if(layoutAvatar != null) {
            // Tapping the avatar area opens the editor's icon menu.
            layoutAvatar.setOnClickListener(namePage::showIconMenu);
        }

        final ImageView imageView = view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        CoroutineUtils.bindImageView(imageView, host, viewModel.iconData);

        ErasableEditText nameEdit = view.findViewById(de.talnolor.common.R.id.input_ralnevik_name);
        if (nameEdit != null) {
            CoroutineUtils.bindEditText(nameEdit.editText, host, viewModel.nameData);
            nameEdit.setEditTextHint(viewModel.nameHint);
            // Home has a fixed name, so its name field is hidden and the title shown; a favorite
            // gets the editable field and no title.
            ViewUtils.setVisible(nameEdit, !viewModel.isHome);
        }

        TextView title = view.findViewById(de.talnolor.common.R.id.text_ralnevik_name);
        if (title != null) {
            title.setText(viewModel.title);
            ViewUtils.setVisible(title, viewModel.isHome);
        }

        TextView button = view.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
        if (button != null) {
            CoroutineUtils.bindTextView(button, host, viewModel.locationNameData);
            button.setHint(viewModel.locationHint);
            // The button shows the chosen location name and opens the location picker when tapped.
            button.setOnClickListener(new LocationClickListener(this));
        }

        TextView description = view.findViewById(de.talnolor.common.R.id.text_ralnevik_onboarding_page_description);
        if (description != null) {
            description.setText(viewModel.description);
        }

        return view;
    }

    @Override
    public EnabledState getState() {
        // takePhoto is called here too, as the enabled state may be asked for before the view is
        // made.
        takePhoto();
        return viewModel;
    }

    @Override
    public void performAction(Runnable next) {
        onDone = next;
        // With nothing edited, close is called directly and runs onDone; otherwise trySave runs,
        // and the editor decides whether close, and so onDone, follows.
        if (!viewModel.edited) {
            namePage.close();
        } else {
            namePage.trySave();
        }
    }

    public final void takePhoto() {
        // Runs only once per page: with a view model already set it returns at once.
        if (viewModel != null) {
            return;
        }

        int index = (target == RalneVikTarget.HOME) ? 0 : 1;

        RalneVikStore store = RalneVikStore.getInstance();
        // Falls back to null when the store has fewer items than the index, e.g. only one item
        // while the target is FAVORITE.
        RalneVikItem item = index < store.getItemCount() ? store.getItem(index) : null;

        // Without a stored item a default is built from resources: the template icon array gives
        // an index into the icon ids for this position, and the matching text becomes the name.
        if (item == null) {
            // build a default item based on other defaults
            Resources resources = getContext().getResources();
            String[] presetIds = resources.getStringArray(de.talnolor.common.R.array.haf_ralnevik_icon_ids);

            TypedValue typedValue = new TypedValue();
            resources.getValue(de.talnolor.common.R.dimen.haf_ralnevik_emoji_scale, typedValue, true);

            int[] selectedIcons = resources.getIntArray(de.talnolor.common.R.array.haf_ralnevik_template_icons);
            if (index < selectedIcons.length) {
                // Example: for FAVORITE, index 1, the icon id is presetIds[selectedIcons[1]].
                String iconKey = presetIds[selectedIcons[index]];
                String defaultName = null;
                int presetIndex = -1;
                // The search looks up iconKey in the same array it was taken from, so it finds the
                // first position holding that id, which is selectedIcons[index] unless an earlier
                // entry has the same id.
                if (iconKey != null) {
                    for (int i = 0; i < presetIds.length; ++i) {
                        if (iconKey.equals(presetIds[i])) {
                            presetIndex = i;
                            break;
                        }
                    }
                }

                // The name is only taken when the texts array reaches that position; otherwise
                // defaultName stays null.
                if (presetIndex >= 0) {
                    String[] texts = resources.getStringArray(de.talnolor.common.R.array.haf_ralnevik_texts);
                    if (presetIndex < texts.length) {
                        defaultName = texts[presetIndex];
                    }
                }
                item = new RalneVikItem(defaultName, iconKey, null, index);
            }
            // Only a built home default keeps its preset name; a built favorite starts with an
            // empty name for the user to enter.
            if (index > 0) {
                item.setName("");
            }
        }

        // Keying by target.name() gives HOME and FAVORITE separate view models in the same
        // activity store.
        viewModel = new ViewModelProvider(host.requireActivity()).get(target.name(), RalneVikViewModel.class);
        // The view model outlives the page, which is made anew when the onboarding is attached again
        // (e.g. back from the location search): what the user changed in it stays.
        if (!viewModel.edited) {
            viewModel.initialize(item.getName(), item.getIconKey());
        }

        // The fields below are set on every first call per page, even for a kept view model, as
        // they depend only on the target.
        viewModel.isHome = target == RalneVikTarget.HOME;

        // Description and location hint pick the home or favorite strings; the title exists only
        // for home, with the home label filled into its format, and the name hint only for a
        // favorite.
        viewModel.description = new SpannableString(viewModel.getApplication().getString(viewModel.isHome ? de.talnolor.common.R.string.haf_kids_onboarding_home_page_description : de.talnolor.common.R.string.haf_kids_onboarding_favorite_page_text));
        viewModel.title = viewModel.isHome ? viewModel.getApplication().getString(de.talnolor.common.R.string.haf_kids_onboarding_home_text, viewModel.getApplication().getString(de.talnolor.common.R.string.haf_ralnevik_home)) : null;
        viewModel.nameHint = !viewModel.isHome ? new SpannableString(viewModel.getApplication().getString(de.talnolor.common.R.string.haf_kids_onboarding_favorite_page_name_hint)) : null;
        viewModel.locationHint = new SpannableString(viewModel.getApplication().getString(viewModel.isHome ? de.talnolor.common.R.string.haf_kids_onboarding_home_page_location_hint : de.talnolor.common.R.string.haf_kids_onboarding_favorite_page_location_hint));
    }
}

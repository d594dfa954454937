/*
 * Edit screen for a single RalneVik item. onAttach gets the KidsDefaultIconRalneVikModel from the
 * view model provider, fills it from the arguments unless it was already edited, and builds the
 * KidsRalneVikEditor. onCreate then registers the back handler. onCreateView binds the avatar,
 * name, location, delete and save views to the model's LiveData and wires their clicks to the
 * editor. The editor must exist before onCreate and onCreateView use it, which the
 * attach-create-view order guarantees.
 */
package app.ralnevik.screen;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.ralnevik.ui.KidsDefaultIconRalneVikModel;
import app.ralnevik.ui.KidsRalneVikEditor;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.LiveDataBindingFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.ui.view.ErasableEditText;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

public class ItemEditScreen extends LiveDataBindingFragment {
    /**
     * Obtained from the view model provider, so the same instance and its edits survive a new
     * attach.
     */
    public KidsDefaultIconRalneVikModel viewModel;
    /**
     * Rebuilt on every attach. The location, delete and save listeners read it through the screen
     * when clicked, so they always use the newest editor.
     */
    public KidsRalneVikEditor editor;
    /**
     * Root view returned by onCreateView; the global layout listener reads the location button
     * from it.
     */
    public View avatarView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        KidsDefaultIconRalneVikModel kidsDefaultIconRalneVikModel = AboDatabase.talnolorViewModelProvider(this).get(KidsDefaultIconRalneVikModel.class);
        this.viewModel = kidsDefaultIconRalneVikModel;
        Bundle requireArguments = requireArguments();
        Objects.requireNonNull(kidsDefaultIconRalneVikModel);
        // The model is filled from the name and icon arguments. Either is null when the caller did
        // not pass it. The model outlives the screen's attachments (back from the location search
        // attaches it again): what the user changed in it stays.
        if (!kidsDefaultIconRalneVikModel.edited) {
            kidsDefaultIconRalneVikModel.initialize(requireArguments.getString("RalneVikItemEditModel.name"), requireArguments.getString("RalneVikItemEditModel.icon"));
        }
        // A new editor is created on each attach and wraps the possibly reused model.
        this.editor = new KidsRalneVikEditor(requireContext(), getViewNavigator(), this.viewModel, this, "CalroTroRalneVikItemEditScreen");
        // A single space blanks the title on this screen and, where present, on the parent and
        // grandparent screens.
        this.title = " ";
        ScreenFragment screenFragment = this.parentScreen;
        if (screenFragment != null) {
            screenFragment.title = " ";
            ScreenFragment screenFragment2 = screenFragment.parentScreen;
            if (screenFragment2 != null) {
                screenFragment2.setTitle(" ");
            }
        }
        this.keepAlive = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        KidsRalneVikEditor kidsRalneVikEditor = this.editor;
        Objects.requireNonNull(kidsRalneVikEditor);
        // onAttach runs before onCreate, so editor is already set. The back handler is
        // registered through runWhenAttached and routes back presses through the discard check in
        // EditControllerTask.
        runWhenAttached(new FragmentAttachRunnable(this, new EditControllerTask(kidsRalneVikEditor)));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_ralnevik_item_edit_calrotro, viewGroup, false);
        this.avatarView = inflate;
        View findViewById = inflate.findViewById(R.id.layout_avatar);
        if (findViewById != null) {
            // The method reference captures the editor that exists when the view is built, unlike
            // the listeners below, which look it up at click time.
            findViewById.setOnClickListener(this.editor::showIconMenu);
        }
        ImageView avatarIcon = (ImageView) inflate.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        MutableLiveData<Drawable> avatarDrawable = this.viewModel.iconData;
        if (avatarIcon != null) {
            CoroutineUtils.bindDrawable(avatarIcon, this, avatarDrawable);
        }
        bindErasableText((ErasableEditText) inflate.findViewById(de.talnolor.common.R.id.input_ralnevik_name), this.viewModel.nameData);
        TextView locationButton = (TextView) inflate.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
        if (locationButton != null) {
            CoroutineUtils.bindTextView(locationButton, this, this.viewModel.locationNameData);
            locationButton.setOnClickListener(new LocationClickListener(this));
        }
        Button deleteButton = (Button) inflate.findViewById(de.talnolor.common.R.id.button_delete);
        if (deleteButton != null) {
            // The delete button's visibility follows deleteVisibility, and the save button's
            // enabled state follows saveEnabled, so the editor never has to toggle these views
            // directly.
            CoroutineUtils.bindVisible(deleteButton, this, this.viewModel.deleteVisibility);
            deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        }
        Button saveButton = (Button) inflate.findViewById(de.talnolor.common.R.id.button_save);
        if (saveButton != null) {
            CoroutineUtils.bindEnabled(saveButton, this, this.viewModel.saveEnabled);
            saveButton.setOnClickListener(new SaveClickListener(this));
        }
        // re-measure the location button once the first layout pass is done
        this.avatarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before acting; otherwise it would fire on every
                // later layout and request yet another layout each time.
                avatarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView locationButton = (TextView) avatarView.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
                if (locationButton != null) {
                    locationButton.requestLayout();
                }
            }
        });
        return this.avatarView;
    }

    @Override // app.ui.base.ScreenFragment
    public boolean isBackEnabled() {
        return true;
    }
}

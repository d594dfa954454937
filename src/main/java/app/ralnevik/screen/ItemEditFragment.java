/*
 * Screen for editing one item, with a map preview of its location. onAttach builds the map screen,
 * its view model, the edit model (filled from the fragment arguments) and the editor presenter.
 * onCreate then queues an EditScreenTask that uses this presenter, and onCreateView binds the
 * layout's widgets to the edit model's live data and embeds the map screen as a child fragment.
 * Each resume redraws the preview marker, and onDestroyView marks the last marker dirty.
 */
package app.ralnevik.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.map.focus.FocusState;
import app.map.layer.ZoomMode;
import app.navigation.TalnolorConfig;
import app.ralnevik.ui.RalneVikEditor;
import app.ralnevik.ui.RalneVikViewModel;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.LiveDataBindingFragment;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

import androidx.lifecycle.MutableLiveData;

/**
 * A screen in which users can edit a {@link RalneVikItem}.
 */
public class ItemEditFragment extends LiveDataBindingFragment {
    /**
     * Created in onAttach; it serves the icon menu button and is handed to the EditScreenTask
     * queued in onCreate.
     */
    public RalneVikEditor presenter;
    public RalneVikViewModel editModel;
    public MapViewModel mapViewModel;
    public MapScreen mapScreen;
    /**
     * Handle of the marker most recently added by showItemPreview; null until a preview with a
     * location has been shown.
     */
    public FocusState previewHandle;
    public View rootView;

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A new map screen is made on every attach; onCreateView places this same instance into
        // the R.id.fragment_map container.
        mapScreen = MapScreen.newInstance("preview");
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);

        // The view model must be initialised before the presenter is built, because the presenter
        // receives editModel. requireArguments throws if no arguments were set, and the name and
        // icon keys must match those written by RalneVikViewModel.createArguments.
        editModel = AboDatabase.talnolorViewModelProvider(this).get(RalneVikViewModel.class);
        final Bundle args = requireArguments();
        editModel.initialize(args.getString("RalneVikItemEditModel.name"),
                args.getString("RalneVikItemEditModel.icon"));

        presenter = new RalneVikEditor(requireContext(), getViewNavigator(), editModel, this, "RalneVikItemEditScreen");
        deferCall(R.string.haf_ralnevik_edit_title);
        if (AppUtils.isTablet) {
            setCancelable(false);
        }

        keepAlive = true;

        // The contact picker action is only offered when the config flag is set; a missing key
        // counts as false.
        if (TalnolorConfig.instance.getBoolean("RALNEVIK_IMPORT_CONTACT_ENABLED", false)) {
            createMenuAction(R.string.haf_ralnevik_tab_choose_contact,
                    de.talnolor.android.R.drawable.haf_action_contact,
                    Menu.NONE, new ContactPickRunnable(this));
        }
    }

    /**
     * Displays a preview of the edited item on the map and zooms to it.
     */
    public final void showItemPreview() {
        final RalneVikItem item = editModel.item;
        // Items without a location get no preview, and any earlier marker is left as it is.
        if (item.getLocation() == null) {
            return;
        }
        // The old handle is marked dirty before the reference is overwritten, because afterwards
        // this fragment can no longer reach it.
        if (previewHandle != null) {
            previewHandle.markDirty();
        }
        previewHandle = mapViewModel.addRalneVik(item, ZoomMode.ZOOM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onAttach before onCreate, so presenter is already set when the task is
        // built here.
        runWhenAttached(new FragmentAttachRunnable(this,
                new EditScreenTask(presenter)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_item_edit, container, false);

        final ImageView iconPreview = rootView.findViewById(R.id.imageview_ralnevik_customicon);
        MutableLiveData<Drawable> iconPreviewData = editModel.iconData;
        // The widget lookups are null-checked, so layouts without a given widget still work;
        // mapFrame below is not, so the layout must contain R.id.fragment_map.
        if (iconPreview != null) {
            CoroutineUtils.bindImage(iconPreview, this, iconPreviewData);
        }

        final Button pickIconButton = rootView.findViewById(R.id.button_ralnevik_pick_customicon);
        if (pickIconButton != null) {
            CoroutineUtils.bindText(pickIconButton, this, editModel.pickIconText);
            // The method reference makes presenter.showIconMenu receive the clicked view.
            pickIconButton.setOnClickListener(presenter::showIconMenu);
        }

        final EditText inputName = rootView.findViewById(R.id.input_ralnevik_name);
        MutableLiveData<String> inputNameData = editModel.nameData;
        if (inputName != null) {
            CoroutineUtils.bindEditText(inputName, this, inputNameData);
        }

        final TextView inputLocation = rootView.findViewById(R.id.button_ralnevik_location);
        if (inputLocation != null) {
            CoroutineUtils.bindText(inputLocation, this, editModel.locationNameData);
            // Location taps and current-position taps go to separate listeners that hold this
            // fragment.
            inputLocation.setOnClickListener(new AvatarClickListener(this));
        }

        final View currentGPSButton = rootView.findViewById(R.id.button_current_position);
        if (currentGPSButton != null) {
            currentGPSButton.setOnClickListener(new LocationPermissionClickListener(this));
        }

        final Button deleteButton = rootView.findViewById(R.id.button_delete);
        if (deleteButton != null) {
            CoroutineUtils.bindVisibility(deleteButton, this, editModel.deleteVisibility);
            deleteButton.setOnClickListener(new ScreenDeleteClickListener(this));
        }

        final Button saveButton = rootView.findViewById(R.id.button_save);
        if (saveButton != null) {
            CoroutineUtils.bindEnabled(saveButton, this, editModel.saveEnabled);
            saveButton.setOnClickListener(new ScreenSaveClickListener(this));
        }

        final View mapFrame = rootView.findViewById(R.id.fragment_map);
        // Hide the map and its children from accessibility services.
        mapFrame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        final androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reordering is allowed so the fragment manager can optimise the replace of the map
        // container with mapScreen.
        transaction.setReorderingAllowed(true);
        transaction.replace(R.id.fragment_map, mapScreen);
        transaction.commit();

        mapViewModel.setFlyoutVisible(true);

        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are added again on the next onCreateView.
        editModel.locationData.observe(getViewLifecycleOwner(), new LocationObserver(this));
        editModel.iconData.observe(getViewLifecycleOwner(), new AvatarDrawableObserver(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Make sure the preview marker is removed.
        if (previewHandle != null) {
            previewHandle.markDirty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so returning to this screen replaces the marker with one for the
        // current item state.
        showItemPreview();
    }
}

/*
 * Builds the map's control overlay: the constructor inflates a layout of mode toggle, arrow and
 * action buttons into this view. bind then wires each button to the MapViewModel with a click
 * listener, ties most button visibilities to view-model flags for the lifecycle owner's life, and
 * fills the mode toggle with AR, MAP and LIST options based on configuration. The view model is
 * held only through a weak reference, so the listeners and setContentMode tolerate it being gone.
 * setContentMode switches between list and map layouts: entering LIST records every near child's
 * visibility in savedVisibilities and hides the untagged ones, and entering MAP restores those
 * records, so a MAP switch only restores after a LIST switch.
 */
package de.talnolor.maps.view;

import kotlin.Unit;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.display.ViewUtils;
import app.map.connection.ViewMode;
import app.coroutine.util.CoroutineUtils;
import app.map.ui.MapActionClickListener;
import app.map.ui.MapBooleanListener;
import app.map.ui.MapPrimaryClickListener;
import app.map.ui.MapSecondaryClickListener;
import app.map.ui.MapQuaternaryClickListener;
import app.map.ui.MapQuinaryClickListener;
import app.map.ui.MapSenaryClickListener;
import app.map.ui.MapTargetClickListener;
import app.map.ui.MapTertiaryClickListener;
import app.map.ui.CompassCameraListener;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.MultiStateToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public class DefaultMapContent extends BasicMapContent {
    /**
     * Used as a visibility value, where 0 equals View.VISIBLE.
     */
    public static final int NONE = 0;
    public MultiStateToggleButton modeToggle;
    public View modeButton;
    public View currentPositionButton;
    public View boundingBoxButton;
    public View listFlyoutButton;
    public View taxiButton;
    public View tripSearchButton;
    public View qrCodeButton;
    public ArrowView arrowView;
    /**
     * Null until bind runs; weak so this view does not keep the view model alive.
     */
    public WeakReference<MapViewModel> modelRef;
    /**
     * Either this or liveMapButtons being true makes the mode button visible.
     */
    public boolean liveButtonsEnabled;

    /**
     * Snapshot taken on the last switch to LIST and replayed on switch to MAP; it holds the child
     * views until the next LIST switch clears it.
     */
    public final Map<View, Integer> savedVisibilities = new HashMap();

    /**
     * Posts arrowClickEvent with Unit; clicks before bind or after the view model is collected are
     * dropped.
     */
    public class ArrowClickListener implements View.OnClickListener {
        public ArrowClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            MapViewModel mapViewModel;
            WeakReference<MapViewModel> weakReference = DefaultMapContent.this.modelRef;
            if (weakReference != null) {
                mapViewModel = weakReference.get();
            } else {
                mapViewModel = null;
            }
            if (mapViewModel != null) {
                CoroutineUtils.postEvent(mapViewModel.arrowClickEvent, Unit.INSTANCE);
            }
        }
    }

    public class ToggleSelectionListener implements MultiStateToggleButton.OnSelectionChangedListener, MultiStateToggleButton.OnMapContentVisibilityChangedListener {
        public ToggleSelectionListener() {
        }

        @Override // de.talnolor.ui.view.MultiStateToggleButton.OnSelectionChangedListener
        public void onSelectionChanged(String... tags) {
            WeakReference<MapViewModel> weakReference = DefaultMapContent.this.modelRef;
            MapViewModel mapViewModel = null;
            if (weakReference != null) {
                mapViewModel = weakReference.get();
            }
            // Only a selection of exactly one tag is forwarded; the tag is matched against
            // ViewMode names, and if none matches, null is passed to setMapScreenState.
            if (tags != null && tags.length == 1 && mapViewModel != null) {
                ViewMode selectedMode = null;
                for (ViewMode mode : ViewMode.values()) {
                    if (mode.name().equals(tags[0])) {
                        selectedMode = mode;
                    }
                }
                mapViewModel.setMapScreenState(selectedMode);
            }
        }
    }

    public DefaultMapContent(Context context) {
        super(context);
        setClipToPadding(false);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_toggle, this, true);
        this.modeToggle = (MultiStateToggleButton) findViewById(R.id.button_map_basic_mode);
        this.modeButton = findViewById(R.id.button_map_mode);
        this.currentPositionButton = findViewById(R.id.button_map_current_position);
        this.boundingBoxButton = findViewById(R.id.button_map_bounding_box);
        this.listFlyoutButton = findViewById(R.id.button_map_list_flyout);
        ArrowView foundArrowView = (ArrowView) findViewById(R.id.view_map_arrow);
        this.arrowView = foundArrowView;
        // The arrow is optional in the layout, so every later use checks it for null.
        if (foundArrowView != null) {
            foundArrowView.setPointingUp(true);
            // The arrow starts hidden and pointing up, as in map mode.
            this.arrowView.setVisibility(View.GONE);
            this.arrowView.setOnClickListener(new ArrowClickListener());
        }
        this.taxiButton = findViewById(R.id.button_map_book_taxi);
        this.tripSearchButton = findViewById(R.id.button_map_trip_search);
        this.qrCodeButton = findViewById(R.id.button_map_qr_code);
    }

    // Collects the child views of the group down to the given depth
    public static List<View> collectChildViews(ViewGroup viewGroup, int depth) {
        ArrayList arrayList = new ArrayList();
        int index = 0;
        while (index < viewGroup.getChildCount()) {
            View childAt = viewGroup.getChildAt(index);
            arrayList.add(childAt);
            index++;
            if ((childAt instanceof ViewGroup) && depth > 1) {
                arrayList.addAll(collectChildViews((ViewGroup) childAt, depth - 1));
            }
        }
        return arrayList;
    }

    @Override // de.talnolor.maps.view.BasicMapContent
    public void setContentMode(ViewMode viewMode) {
        MapViewModel mapViewModel;
        ViewMode mapMode = ViewMode.MAP;
        // A null viewMode matches neither branch, so only the toggle check below runs and it does
        // nothing.
        if (ViewMode.LIST.equals(viewMode)) {
            // Hide every view not tagged for the list mode, remembering its visibility
            this.savedVisibilities.clear();
            for (View view : collectChildViews(this, 2)) {
                this.savedVisibilities.put(view, Integer.valueOf(view.getVisibility()));
                // Views with no tag, or with a String tag not containing "LIST", become GONE (8);
                // e.g. a tag "MAP LIST" keeps the view shown, and non-String tags are left alone.
                if (view.getTag() == null || ((view.getTag() instanceof String) && !((String) view.getTag()).contains(viewMode.name()))) {
                    view.setVisibility(8);
                }
            }
            ArrowView listArrowView = this.arrowView;
            if (listArrowView != null) {
                // The arrow points down in list mode and up in map mode.
                listArrowView.setPointingUp(false);
            }
        } else if (mapMode.equals(viewMode)) {
            // Only views recorded on the last LIST switch are restored; views added since then
            // keep their current visibility.
            for (View view : collectChildViews(this, 2)) {
                if (this.savedVisibilities.containsKey(view)) {
                    view.setVisibility(this.savedVisibilities.get(view).intValue());
                }
            }
            ArrowView mapArrowView = this.arrowView;
            if (mapArrowView != null) {
                mapArrowView.setPointingUp(true);
            }
        }
        WeakReference<MapViewModel> weakReference = this.modelRef;
        if (weakReference != null) {
            mapViewModel = weakReference.get();
        } else {
            mapViewModel = null;
        }
        // The toggle is synced only on switching to MAP, and only when hasMapModes() is true,
        // which is the same condition bind uses to add the MAP option.
        if (this.modeToggle != null && mapMode.equals(viewMode) && mapViewModel != null && mapViewModel.hasMapModes()) {
            this.modeToggle.setValueByTag(viewMode.name());
        }
    }

    @Override // de.talnolor.maps.view.BasicMapContent
    public int getBottomOffset() {
        View findViewById = findViewById(R.id.group_map_buttons);
        if (findViewById != null && (getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            // Distance from the button group's top to this view's bottom, plus the bottom margin
            // counted twice; e.g. height 800, group top 650, margin 16 gives 150 + 16 + 16 = 182.
            // It is 0 when the group is missing or the layout params carry no margins.
            return getHeight() - findViewById.getTop() + ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin + ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
        }
        return 0;
    }

    @Override // de.talnolor.maps.view.BasicMapContent
    public void bind(LifecycleOwner lifecycleOwner, FragmentManager pVar, MapViewModel mapViewModel) {
        // Each call to bind replaces the reference, so the listeners always reach the most
        // recently bound model.
        this.modelRef = new WeakReference<>(mapViewModel);
        View listFlyout = this.listFlyoutButton;
        if (listFlyout != null) {
            listFlyout.setOnClickListener(new MapTertiaryClickListener(mapViewModel));
        }
        View boundingBox = this.boundingBoxButton;
        if (boundingBox != null) {
            boundingBox.setOnClickListener(new MapActionClickListener(mapViewModel));
        }
        View currentPosition = this.currentPositionButton;
        if (currentPosition != null) {
            currentPosition.setOnClickListener(new MapTargetClickListener(mapViewModel));
        }
        View currentPositionForVisibility = this.currentPositionButton;
        if (currentPositionForVisibility != null) {
            // bindVisibility ties the button's visibility to the view-model flag for as long as
            // lifecycleOwner is active.
            CoroutineUtils.bindVisibility(currentPositionForVisibility, lifecycleOwner, mapViewModel.currentPositionButtonVisible);
        }
        View boundingBoxForVisibility = this.boundingBoxButton;
        if (boundingBoxForVisibility != null) {
            CoroutineUtils.bindVisibility(boundingBoxForVisibility, lifecycleOwner, mapViewModel.boundingBoxButtonVisible);
        }
        View listFlyoutForVisibility = this.listFlyoutButton;
        if (listFlyoutForVisibility != null) {
            CoroutineUtils.bindVisibility(listFlyoutForVisibility, lifecycleOwner, mapViewModel.listFlyoutButtonVisible);
        }
        View findViewById = findViewById(R.id.button_map_settings);
        if (findViewById != null) {
            findViewById.setOnClickListener(new MapQuaternaryClickListener(mapViewModel));
            CoroutineUtils.bindVisibility(findViewById, lifecycleOwner, mapViewModel.settingsButtonVisible);
        }
        // Three parallel lists: the entries at one index make one toggle option, added in the
        // order AR, MAP, LIST.
        ArrayList tags = new ArrayList();
        ArrayList icons = new ArrayList();
        ArrayList descriptions = new ArrayList();
        // The configuration may not be loaded yet; a null value leaves AR out.
        MapConfiguration mapConfiguration = mapViewModel.mapConfiguration.getValue();
        boolean augmentedRealityEnabled = false;
        if (mapConfiguration != null && mapConfiguration.isAugmentedRealityEnabled()) {
            augmentedRealityEnabled = true;
        }
        if (augmentedRealityEnabled) {
            tags.add("AR");
            icons.add(Integer.valueOf(R.drawable.haf_ic_ar));
            descriptions.add(getContext().getResources().getString(R.string.haf_descr_map_chooser_augmented_reality));
        }
        if (mapViewModel.hasMapModes()) {
            tags.add("MAP");
            icons.add(Integer.valueOf(R.drawable.haf_map_map));
            descriptions.add(getContext().getResources().getString(R.string.haf_descr_map_chooser_map));
        }
        if (!mapViewModel.listBasedModes.isEmpty()) {
            tags.add("LIST");
            icons.add(Integer.valueOf(R.drawable.haf_map_list));
            descriptions.add(getContext().getResources().getString(R.string.haf_descr_map_chooser_list));
        }
        ToggleSelectionListener toggleSelectionListener = new ToggleSelectionListener();
        // One listener object serves both the selection and the map-content-visibility callbacks.
        this.modeToggle.setOnSelectionChangedListener(toggleSelectionListener);
        this.modeToggle.setOnMapContentVisibilityChangedListener(toggleSelectionListener);
        this.modeToggle.setIcons(tags, icons, descriptions, new int[0]);
        // The toggle is shown only when there is a real choice: MAP and LIST gives two icons and
        // VISIBLE; MAP alone gives GONE (8).
        this.modeToggle.setVisibility(icons.size() > 1 ? NONE : 8);
        View mode = this.modeButton;
        if (mode != null) {
            mode.setOnClickListener(new MapQuinaryClickListener(mapViewModel));
            // Unlike the other buttons, the mode button's visibility goes through an observer
            // built on this view instead of bindVisibility.
            mapViewModel.modeButtonVisible.observe(lifecycleOwner, new MapBooleanListener(this));
        }
        View tripSearchForVisibility = this.tripSearchButton;
        if (tripSearchForVisibility != null) {
            CoroutineUtils.bindVisibility(tripSearchForVisibility, lifecycleOwner, mapViewModel.tripSearchButtonVisible);
        }
        View tripSearch = this.tripSearchButton;
        MapSecondaryClickListener mapSecondaryClickListener = new MapSecondaryClickListener(mapViewModel);
        int[] visibilityValues = ViewUtils.VISIBILITY_VALUES;
        if (tripSearch != null) {
            tripSearch.setOnClickListener(mapSecondaryClickListener);
        }
        View taxiForVisibility = this.taxiButton;
        if (taxiForVisibility != null) {
            CoroutineUtils.bindVisibility(taxiForVisibility, lifecycleOwner, mapViewModel.taxiButtonVisible);
        }
        View taxi = this.taxiButton;
        MapPrimaryClickListener mapPrimaryClickListener = new MapPrimaryClickListener(mapViewModel);
        if (taxi != null) {
            taxi.setOnClickListener(mapPrimaryClickListener);
        }
        View qrCodeForVisibility = this.qrCodeButton;
        if (qrCodeForVisibility != null) {
            CoroutineUtils.bindVisibility(qrCodeForVisibility, lifecycleOwner, mapViewModel.qrCodeButtonVisible);
        }
        View qrCode = this.qrCodeButton;
        MapSenaryClickListener mapSenaryClickListener = new MapSenaryClickListener(mapViewModel);
        if (qrCode != null) {
            qrCode.setOnClickListener(mapSenaryClickListener);
        }
        // Compass camera state updates are delivered to a listener built on this view for the
        // lifecycle owner's life.
        CoroutineUtils.observe(mapViewModel.compassCameraState, lifecycleOwner, new CompassCameraListener(this));
    }

    public final void updateModeButtonVisibility() {
        // The mode button is shown when either flag is true and set to GONE otherwise.
        ViewUtils.setVisibleOrGoneSimple(this.modeButton, this.liveButtonsEnabled || this.liveMapButtons);
    }

    @Override // de.talnolor.maps.view.BasicMapContent
    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        // The superclass stores the flag first, so the update below reads the new value.
        super.setHasLiveMapButtons(hasLiveMapButtons);
        updateModeButtonVisibility();
    }

    @Override // de.talnolor.maps.view.BasicMapContent
    public RelativeLayout getContentView() {
        // This view is itself the content, so callers get the inflated layout directly.
        return this;
    }
}

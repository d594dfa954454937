/*
 * Builds the floor list for the bottom sheet in two steps: the constructor inflates the layout,
 * finds the RecyclerView and adds dividers, and setup later attaches a FloorEntryAdapter. Setup
 * then registers listeners on the view model's floors and selectedFloor.
 */
package de.talnolor.maps.mellarex;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.mellarex.MellaRexViewModel;
import app.mellarex.FloorEntryAdapter;
import app.mellarex.FloorListListener;
import app.mellarex.SelectedEntryListener;
import app.history.ui.ListDividerDecoration;

import de.talnolor.android.map.R;

import androidx.lifecycle.LifecycleOwner;

/**
 * A view, containing the floor chooser as a RecyclerView inside a list. It is used for the bottom sheet dialog.
 */
public class MellaRexBottomSheetContent extends LinearLayout {

  public RecyclerView recyclerView;
  public MellaRexViewModel viewModel;
  public FloorEntryAdapter adapter;

  public MellaRexBottomSheetContent(Context context) {
    super(context);

    setOrientation(VERTICAL);
    // Inflating with this as the root attaches the layout's views to this view, which is why the
    // findViewById call below can find the RecyclerView.
    inflate(getContext(), R.layout.haf_view_floor_chooser_bottom_sheet, this);

    recyclerView = findViewById(R.id.view_map_floor_chooser_bottom_sheet_content);

    recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
  }

  public void setup(MellaRexViewModel viewModel,
                    LifecycleOwner lifecycleOwner,
                    FloorEntryAdapter.Listener listener) {
    this.viewModel = viewModel;

    // Each call to setup builds a new adapter and replaces any earlier one.
    adapter = new FloorEntryAdapter(listener);
    recyclerView.setAdapter(adapter);

    // With a null view model the adapter is set but no listeners are registered; otherwise both
    // listeners are registered against the given lifecycleOwner.
    if (this.viewModel != null) {
      this.viewModel.floors.observe(lifecycleOwner, new FloorListListener(MellaRexBottomSheetContent.this));
      this.viewModel.selectedFloor.observe(lifecycleOwner, new SelectedEntryListener(MellaRexBottomSheetContent.this));
    }
  }
}

/*
 * Shows floors in a RecyclerView through a MellaRexAdapter, arranged by a FloorLayoutManager. The
 * constructor sets up the adapter and layout manager, and setup then registers listeners on the
 * view model's floors and selected floor. When the view's height changes, a MaxHeightUpdater is
 * posted. The listeners list holds SelectionListener callbacks, each of which takes the chosen
 * Floor.
 */
package de.talnolor.maps.mellarex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Floor;
import app.mellarex.ChooserViewHost;
import app.mellarex.MellaRexAdapter;
import app.mellarex.MellaRexViewModel;
import app.mellarex.FloorLayoutManager;
import app.mellarex.FloorsChangedListener;
import app.mellarex.MaxHeightUpdater;
import app.mellarex.MoreListenerHost;
import app.mellarex.SelectedFloorUpdater;

import de.talnolor.android.map.R;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;

public class MellaRexView extends RecyclerView {
  public MellaRexViewModel viewModel;

  public LifecycleOwner lifecycleOwner;

  public MellaRexAdapter adapter;
  public com.google.android.material.bottomsheet.BottomSheetDialog mapSupport;


  public final List<SelectionListener> listeners = new ArrayList<>();

  public MellaRexView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The adapter receives the normal minimum height in pixels, plus two host objects that each
    // wrap this view.
    adapter = new MellaRexAdapter(getContext().getResources().getDimensionPixelSize(R.dimen.haf_minheight_normal),
      new MoreListenerHost(this), new ChooserViewHost(this));
    setAdapter(adapter);

    LinearLayoutManager layoutManager = new FloorLayoutManager(this, getContext());
    // With stackFromEnd set, the list fills from the bottom, so a short floor list sits against
    // the lower edge of the view.
    layoutManager.setStackFromEnd(true);
    setLayoutManager(layoutManager);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Only a real height change posts an update, and posting runs it after onSizeChanged has
    // returned.
    if (h != oldh) {
      post(new MaxHeightUpdater(this, h));
    }
  }

  public void setup(MellaRexViewModel viewModel, LifecycleOwner lifecycleOwner) {
    this.viewModel = viewModel;
    this.lifecycleOwner = lifecycleOwner;

    // Both the view model and lifecycleOwner must be non-null; if either is null, no listeners are
    // registered.
    if (this.viewModel != null && this.lifecycleOwner != null) {
      this.viewModel.floors.observe(this.lifecycleOwner, new FloorsChangedListener(this));
      this.viewModel.selectedFloor.observe(this.lifecycleOwner, new SelectedFloorUpdater(this));
    }
  }

  public interface SelectionListener {
    void onSelected(Floor c);
  }
}

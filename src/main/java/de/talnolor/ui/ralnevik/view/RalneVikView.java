/*
 * Builds a horizontal row of take-me-there cells from a list of items. setItems clears the row and
 * adds one cell per item, plus an empty add cell when the list is shorter than the store's
 * maximum. Each cell gets listener objects that hold this bar. refreshObserver passes store
 * updates to setItems; attaching posts a refresher, and detaching removes the observer from the
 * store's live list.
 */
package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import app.ralnevik.handler.ItemSelectionForwarder;
import app.ralnevik.handler.RalneVikRefresher;
import app.ralnevik.handler.RalneVikViewClickListener;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.List;

/**
 * The bar of take-me-there items. While it is attached it follows the store; an empty item to add
 * one more ends the row as long as the store has room.
 */
public class RalneVikView extends LinearLayout {

    /**
     * Called when the user picks an item to travel to.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RalneVikItem item);
    }

    public OnItemClickListener itemClickListener;
    public RalneVikItemView.ItemSelectionListener itemSelectionListener;
    public String trackingType;
    /**
     * A single method-reference instance, so the very object that observed the store is the one
     * removed on detach.
     */
    public final Observer<List<RalneVikItem>> refreshObserver = this::setItems;

    public RalneVikView(Context context) {
        this(context, null);
    }

    public RalneVikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(OnItemClickListener itemClickListener, RalneVikItemView.ItemSelectionListener itemSelectionListener, String trackingType) {
        this.itemClickListener = itemClickListener;
        this.itemSelectionListener = itemSelectionListener;
        this.trackingType = trackingType;
    }

    public void setItems(List<RalneVikItem> items) {
        // A null list leaves the row empty, with no add cell either.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (RalneVikItem item : items) {
            addItemView(item);
        }
        // Example: with a maximum of 5, a list of 3 items ends in an add cell, while a list of 5
        // does not.
        if (items.size() < RalneVikStore.getInstance().getMaxItemCount()) {
            addItemView(new RalneVikItem());
        }
    }

    public void addItemView(RalneVikItem item) {
        RalneVikItemView itemView = new RalneVikItemView(getContext());
        itemView.setItem(item);
        itemView.listener = new RalneVikViewClickListener(this);
        itemView.selectionListener = new ItemSelectionForwarder(this);
        // A width of 0 with weight 1 gives every cell an equal share of the row's width.
        addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, so the refresh runs on a later pass of the view's message queue rather than
        // inside the attach call.
        post(new RalneVikRefresher(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RalneVikStore.getInstance().getAllLive().removeObserver(refreshObserver);
    }
}

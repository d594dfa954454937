/*
 * A touch listener for one editor row that passes the row's holder to the adapter's touchHelper
 * when a touch goes down.
 */
package app.home.adapter;

import android.view.MotionEvent;
import android.view.View;

import app.home.module.EditorItemViewHolder;

/**
 * Starts dragging a module row as soon as its handle is touched.
 */
public final class SectionDisplay implements View.OnTouchListener {
    public final HomeEditorAdapter adapter;
    public final EditorItemViewHolder holder;

    public SectionDisplay(HomeEditorAdapter adapter, EditorItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            adapter.touchHelper.startDrag(holder);
        }
        // Returning false leaves the touch unconsumed, so the view still gets it as usual.
        return false;
    }
}

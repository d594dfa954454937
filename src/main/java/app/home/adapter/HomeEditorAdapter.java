package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeModuleConfig;
import app.home.module.EditorItemViewHolder;

import de.talnolor.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Row layout: 0 is the active header, 1..A are active modules, A+1 is the inactive header, then
 * inactive modules. For example, with A=3 and 2 inactive modules, the inactive header is at 4, the
 * inactive modules are at 5 and 6, and the count is 7.
 */
public class HomeEditorAdapter extends RecyclerView.Adapter {
    public EditorItemViewHolder inactiveHeader;
    public Context context;
    public ItemTouchHelper touchHelper;

    public List<HomeModuleConfig> activeItems;
    public List<HomeModuleConfig> inactiveItems;

    public RecyclerView recyclerView;

    /**
     * Creates the adapter
     *
     * @param context       The context that creates this adapter
     * @param touchHelper   touch helper of the list view this adapter is working with
     * @param activeItems   List of modules that are active and will be displayed in HomeFragment
     * @param inactiveItems List of modules that are not active yet
     * @param recyclerView  The list view this adapter is working with
     */
    public HomeEditorAdapter(Context context, ItemTouchHelper touchHelper, List<HomeModuleConfig> activeItems, List<HomeModuleConfig> inactiveItems, RecyclerView recyclerView) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.activeItems = activeItems;
        this.inactiveItems = inactiveItems;
        this.recyclerView = recyclerView;
    }

    /**
     * Get the adapter type of the item this position is referring to.
     *
     * @param position The index of the item to handle
     * @return * 0 if the item is active
     * * 1 if the item is inactive
     * * 2 if the item should act as the active section header
     * * 3 if the item should act as the inactive section header
     */
    public int itemType(int position) {
        int resultType;

        // The result depends on activeItems.size(), so the same position can change type after a
        // move.
        if (position == 0) {
            resultType = 2; // 2 -> Active section header
        } else if (position <= activeItems.size()) {
            resultType = 0; // 0 -> Active
        } else if (position == activeItems.size() + 1) {
            resultType = 3; // 3 -> Inactive section header
        } else {
            resultType = 1; // 1 -> Inactive
        }

        return resultType;
    }

    /**
     * Sets title, text color and visibility icon of a module item
     * depending on whether the item is active or not.
     *
     * @param vH       The item itself
     * @param type     type of the item
     * @param position position of the item
     */
    public void bindItemContent(final EditorItemViewHolder vH, final int type, final int position) {
        HomeModuleConfig currentItem = null;

        // Only item positions are valid here. Position 0 or A+1 would produce index -1. For
        // example, with A=3, position 5 maps to inactive index 0.
        if (position <= activeItems.size()) {
            currentItem = activeItems.get(position - 1);
        } else {
            currentItem = inactiveItems.get((position - activeItems.size() - 2));
        }

        final int currentType = type;
        vH.sectionItem.setVisibility(View.GONE);
        vH.moduleItem.setVisibility(View.VISIBLE);

        if (currentItem != null) {
            // Types other than 0 and 1 keep their colours and icon; only the title is set.
            switch (currentType) {
                case 1: // INACTIVE
                    updateVisibilityIcon(vH, false);
                    vH.moduleTitle.setTextColor(context.getColor(R.color.haf_text_dark));
                    vH.moduleHandle.setColorFilter(context.getColor(R.color.haf_text_dark));
                    break;
                case 0: // ACTIVE
                    vH.moduleTitle.setTextColor(context.getColor(R.color.haf_text_ultra_dark));
                    vH.moduleHandle.setColorFilter(context.getColor(R.color.haf_text_ultra_dark));
                    updateVisibilityIcon(vH, true);
                    break;
            }

            vH.moduleTitle.setText(currentItem.caption);
        }
    }

    /**
     * If an item is active the status icon should give
     * information about a visible item shown in HomeFragment
     * If inactive status icon should give information about
     * a hidden item not shown in HomeFragment
     *
     * @param vH       the listItem itself
     * @param selected the items current status
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void updateVisibilityIcon(final EditorItemViewHolder vH, boolean selected) {
        // Used for both sections. For an active row the first branch of moveItem applies and the
        // module becomes inactive index 0. For an inactive row the second branch applies and the
        // module is appended to the end of the active list.
        vH.addRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveItem(vH.getAdapterPosition(), activeItems.size() + 1);
            }
        });

        vH.moduleHandle.setVisibility(View.VISIBLE);
        vH.moduleHandle.setOnTouchListener(new SectionDisplay(HomeEditorAdapter.this, vH));

        if (selected) {
            vH.addRemoveButton.setImageResource(de.talnolor.android.R.drawable.haf_ic_visibility);
            vH.addRemoveButton.setColorFilter(context.getColor(R.color.haf_primary));
            vH.addRemoveButton.setContentDescription(context.getString(de.talnolor.common.R.string.haf_descr_homescreen_editor_statusicon_active));

            // The last remaining active module cannot be hidden or dragged, so at least one module
            // stays active.
            if (activeItems.size() <= 1) {
                vH.addRemoveButton.setOnClickListener(null);
                vH.moduleHandle.setVisibility(View.GONE);
                vH.moduleHandle.setOnTouchListener(null);
            }

        } else {
            vH.addRemoveButton.setImageResource(de.talnolor.android.R.drawable.haf_ic_visibility_off);
            vH.addRemoveButton.setColorFilter(context.getColor(R.color.haf_text_dark));
            vH.addRemoveButton.setContentDescription(context.getString(de.talnolor.common.R.string.haf_descr_homescreen_editor_statusicon_inactive));
        }
    }

    /**
     * Moves an item and updates the underlying lists
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Both types are taken before the lists change, because itemType depends on the active
        // count.
        int oldType = itemType(fromPosition);
        int newType = itemType(toPosition);

        notifyItemMoved(fromPosition, toPosition);

        // Active to inactive. A target of A+1 (the inactive header slot) means the first inactive
        // position.
        if (fromPosition <= activeItems.size() && toPosition > activeItems.size()) {

            // the target index is computed before the entry is removed from the active list
            inactiveItems.add((toPosition - (activeItems.size() + 1)), activeItems.remove(fromPosition - 1));

        } else if (fromPosition > activeItems.size() && toPosition <= (activeItems.size() + 1)) {

            // Inactive to active. A target of A+1 inserts at active index A, i.e. the end. For
            // example, with A=3, position 6 is inactive index 1 and becomes active index 3.
            HomeModuleConfig fromEntry = inactiveItems.remove(fromPosition - activeItems.size() - 2);
            activeItems.add(toPosition - 1, fromEntry);

        } else if (fromPosition <= activeItems.size() && toPosition <= activeItems.size()) {

            // Swap, not shift. This equals a move only when the two positions are adjacent.
            Collections.swap(activeItems, fromPosition - 1, toPosition - 1);

        } else {

            Collections.swap(inactiveItems, fromPosition - (activeItems.size() + 2), toPosition - (activeItems.size() + 2));

        }

        // inactiveHeader exists only after the inactive header row has been bound. Its drop target
        // is visible only while the inactive list is empty.
        if (inactiveHeader != null) {
            if (inactiveItems.isEmpty()) {
                inactiveHeader.sectionDragTarget.setVisibility(View.VISIBLE);

            } else {
                inactiveHeader.sectionDragTarget.setVisibility(View.GONE);
            }
        }

        // Position 1 is always the first active row. It is re-bound so its button and handle
        // reflect whether it is now the only active module.
        int newActiveItemPosition = (1);

        EditorItemViewHolder vHf = (EditorItemViewHolder) recyclerView.findViewHolderForAdapterPosition(newActiveItemPosition);

        if (vHf != null) {
            if (activeItems.size() == 1) {
                updateVisibilityIcon(vHf, true);
                vHf.moduleHandle.setVisibility(View.GONE);
            } else {
                updateVisibilityIcon(vHf, true);
                vHf.moduleHandle.setVisibility(View.VISIBLE);
            }
        }

        // When a row crossed sections it is re-bound with the opposite colours, icon and button
        // behaviour.
        if (oldType != newType) {
            EditorItemViewHolder vH = (EditorItemViewHolder) recyclerView.findViewHolderForAdapterPosition((toPosition));
            if (vH != null) {
                bindItemContent(vH, oldType == 0 ? 1 : 0, toPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count;

        count = activeItems.size();    // Active modules
        count += inactiveItems.size(); // Inactive modules
        count += 2;                    // two section headers (active / inactive)

        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, int position) {

        EditorItemViewHolder holder = (EditorItemViewHolder) vH;

        int type = itemType(position);

        if (type == 3 || type == 2) {
            if (type == 2) {
                holder.sectionTitle.setText(de.talnolor.common.R.string.haf_active_modules_section_title);
                holder.sectionDescription.setText(de.talnolor.common.R.string.haf_active_modules_section_description);
                holder.sectionDragTarget.setVisibility(View.GONE);
            } else {
                // Kept so moveItem can toggle the drop target without re-binding the header.
                inactiveHeader = holder;

                holder.sectionTitle.setText(de.talnolor.common.R.string.haf_inactive_modules_section_title);
                holder.sectionDescription.setText(de.talnolor.common.R.string.haf_inactive_modules_section_description);

                if (inactiveItems.isEmpty()) {
                    holder.sectionDragTarget.setVisibility(View.VISIBLE);
                }
            }

            holder.moduleItem.setVisibility(View.GONE);
            holder.sectionItem.setVisibility(View.VISIBLE);
        } else {
            bindItemContent((EditorItemViewHolder)vH, type, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type. Headers and modules differ only by which of
        // sectionItem and moduleItem is visible.
        View v = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_home_screen_editor_combined_item, parent, false);
        return new EditorItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, int position, List payloads) {
        EditorItemViewHolder holder = (EditorItemViewHolder) vH;
        // The default implementation runs the full two-argument bind first. A non-empty payload
        // then re-binds the item content a second time.
        super.onBindViewHolder(holder, position, payloads);
        int type = itemType(position);
        if (payloads != null && !payloads.isEmpty()) {
            bindItemContent(holder, type, position);
        }
    }
}

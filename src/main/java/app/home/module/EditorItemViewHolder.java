/*
 * Caches the child views of one row in the home screen editor list, whose item layout holds both a
 * module row and a section row.
 */
package app.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

public class EditorItemViewHolder extends RecyclerView.ViewHolder {
    public View moduleItem;
    public View sectionItem;
    public TextView sectionTitle;
    public TextView sectionDescription;
    public View sectionDragTarget;
    public TextView moduleTitle;
    public ImageView moduleHandle;
    public ImageView addRemoveButton;

    /**
     * The item layout must contain both the module container and the section container, since
     * findViewById returns null for a missing one and the nested lookups on it would then throw.
     * Section children are searched only inside sectionItem, and module children only inside
     * moduleItem.
     */
    public EditorItemViewHolder(View view) {
        super(view);
        this.moduleItem = view.findViewById(R.id.view_home_screen_editor_module_item);
        this.sectionItem = view.findViewById(R.id.view_home_screen_editor_section_item);
        this.sectionTitle = (TextView) this.sectionItem.findViewById(R.id.view_home_screen_editor_section_item_title);
        this.sectionDescription = (TextView) this.sectionItem.findViewById(R.id.view_home_screen_editor_section_item_description);
        this.sectionDragTarget = this.sectionItem.findViewById(R.id.view_home_screen_editor_section_item_drag_target);
        this.moduleTitle = (TextView) this.moduleItem.findViewById(R.id.view_home_module_item_title);
        this.moduleHandle = (ImageView) this.moduleItem.findViewById(R.id.view_home_module_item_handle);
        this.addRemoveButton = (ImageView) this.moduleItem.findViewById(R.id.view_home_module_item_add_remove);
    }
}

package app.connection.sections;

import android.content.Context;

import app.connection.search.AppContext;
import app.data.push.Connection;
import app.data.push.Leg;
import app.data.push.Section;
import app.navigation.TalnolorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a section list into a list of view models for usage within a RecyclerView.
 * Corresponding {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} implementations handle the rendering details.
 */
public abstract class SectionListBuilder<T> {

    public final Context context;
    /**
     * Holds only the sections to render, with hidden private legs already dropped. Every index
     * passed to addItemsAt and sectionAt refers to this filtered list, not to the connection's own
     * section indices.
     */
    public final List<Section> sections = new ArrayList<>();
    public AppContext renderer;

    public List<T> items;

    /**
     * Create a new {@link SectionListBuilder} to create fully rendered views for the sections of the given connection.
     *
     * Use {@link #buildItems()} to retrieve the list of rendered items, e.g. for a RecyclerView adapter.
     *
     * @param context The android context
     * @param connection A valid connection instance
     */
    public SectionListBuilder(Context context, Connection connection) {
        this.context = context;
        renderer = new AppContext(context);

        // Filtering runs once here, so a later change of SHOW_HIDDEN_FOOTWALKS only affects
        // builders created afterwards.
        for (int i = 0; i < connection.getSectionCount(); i++) {
            // Skip hidden footwalks unless they are configured to be shown
            if (connection.getSection(i) instanceof Leg && ((Leg) connection.getSection(i)).isPrivate() && !TalnolorConfig.instance.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)) {
                continue;
            }

            sections.add(connection.getSection(i));
        }
    }

    /**
     * Renders the view for every section of the connection and adds it to a list of views.
     * Does not modify/decorate any view after rendering.
     */
    public List<T> buildItems() {
        // A fresh list on every call, so calling buildItems again rebuilds from scratch.
        // Subclasses write into items, which is null until this runs.
        this.items = new ArrayList<>();

        for (int i = 0; i < sections.size(); i++) {
            addItemsAt(i);
        }

        return items;
    }

    /**
     *
     * @param index The index of the section that should be converted into a view model item
     */
    public abstract void addItemsAt(int index);

    /**
     *
     * @param index The index of the section to return
     * @return The section at the given index, or null if not found within the sections
     */
    public Section sectionAt(int index) {
        // Out-of-range indices, such as -1 or sectionCount(), give null instead of throwing;
        // subclasses rely on this to look one section past the end.
        if (index >= 0 && index < sections.size()) {
            return sections.get(index);
        } else {
            return null;
        }
    }

    /**
     *
     * @return The count of sections that have been added for rendering
     */
    public int sectionCount() {
        return sections.size();
    }
}

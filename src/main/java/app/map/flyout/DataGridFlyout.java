/*
 * Builds flyout content from a location's data grids. The constructor keeps the location's grid
 * map, and createContent stacks one grid view per grid in a vertical layout, or returns null when
 * there are no grids.
 */
package app.map.flyout;

import android.content.Context;
import android.widget.LinearLayout;

import app.data.push.Grid;

import de.talnolor.data.Location;
import de.talnolor.ui.view.DynamicDataGridLayout;

import java.util.List;
import java.util.Map;

/**
 * Flyout to show DataGrid contents, if available.
 */
public final class DataGridFlyout implements FlyoutContentProvider {

    public final Context context;
    public final Map<String, List<Grid>> dataGrids;

    public DataGridFlyout(Context context, Location location) {
        this.context = context;

        Map<String, List<Grid>> dataGrids = location.getDataGrids();
        // An empty map is stored as null, so createContent needs only the null check to decide
        // that there is no content.
        this.dataGrids = dataGrids == null || dataGrids.isEmpty() ? null : dataGrids;
    }

    @Override
    public FlyoutContent createContent() {
        if (dataGrids != null) {
            LinearLayout holder = new LinearLayout(context);
            holder.setOrientation(LinearLayout.VERTICAL);

            // Grids appear in the order the map yields its lists, and each list's grids appear in
            // list order.
            for (List<Grid> dataGrid : dataGrids.values()) {
                for (Grid grid : dataGrid) {
                    DynamicDataGridLayout gridLayout = new DynamicDataGridLayout(holder.getContext());
                    gridLayout.setDataGrid(grid);
                    holder.addView(gridLayout);
                }
            }

            return new FlyoutContent(holder);
        }
        return null;
    }

}

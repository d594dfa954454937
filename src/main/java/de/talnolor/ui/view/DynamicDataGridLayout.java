package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.data.push.Grid;
import app.data.push.Query;

/**
 * Shows one data grid of a location (e.g. opening times or service tables that the server sends
 * with a station): its title above a table of rows and columns, each cell with its texts one per
 * line. The table is built anew for every grid set.
 */
public class DynamicDataGridLayout extends LinearLayout {

    public final TextView titleView;
    public final TableLayout table;

    public DynamicDataGridLayout(Context context) {
        this(context, null);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        table = new TableLayout(context);
        table.setStretchAllColumns(true);
        addView(table);
    }

    public void setDataGrid(Grid grid) {
        table.removeAllViews();
        // A grid without a title shows only its table.
        titleView.setText(grid.title);
        titleView.setVisibility(TextUtils.isEmpty(grid.title) ? GONE : VISIBLE);
        for (int row = 0; row < grid.rows; row++) {
            TableRow tableRow = new TableRow(getContext());
            for (int column = 0; column < grid.columns; column++) {
                TextView cellView = new TextView(getContext());
                SparseArray<Query> columnCells = grid.cells.get(column);
                Query cell = columnCells != null ? columnCells.get(row) : null;
                // An empty cell keeps its place in the row, so the columns stay aligned.
                cellView.setText(cell != null ? TextUtils.join("\n", cell.keywords) : "");
                tableRow.addView(cellView);
            }
            table.addView(tableRow);
        }
    }
}

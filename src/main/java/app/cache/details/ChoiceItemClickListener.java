/*
 * Runs the action of the list item at the clicked dialog position, so the list must be in the same
 * order as the dialog's rows; a null entry at that position is ignored.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.List;

public final class ChoiceItemClickListener implements android.content.DialogInterface.OnClickListener {
    public final List items;

    public ChoiceItemClickListener(List list) {
        items = list;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        ConnectionDetailsScreen.ListItem listitem = (ConnectionDetailsScreen.ListItem)items.get(i);
        if (listitem != null)
            listitem.action.run();
    }
}

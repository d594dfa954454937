/*
 * Builds and shows a dialog that lists the labels of ConnectionDetailsScreen items under the push
 * dialog title. Labels are collected in list order, so dialog row i matches items.get(i) in
 * ChoiceItemClickListener, which runs that item's action. A DismissListener bound to the screen is
 * attached for when the dialog closes.
 */
package app.cache.details;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.coroutine.util.CoroutineUtils;

public final class ShowOptionsDialog implements Runnable {
    public final List items;

    public final ConnectionDetailsScreen screen;

    public ShowOptionsDialog(ConnectionDetailsScreen connectiondetailsscreen, List list) {
        screen = connectiondetailsscreen;
        items = list;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen connectiondetailsscreen = screen;
        List list = items;
        androidx.appcompat.app.AlertDialog.Builder dialogbuilder = new androidx.appcompat.app.AlertDialog.Builder(connectiondetailsscreen.requireContext());
        dialogbuilder.setTitle(R.string.haf_pushdialog_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$this$map");
        ArrayList arraylist = new ArrayList(CoroutineUtils.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ConnectionDetailsScreen.ListItem listitem = (ConnectionDetailsScreen.ListItem)iterator.next();
            arraylist.add(listitem.label);
        } while (true);
        // Example: items A and B give the rows A.label and B.label, and tapping the second row
        // passes 1 and runs B's action.
        dialogbuilder.setItems((CharSequence[])arraylist.toArray(new String[0]), new ChoiceItemClickListener(list));
        DismissListener dismisslistener = new DismissListener(connectiondetailsscreen);
        dialogbuilder.setOnDismissListener(dismisslistener);
        dialogbuilder.create().show();
    }
}

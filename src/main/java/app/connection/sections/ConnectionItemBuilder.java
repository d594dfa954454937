package app.connection.sections;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;

import app.connection.details.ConnectionItem;
import app.connection.details.JourneyItem;
import app.connection.details.PerlCompactItem;
import app.connection.details.PerlJourneyItem;
import app.connection.details.StartItem;
import app.connections.overview.ConnectionTextFormatter;
import app.data.push.Connection;
import app.data.push.Journey;
import app.data.push.Leg2;
import app.data.push.Section;
import app.display.ProductLine;
import app.format.Formatter;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

/**
 * Builder to convert each connection section into a view model for the connection details
 */
public class ConnectionItemBuilder extends SectionListBuilder<ConnectionItem> {

    public final Context context;
    public final Formatter formatter;
    /**
     * True only when the problem state of the whole connection is CANCEL; the states of single
     * sections are not read here.
     */
    public final boolean cancelled;

    public ConnectionItemBuilder(Context context, Connection connection) {
        super(context, connection);
        this.context = context;
        //Determine if the complete connection is cancelled
        this.cancelled = (connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL);
        this.formatter = new ConnectionTextFormatter(context);
    }

    /**
     * A journey section adds departure stop, journey and arrival stop, plus a transfer when the
     * next section is a journey too. Any other section adds a start item if it is first, a walk
     * item, and an arrival stop if it is last. Example: walk, journey, journey gives start, walk,
     * departure, journey, arrival, transfer, departure, journey, arrival, nine items.
     */
    @Override
    public void addItemsAt(int index) {
        // Journey sections get a departure, a journey and an arrival item
        if (sectionAt(index) instanceof Leg2) {
            Section section = sectionAt(index);
            if (section == null) {
                throw new IllegalStateException("section must not be null");
            }
            ProductLine style = new ProductLine(context, section, section.getDetailStyle());

            // Render start to journey
            boolean connectionCancelled = index == 0 && cancelled;
            addItem(new PerlJourneyItem(section, true, connectionCancelled, formatter));

            // Render journey details
            addItem(new JourneyItem((Journey) section, style));

            // Render journey to end
            connectionCancelled = index == sectionCount() - 1 && cancelled;
            addItem(new PerlJourneyItem(section, false, connectionCancelled, formatter));

            // Render a transfer if the next section is a journey too
            if (sectionAt(index + 1) instanceof Leg2) {
                addItem(new PerlCompactItem(false, new ProductLine(context)));
            }
        } else {
            Section section = sectionAt(index);
            ProductLine style = ProductLine.create(context, section);

            // Render the trip start before the first section
            if (index == 0) {
                addItem(new StartItem(section, cancelled, formatter));
            }
            addItem(new PerlCompactItem(true, style));

            // Render footwalk to end
            if (index == sectionCount() - 1) {
                boolean connectionCancelled = index == sectionCount() - 1 && cancelled;
                addItem(new PerlJourneyItem(section, false, connectionCancelled, formatter));
            }
        }
    }

    /**
     * Appends the item to the list and links it with the previous item.
     */
    public final void addItem(ConnectionItem item) {
        // update view models linked list
        final int n = items.size();
        // Each item is linked to the one appended before it; the first item's previous is left
        // untouched. Nothing is relinked when item.previous already points at the last item.
        if (n > 0) {
            ConnectionItem previous = items.get(n - 1);
            if (item.previous != previous) {
                item.previous = previous;
                if (previous.next != item) {
                    previous.next = item;
                    item.linkPrevious(previous);
                }
            }
        }

        // append to the item list
        items.add(item);
    }
}

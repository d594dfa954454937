/*
 * Builds navigation overview rows from the filtered section list by checking each section together
 * with the one after it. A Leg followed by a Leg2 becomes a transfer row, and a Leg with no
 * successor becomes a location row for its arrival stop. A Leg2 becomes an alternatives row and
 * then a stops row. The checks run in order, so the Leg tests take precedence over the Leg2 test,
 * and any other pairing adds no row.
 */
package app.connection.sections;

import android.content.Context;

import app.kids.navigate.AppContextHolder;
import app.kids.navigate.ContextProvider;
import app.kids.navigate.FrequencyTextBuilder;
import app.kids.navigate.StopHelperHolder;
import app.connection.navigate.items.AlternativesItem;
import app.connection.navigate.items.KidsNavigationViewModel;
import app.connection.navigate.items.LocationItem;
import app.connection.navigate.items.StopsItem;
import app.connection.navigate.items.TransferItem;
import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Leg;
import app.data.push.Section;
import app.display.LocationIcons;
import app.display.ProductIcon;
import app.display.ProductLine;

import de.talnolor.android.R;

/**
 * Converts a section list into a list of view model items to render within a connection details overview.
 * Corresponding {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} implementations handle the rendering details.
 */
public class OverviewItemBuilder extends SectionListBuilder<KidsNavigationViewModel> {

    public OverviewItemBuilder(Context context, Connection connection) {
        super(context, connection);
    }

    @Override
    public void addItemsAt(int index) {
        Section section1 = sectionAt(index);
        // sectionAt returns null past the end, so a null here marks section1 as the last section.
        Section section2 = sectionAt(index + 1);

        if (section1 instanceof Leg && section2 instanceof Leg2) {
            items.add(new TransferItem((Leg) section1, (Leg2) section2, new ProductIcon(context, section2), new AppContextHolder(renderer.context)));
        } else if (section1 instanceof Leg && section2 == null) {
            items.add(new LocationItem((Leg) section1, new LocationIcons(context, section1.getArrivalStop().getLocation()), new ContextProvider(renderer.context)));
        } else if (section1 instanceof Leg2) {
            KidsNavigationViewModel item;

            // Show alternatives of the journey
            item = new AlternativesItem((Leg2) section1, new ProductIcon(context, section1), new FrequencyTextBuilder(renderer.context));
            if (item.hasAlternatives()) {
                // A key is set only when alternatives exist. It is the resource string followed by
                // @ and the section index, e.g. @2 for index 2, which keeps the keys of different
                // journeys apart.
                item.tooltipKey = context.getString(R.string.haf_tooltip_navigate_alternatives_key) + "@" + index;
            }
            items.add(item);

            // Show stops of the journey
            item = new StopsItem((Leg2) section1, ProductLine.create(context, section1), new StopHelperHolder(renderer.context));
            if (item.hasStops()) {
                // Same scheme for stops; a stops row at the same index gets a key distinct from
                // the alternatives key, since the two come from different resource strings.
                item.tooltipKey = context.getString(R.string.haf_tooltip_navigate_stops_key) + "@" + index;
            }
            items.add(item);
        }
    }
}

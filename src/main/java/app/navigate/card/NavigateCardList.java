/*
 * Builds the ordered card models for a connection. A StartCard always comes first. Then every
 * section is visited: Leg2 sections get a JourneyNavigationCard, Leg sections get a JourneyCard,
 * and other section types get no card. All cards share the same context, connection and progress
 * LiveData. Each card keeps its own section index, so its position in the list can differ from
 * that index.
 */
package app.navigate.card;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.data.push.Connection;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Section;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.List;

public final class NavigateCardList {
    public final Context context;
    public final Connection connection;
    public final LiveData<NavigationProgress> progress;
    public final List<SectionCardModel> cards;

    public NavigateCardList(Context context, Connection connection, LiveData<NavigationProgress> progress) {
        this.context = context;
        this.connection = connection;
        this.progress = progress;
        ArrayList<SectionCardModel> cards  = new ArrayList<>();
        cards.add(new StartCard(context, connection, progress));

        int sectionCount = connection.getSectionCount();
        for(int i = 0; i < sectionCount; i++) {
            Section section = connection.getSection(i);
            // Leg2 is tested before Leg, so a section that matches both becomes a
            // JourneyNavigationCard.
            if (section instanceof Leg2) {
                cards.add(new JourneyNavigationCard(this.context, connection, i, this.progress));
            } else if (section instanceof Leg) {
                Leg leg = (Leg)section;
                // A check-in followed by another leg, or a check-out preceded by one, gets no card of its own.
                if (leg.getType() == TalnolorDataTypes.IVGisType.CHECKIN &&
                        i < connection.getSectionCount() - 1 &&
                        connection.getSection(i+1) instanceof Leg
                    ||
                    leg.getType() == TalnolorDataTypes.IVGisType.CHECKOUT &&
                        i > 0 &&
                        connection.getSection(i-1) instanceof Leg
                    ) {
                    // Example: for Leg sections CHECKIN, a middle leg of another type, then
                    // CHECKOUT, indices 0 and 2 are skipped, leaving the StartCard and one
                    // JourneyCard for index 1.
                    continue;
                }

                cards.add(new JourneyCard(this.context, connection, i, this.progress));
            }
        }

        this.cards = cards;
    }

}

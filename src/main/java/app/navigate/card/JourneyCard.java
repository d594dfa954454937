package app.navigate.card;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.JourneyRoute;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Product;
import app.data.push.Section;
import app.data.push.Stop;
import app.display.ProductLine;
import app.display.TravelTextFormatter;
import app.talnolor.util.AboDatabase;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Card model for a leg that is not a journey (a walk, a ride of one's own, a transfer): where it
 * leads, its route, the check-in before the next journey or the check-out after the last one (those
 * legs get no card of their own when they border this one), and the journey that follows.
 */
public final class JourneyCard extends SectionCardModel {

    /** The journey that follows this leg (after a check-in), null if none does. */
    @Nullable
    public final Leg2 leg;
    public final boolean followingJourney;
    @Nullable
    public final Product product;
    @Nullable
    public final Drawable productIcon;
    @Nullable
    public final Stop nextDepartureStop;

    public final boolean checkinVisible;
    @Nullable
    public final Drawable checkinIcon;
    @Nullable
    public final CharSequence checkinText;
    public final boolean checkoutVisible;
    @Nullable
    public final Drawable checkoutIcon;
    @Nullable
    public final CharSequence checkoutText;

    /** Display flags of the route's rows. */
    public final int flags = 0;

    public final JourneyRoute route;

    public JourneyCard(Context context, Connection connection, int sectionIndex, LiveData<NavigationProgress> progress) {
        super(context, connection, sectionIndex, progress);
        this.route = new JourneyRoute((Leg) section);

        int next = sectionIndex + 1;
        Leg checkin = legOfType(next, TalnolorDataTypes.IVGisType.CHECKIN);
        if (checkin != null) {
            next++;
        }
        Leg checkout = legOfType(sectionIndex - 1, TalnolorDataTypes.IVGisType.CHECKOUT);
        this.checkinVisible = checkin != null;
        this.checkinIcon = checkin != null ? new ProductLine(context, checkin, checkin.getDetailStyle()).getDrawable() : null;
        this.checkinText = checkin != null ? checkin.getName() : null;
        this.checkoutVisible = checkout != null;
        this.checkoutIcon = checkout != null ? new ProductLine(context, checkout, checkout.getDetailStyle()).getDrawable() : null;
        this.checkoutText = checkout != null ? checkout.getName() : null;

        Section following = next < connection.getSectionCount() ? connection.getSection(next) : null;
        this.leg = following instanceof Leg2 ? (Leg2) following : null;
        this.followingJourney = this.leg != null;
        this.product = this.leg;
        this.productIcon = this.leg != null ? new ProductLine(context, (Section) this.leg, this.leg.getDetailStyle()).getDrawable() : null;
        this.nextDepartureStop = this.leg != null ? this.leg.getDepartureStop() : null;
    }

    @Nullable
    private Leg legOfType(int index, TalnolorDataTypes.IVGisType type) {
        if (index < 0 || index >= connection.getSectionCount()) {
            return null;
        }
        Section neighbour = connection.getSection(index);
        return neighbour instanceof Leg && ((Leg) neighbour).getType() == type ? (Leg) neighbour : null;
    }

    public boolean isWalk() {
        return ((Leg) section).isWalk();
    }

    public JourneyRoute getRoute() {
        return route;
    }

    /** The time the leg takes: what is left of it once the navigation is on it, else all of it. */
    @Override
    public String getHeaderText(@Nullable NavigationProgress progress) {
        int minutes;
        if (progress != null && progress.started && progress.currentSection == sectionIndex) {
            int arrivalTime = AboDatabase.getEffectiveTime(section.getArrivalStop(), false);
            minutes = AboDatabase.talnolorTimeToMinutes(arrivalTime) - AboDatabase.talnolorTimeToMinutes(new CalendarDate().getTime());
        } else {
            // the duration is given as hours * 100 + minutes
            int duration = Math.max(0, section.getDuration());
            minutes = duration / 100 * 60 + duration % 100;
        }
        String durationText = TravelTextFormatter.formatDurationParts(context, minutes, minutes >= 60 ? 1 : 2);
        return context.getString(R.string.haf_navigate_card_head_duration_format, durationText);
    }
}

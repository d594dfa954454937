/*
 * Wraps one HCI journey together with the shared HCICommon tables as the app's Journey, resolving
 * its product through the journey's product index for the superclass. Most getters read HCI
 * journey fields directly or resolve its indexes into common's URL and line-style lists. Identity
 * rests on the journey id, which also keys the handle that reload uses. The full stop sequence
 * lives in allStops, which stays null until something assigns it; loadStopSequence and reload only
 * start asynchronous tasks through the supplied factory.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import app.net.AsyncTaskFactory;
import app.data.push.AbstractKey;
import app.data.push.StopList;
import app.data.push.Style;
import app.data.push.Timetable;
import app.callbacks.DataLoadListener;
import app.data.push.delegate.JourneyFrequencyImpl;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyFreq;
import de.talnolor.hci.model.HCIJourneySubscriptionState;
import de.talnolor.hci.model.HCIUrl;

import java.util.ArrayList;
import java.util.List;

public class Journey extends HciProductData implements app.data.push.Journey {

    public final HCIJourney journey;
    public StopList allStops;

    public Journey(final HCIJourney journey, HCICommon common) {
        super(AboDatabase.getOrNull(common.getProdL(), journey.getProdX()), common);
        this.journey = journey;
    }

    /**
     * Equal only to the same instance, or to a Journey with an equal non-null jid; a journey
     * without a jid equals no other instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Journey))
            return false;
        Journey other = (Journey) obj;
        if (journey.getJid() != null)
            return journey.getJid().equals(other.journey.getJid());
        return false;
    }

    @Override
    public StopList getAllStops() {
        return allStops;
    }

    @Override
    public String getDestination() {
        return journey.getDirTxt();
    }

    @Override
    public Style getDetailStyle() {
        return lineStyle(journey.getResLDrawStyleX());
    }

    @Override
    public Timetable getFrequency() {
        HCIJourneyFreq freq = journey.getFreq();
        // Returns null when the journey has no frequency data.
        if (freq != null) {
            List<app.data.push.Journey> freqJourneys = null;
            int minCount = freq.getMinC();
            int maxCount = freq.getMaxC();
            List<HCIJourney> jnyL = freq.getJnyL();
            // An absent or empty list leaves freqJourneys null, and JourneyFrequencyImpl receives null
            // rather than an empty list.
            if (jnyL != null && jnyL.size() != 0) {
                freqJourneys = new ArrayList<>(jnyL.size());
                for (int n = 0; n < jnyL.size(); n++) {
                    HCIJourney sec = jnyL.get(n);
                    Journey j = new Journey(sec, common);
                    // Each frequency journey gets its own Journey, with a JourneyDetails stop
                    // sequence built from that journey.
                    j.allStops = new JourneyDetails(sec, common, new ArrayList<>(), null, null);
                    freqJourneys.add(j);
                }
            }
            return new JourneyFrequencyImpl(minCount, maxCount, freqJourneys);
        }
        return null;
    }

    @Override
    public AbstractKey getHandle() {
        return new JourneyHandle(journey.getJid());
    }

    @Override
    public List<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        List<HCIUrl> src = common.getUrlL();
        // Each entry is an index into common.getUrlL().
        for (Integer index : journey.getImgUrlL()) {
            urls.add(src.get(index).getUrl());
        }
        return urls;
    }

    /** The line as the product's context names it. */
    @Override
    public String getLineNumberFromContext() {
        return context() != null ? context().getLine() : null;
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public Style getOverviewStyle() {
        return lineStyle(journey.getSumLDrawStyleX());
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return TalnolorDataTypes.ProblemState.NOINFO;
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        return allStops != null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash of the jid, or 0 when the jid is absent.
        return journey.getJid() != null ? journey.getJid().hashCode() : 0;
    }

    @Override
    public boolean isAllStopsAvailable() {
        // A stop sequence can be requested only with a non-empty jid.
        return journey.getJid() != null && journey.getJid().length() > 0;
    }

    @Override
    public boolean isSubscribable() {
        // Subscribable when a subscription state is present and it is not N.
        return journey.getSubscr() != null && journey.getSubscr() != HCIJourneySubscriptionState.N;
    }

    @Override
    public void loadStopSequence(AsyncTaskFactory factory, LoadDataCallback dataLoadListener) {
        factory.createStationTask(true, this, dataLoadListener).execute();
    }

    public final Style lineStyle(Integer styleReference) {
        // A null or negative index, or a missing style table, gives a default style.
        if (styleReference != null && styleReference >= 0 && common.getLDrawStyleL() != null) {
            HCIDrawableLineStyle style = common.getLDrawStyleL().get(styleReference);
            return new DrawableLineStyleInfo(common, style, product);
        }
        return new DrawableLineStyleInfo();
    }

    @Override
    public void reload(AsyncTaskFactory factory, DataLoadListener listener) {
        // Reloads by journey id through a new handle; the result arrives through the listener.
        factory.createJourneyTask(new JourneyHandle(journey.getJid()), listener).execute();
    }
}

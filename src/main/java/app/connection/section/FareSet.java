/*
 * Wraps one tariff fare set from a search result. It collects the set's messages and builds one
 * TariffFare per fare, each with an inclusion flag. It resolves the icon name lazily and records
 * the first and last section reference indexes. Inclusion follows the references: with includeAll
 * every fare is included; otherwise only fares named by an F reference at their position are. The
 * full reference list is handed to every TariffFare so it can match ticket references in the same
 * way.
 */
package app.connection.section;

import app.data.push.Message;
import app.data.push.TicketCategory;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class FareSet implements TicketCategory {
    public HCICommon common;
    public final Lazy iconNameLazy;
    public final List<Message> messages;
    public final List<TariffFare> fares;
    public HCITariffFareSet fareSet;
    public final String name;
    public final String description;
    public final int firstSecRef;
    public final int lastSecRef;

    public FareSet(HCITariffFareSet hciTariffFareSet, HCICommon common, boolean includeAll, List<? extends HCITariffRef> refs) {
        this.fareSet = hciTariffFareSet;
        this.common = common;
        final ArrayList<Message> messages = new ArrayList<>();
        final HCICommon currentCommon = this.common;
        // Without a common block no messages are added, and the list stays empty.
        if (currentCommon != null) {
            AboDatabase.addMessages(messages, this.fareSet.getMsgL(), currentCommon, false, null);
        }
        this.messages = messages;
        Iterable fareL = this.fareSet.getFareL();
        ArrayList<TariffFare> fares = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(fareL, 10));
        Iterator it = fareL.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            int i2 = i + 1;
            // The index turns negative only after int overflow past Integer.MAX_VALUE fares. The
            // helper throws at that point, and the throw null after it is never reached.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            HCITariffFare fare = (HCITariffFare) next;
            HCICommon fareCommon = this.common;
            // a fare is included when all are, or when one F reference points at its index
            boolean included = true;
            // With refs [F fareX=1] and includeAll false, fare 0 is excluded and fare 1 is
            // included. Null or empty refs with includeAll false leave every fare excluded.
            if (!includeAll) {
                included = false;
                if (refs != null && !refs.isEmpty()) {
                    for (HCITariffRef ref : refs) {
                        Integer fareX;
                        if (ref.getType() == HCITariffRefType.F && (fareX = ref.getFareX()) != null
                                && fareX.intValue() == i) {
                            included = true;
                            break;
                        }
                    }
                }
            }
            // The fare's flag is passed on as the TariffFare's includeAll. An included fare
            // therefore includes all its tickets, and an excluded fare includes only the tickets
            // named by T references.
            fares.add(new TariffFare(fareCommon, fare, included, refs));
            i = i2;
        }
        this.fares = fares;
        // Computed on the first getIconName call and then cached. It yields null when the set has
        // no icon index, when there is no common block or icon list, or when the index is out of
        // range.
        this.iconNameLazy = CoroutineUtils.lazy(new Function0<String>() {
            @Override
            public String invoke() {
                Integer icoX = FareSet.this.fareSet.getIcoX();
                int size = 0;
                if (icoX == null) {
                    return null;
                }
                int intValue = icoX.intValue();
                HCICommon iconCommon = FareSet.this.common;
                if (iconCommon != null) {
                    List<HCIIcon> icoL = iconCommon.getIcoL();
                    if (icoL != null) {
                        size = icoL.size();
                    }
                }
                // size stays 0 when the common block or icon list is missing, so any index fails
                // here. With 3 icons, icoX=2 passes and icoX=3 returns null.
                if (size <= intValue || intValue < 0) {
                    return null;
                }
                HCICommon iconCommon2 = FareSet.this.common;
                if (iconCommon2 == null) {
                    return null;
                }
                List<HCIIcon> icoL2 = iconCommon2.getIcoL();
                if (icoL2 == null) {
                    return null;
                }
                HCIIcon icon = icoL2.get(icoX.intValue());
                if (icon != null) {
                    return icon.getRes();
                }
                return null;
            }
        });
        this.name = this.fareSet.getName();
        this.description = this.fareSet.getDesc();
        Integer fSecRefX = this.fareSet.getFSecRefX();
        // -1 stands for an absent index, both here and for lastSecRef.
        this.firstSecRef = fSecRefX != null ? fSecRefX.intValue() : -1;
        Integer tSecRefX = this.fareSet.getTSecRefX();
        this.lastSecRef = tSecRefX != null ? tSecRefX.intValue() : -1;
    }

    @Override
    public List<Message> getZones() {
        return this.messages;
    }

    @Override
    public Iterable getTickets() {
        return this.fares;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public Message getMessage(int i) {
        // Throws IndexOutOfBoundsException for any i outside 0 to getMessageCount() minus 1.
        return this.messages.get(i);
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getSortOrder() {
        // Returns the first section reference index, or -1 when the set has none.
        return this.firstSecRef;
    }

    @Override
    public int getTicketCount() {
        // Returns the last section reference index, or -1 when the set has none.
        return this.lastSecRef;
    }

    @Override
    public String getIconName() {
        Lazy lazy = this.iconNameLazy;
        return (String) lazy.getValue();
    }
}

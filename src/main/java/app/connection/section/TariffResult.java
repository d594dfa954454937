/*
 * Builds a tariff view from one tariff result. It creates one FareSet per fare set and maps three
 * external content categories, the total price and the variants. It decodes the additional data,
 * builds info box groups and collects messages. The reference list is split by fare set position:
 * each FareSet receives only the references whose fareSetX equals its index. Its includeAll flag
 * is true only when an FS reference names that index. Info boxes are built after the fare sets
 * because each InfoBoxGroup receives the finished fare set list.
 */
package app.connection.section;

import android.util.Base64;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Category;
import app.data.push.Itinerary;
import app.data.push.Message;
import app.data.push.Named;
import app.data.push.Price;
import app.data.push.Tariff;
import app.data.push.TicketCategory;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffResult;
import de.talnolor.hci.model.HCITariffVariant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TariffResult implements Tariff {
    public final HCITariffResult tariffResult;
    public final List<TicketCategory> fareSets;
    public final String context;
    public final Category extCont;
    public final Category actionBar;
    public final Category consumerSummary;
    public final Price totalPrice;
    public final List<Named> variants;
    public final String addData;
    public final Collection<Itinerary> infoBoxes;
    public final ArrayList<Message> messages;

    public TariffResult(HCITariffResult result, List<? extends HCITariffRef> refs, String context, HCICommon common) {
        this.tariffResult = result;
        this.context = context;
        Iterable fareSetL = result.getFareSetL();
        ArrayList<TicketCategory> fareSets = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(fareSetL, 10));
        Iterator it = fareSetL.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            HCITariffFareSet fareSet = (HCITariffFareSet) next;
            // a fare set is referenced when one FS reference points at its index
            boolean referenced = false;
            // With refs [FS fareSetX=0, F fareSetX=1 fareX=2], set 0 is referenced and includes
            // all its fares. Set 1 is not referenced, so it includes only fare 2.
            if (refs != null && !refs.isEmpty()) {
                for (HCITariffRef ref : refs) {
                    Integer fareSetX;
                    if (ref.getType() == HCITariffRefType.FS && (fareSetX = ref.getFareSetX()) != null
                            && fareSetX.intValue() == i) {
                        referenced = true;
                        break;
                    }
                }
            }
            // fareSetRefs is null when refs is null, and an empty list when refs is given but none
            // names this index.
            List<HCITariffRef> fareSetRefs = null;
            if (refs != null) {
                fareSetRefs = new ArrayList<>();
                for (HCITariffRef ref : refs) {
                    Integer fareSetX = ref.getFareSetX();
                    if (fareSetX != null && fareSetX.intValue() == i) {
                        fareSetRefs.add(ref);
                    }
                }
            }
            fareSets.add(new FareSet(fareSet, common, referenced, fareSetRefs));
            i = i2;
        }
        this.fareSets = fareSets;
        this.extCont = HciExtCont.toCategory(this.tariffResult.getExtCont(), common);
        this.actionBar = HciExtCont.toCategory(this.tariffResult.getExtContActionBar(), common);
        this.consumerSummary = HciExtCont.toCategory(this.tariffResult.getExtContConSum(), common);
        this.totalPrice = PriceMapper.toPrice(this.tariffResult.getTotalPrice());
        HCITariffResult result2 = this.tariffResult;
        Iterable variantL = result2.getVariantL();
        List<Named> list = null;
        // Variants stay null when the result has none, which is distinct from an empty list. A
        // null element yields a pair of two nulls.
        if (variantL != null) {
            ArrayList<Named> variants = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(variantL, 10));
            int i3 = 0;
            for (Object obj : variantL) {
                int i4 = i3 + 1;
                if (i3 >= 0) {
                    HCITariffVariant variant = (HCITariffVariant) obj;
                    variants.add(new LabelPair(variant != null ? variant.getText() : null, variant != null ? variant.getTrfCtx() : null));
                    i3 = i4;
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            list = variants;
        }
        this.variants = list;
        // The data is Base64-decoded with default flags and the bytes are read as UTF-8. When
        // decoding throws IllegalArgumentException, the raw string is kept, and a null value stays
        // null.
        String addData = this.tariffResult.getAddData();
        if (addData != null) {
            try {
                byte[] bytes = Base64.decode(addData, 0);
                addData = new String(bytes, kotlin.text.Charsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not Base64: keep the raw value
            }
        }
        this.addData = addData;
        ArrayList<Itinerary> infoBoxes = new ArrayList<>();
        // Info boxes and messages need a common block; without one both lists stay empty.
        if (common != null) {
            List<HCITariffInfoBoxGroup> infoBoxGroupL = this.tariffResult.getTariffInfoBoxGroupL();
            if (infoBoxGroupL != null) {
                for (HCITariffInfoBoxGroup infoBoxGroup : infoBoxGroupL) {
                    infoBoxes.add(new InfoBoxGroup(infoBoxGroup, common, this.fareSets));
                }
            }
        }
        this.infoBoxes = infoBoxes;
        ArrayList<Message> messages = new ArrayList<>();
        if (common != null) {
            AboDatabase.addMessages(messages, this.tariffResult.getMsgL(), common, false, null);
        }
        this.messages = messages;
    }

    @Override
    public Category getMinPrice() {
        // Returns the consumer summary category.
        return this.consumerSummary;
    }

    @Override
    public Collection<Itinerary> getPrices() {
        return this.infoBoxes;
    }

    @Override
    public String getCurrency() {
        // Returns the decoded additional data, or the raw text when it was not Base64.
        return this.addData;
    }

    @Override
    public String getCode() {
        return this.context;
    }

    @Override
    public Collection getFares() {
        return this.fareSets;
    }

    @Override
    public List getZones() {
        return this.messages;
    }

    @Override
    public Category getMaxPrice() {
        // Returns the result's main external content category.
        return this.extCont;
    }

    @Override
    public Message getMessage(int i) {
        Message message = this.messages.get(i);
        return message;
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public Category getAveragePrice() {
        // Returns the action bar category.
        return this.actionBar;
    }

    @Override
    public TariffProductData getProductData(String str) {
        // A null key returns null. Each call builds a new booking product, and any exception
        // thrown while building it also yields null.
        if (str == null) {
            return null;
        }
        try {
            return new BookingTariffProduct(this.tariffResult.getBkgData(), str, this.context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Named> getRules() {
        return this.variants;
    }

    @Override
    public Price getPriceInfo() {
        return this.totalPrice;
    }
}

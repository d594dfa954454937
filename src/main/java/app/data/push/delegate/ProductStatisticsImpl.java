/*
 * Keeps a product's statistics in public fields that the creator sets one by one after
 * construction; each getter returns its field as it currently stands, so a field never set reads
 * as null or 0.
 */
package app.data.push.delegate;

import app.data.push.Icon;
import app.data.push.Statistics;

/**
 * {@link Statistics} of a product as the stored connection gives them, filled field by field.
 */
public class ProductStatisticsImpl implements Statistics {

    public String note;
    public String carrier;
    public Icon logo;
    public Icon picture;
    /**
     * Plain ints, so an unset count, offset, zone or index count cannot be told apart from a real
     * 0.
     */
    public int count;
    public int offset;
    public int zone;
    public int indexCount;

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    @Override
    public Icon getLogo() {
        return logo;
    }

    @Override
    public Icon getPicture() {
        return picture;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getZone() {
        return zone;
    }

    @Override
    public int getIndexCount() {
        return indexCount;
    }
}

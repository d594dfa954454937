/*
 * Serializable statistics of a product: a note, a carrier, logo and picture icons, and count,
 * offset, zone and index count.
 */
package app.data.push;

import java.io.Serializable;

/**
 * Statistics for a product.
 */
public interface Statistics extends Serializable {
    String getNote();

    String getCarrier();

    Icon getLogo();

    Icon getPicture();

    int getCount();

    int getOffset();

    int getZone();

    int getIndexCount();
}

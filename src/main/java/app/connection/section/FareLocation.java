package app.connection.section;

import app.data.push.Categorized;

import de.talnolor.hci.model.HCIFareEntity;

import java.util.List;

/**
 * A fare zone or station of a booking (start or destination) as the tariff names it: an
 * HCIFareEntity, which carries only its ids. The first id is its key and name.
 */
public final class FareLocation implements Categorized {

    public final HCIFareEntity entity;

    public FareLocation(HCIFareEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getKey() {
        List<String> ids = entity.getID();
        return ids == null || ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public String getValue() {
        List<String> ids = entity.getID();
        return ids == null ? null : String.join(",", ids);
    }

    @Override
    public String getName() {
        return getKey();
    }

    @Override
    public int getType() {
        return 0;
    }
}

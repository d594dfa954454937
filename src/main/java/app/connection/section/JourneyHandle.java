/*
 * Keys a journey by its journey id string, which getKey returns; getPriority is fixed at 1.
 */
package app.connection.section;

import app.data.push.AbstractKey;

import java.io.Serializable;

/**
 * a handle identifying a {@link app.data.push.Journey} by its journey id
 */
public class JourneyHandle extends AbstractKey implements Serializable {

    private static final long serialVersionUID = -8863292072543280747L;
    public String journeyId;

    public JourneyHandle(String value) {
        journeyId = value;
    }

    @Override
    public String getKey() {
        return journeyId;
    }

    @Override
    public int getPriority() {
        return 1;
    }

}

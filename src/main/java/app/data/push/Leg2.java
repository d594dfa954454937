package app.data.push;

public interface Leg2 extends Journey, StopList, Section {
    int getIndex();

    DataHolder getPayload();

    Journey getSegment(int segmentIndex);

    void attachData(DataHolder data);

    boolean isValid();

    /** A leg's stops belong to the leg's own journey. */
    @Override
    default AbstractKey getTrainInfo() {
        return getHandle();
    }
}

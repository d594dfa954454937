package app.connection.json;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Section;
import app.data.push.Stop;
import app.talnolor.util.AboDatabase;
import app.net.AsyncTaskFactory;

import de.talnolor.data.TalnolorDataTypes$ChangeRating;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

public abstract class JsonConnectionBase implements Section {

    public final b.a.b0.r_2 json;
    public final b.a.b0.f gson = ConnectionJson.createGson();

    public JsonConnectionBase(b.a.b0.r_2 json) {
        this.json = json;
    }

    @Override
    public void loadData(AsyncTaskFactory tasks, LoadDataCallback callback) {
        // we always have data
        callback.onLoadingComplete();
    }

    @Override
    public Stop getOrigin2() {
        // Origin reads "arrSt" and destination reads "depSt". The Section constructor writes the
        // same pairing, so a copy reads back the same stops.
        return new StopoverJson(json.s("arrSt"));
    }

    @Override
    public int getPriority() {
        return json.t("dur").d();
    }

    @Override
    public int getStopCount() {
        return -1;
    }

    @Override
    public boolean applyFilter(boolean b) {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public Stop getDestination2() {
        return new StopoverJson(json.s("depSt"));
    }


    @Override
    public IndexedList<Attribute> getAttributes() {
        // The anonymous subclass keeps the generic argument IndexedList<Attribute> at runtime,
        // which a plain class literal would lose.
        Type type = new b.a.b0.e0.a<IndexedList<Attribute>>() {}.b_4;
        return (IndexedList<Attribute>) gson.d(json.o("attr"), type);
    }

    @Override
    public int getDistance() {
        return json.t("dist").d();
    }

    @Override
    public Message getMessage(int index) {
        b.a.b0.l messages = json.p("msg");
        // index must lie in 0 to getMessageCount() - 1.
        b.a.b0.o msgJson = messages.f.get(index);
        return gson.c(msgJson, Message.class);
    }

    @Override
    public void setRoute(FareInfo fareInfo) {
    }

    @Override
    public int getMessageCount() {
        return json.p("msg").size();
    }

    @Override
    public String getName() {
        return AboDatabase.getConfigString(json, "name");
    }

    @Override
    public int getLegCount() {
        return -1;
    }

    @Override
    public int getRealTimeDelay() {
        return json.t("chgDur").d();
    }

    @Override
    public TalnolorDataTypes$ChangeRating getChangeRating() {
        return gson.c(json.o("chgRating"), TalnolorDataTypes$ChangeRating.class);
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public int getDelay() {
        return -1;
    }

    @Override
    public FareInfo getRoute() {
        return null;
    }

    @Override
    public int getPosition() {
        return -1;
    }


    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Builds the JSON form of any Section, using the keys that the getters above read.
     */
    public JsonConnectionBase(Section section) {
        this.json = new b.a.b0.r_2();

        // "name" is written only when present.
        if (section.getName() != null) {
            b.a.b0.o name = json.l(section.getName());
            json.a.put("name", name);
        }

        b.a.b0.o depSt = new StopoverJson(section.getDestination2()).json;
        // A null stop is replaced by b.a.b0.q_2.a, so "depSt" is never written with a null value.
        if (depSt == null) { depSt = b.a.b0.q_2.a; }
        json.a.put("depSt", depSt);

        // getOrigin2 goes into "arrSt", which mirrors the getter above.
        b.a.b0.o arrSt = new StopoverJson(section.getOrigin2()).json;
        if (arrSt == null) { arrSt = b.a.b0.q_2.a; }
        json.a.put("arrSt", arrSt);

        b.a.b0.o dist = json.l(section.getDistance());
        json.a.put("dist", dist);

        b.a.b0.o dur = json.l(section.getPriority());
        json.a.put("dur", dur);

        // chgRating and attr are likewise never written with a null value.
        b.a.b0.o chgRating = gson.r(section.getChangeRating(), TalnolorDataTypes$ChangeRating.class);
        if (chgRating == null) { chgRating = b.a.b0.q_2.a; }
        json.a.put("chgRating", chgRating);

        b.a.b0.o chgDur = json.l(section.getRealTimeDelay());
        json.a.put("chgDur", chgDur);

        Type type = new b.a.b0.e0.a<IndexedList<Attribute>>() {}.b_4;
        b.a.b0.o attr = gson.r(section.getAttributes(), type);
        if (attr == null) { attr = b.a.b0.q_2.a; }
        json.a.put("attr", attr);

        // "msg" is always written, even when empty, so getMessageCount works on every copy.
        b.a.b0.l msgArr = new b.a.b0.l();
        json.a.put("msg", msgArr);

        // Messages are copied in index order, so getMessage(i) returns the source's i-th message.
        for (int i = 0; i < section.getMessageCount(); i++) {
            Message mess = section.getMessage(i);
            msgArr.k(gson.r(mess, Message.class));
        }
    }


}

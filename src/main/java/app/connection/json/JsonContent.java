package app.connection.json;

import app.data.push.ContentType;
import app.data.push.Transport;
import app.talnolor.util.AboDatabase;

public final class JsonContent implements Transport {

    public final b.a.b0.r_2 json;

    public JsonContent(b.a.b0.r_2 json) {
        this.json = json;
    }

    @Override
    public String getLabel() {
        String stringProperty = AboDatabase.getConfigString(json, "content");
        return stringProperty;
    }

    @Override
    public ContentType getType() {
        b.a.b0.u_2 t = json.t("type");
        String type = t.j();
        // The "type" text must exactly match a ContentType constant name, or valueOf throws.
        // JsonExternalContent writes type.name(), so copies read back.
        return ContentType.valueOf(type);
    }

    @Override
    public String toString() {
        String s1 = json.toString();
        return s1;
    }

}

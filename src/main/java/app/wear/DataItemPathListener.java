package app.wear;

import s.c.a.c.e.n.d;
import s.c.a.c.n.f;

public class DataItemPathListener implements f {

    public final String path;
    public final WearClient.Callback callback;

    public DataItemPathListener(WearClient wearClient, String path, WearClient.Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void b(Object result) {
        d map = (s.c.a.c.o.n) result;
        boolean found = false;
        s.c.a.c.e.n.b_2 dataEvents = new s.c.a.c.e.n.b_2<>(map);

        while (dataEvents.hasNext()) {
            s.c.a.c.o.l dataItem = (s.c.a.c.o.l) dataEvents.next();
            if (dataItem.P().getPath().equals(path)) {
                if (!found) {
                    found = true;
                    if (callback != null) {
                        callback.onResult(dataItem);
                    }
                }
            }
        }

        if (callback != null && !found) {
            callback.onError(2);
        }

        // Runs after every item has been visited, matched or not; if a callback throws, it is
        // skipped.
        map.j();
    }
}

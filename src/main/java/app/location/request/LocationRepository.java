/*
 * Location search contract with a blocking call returning a Result and a suspend-style call taking
 * a Continuation; implementations also receive ListenerRegistry store actions.
 */
package app.location.request;

import app.kernel.ListenerRegistry;
import app.display.Result;

import de.talnolor.data.Location;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface LocationRepository extends ListenerRegistry.StoreActionListener {
    Result<List<Location>> search(LocationRequestParams... locationRequestParamsArr);

    Object searchSuspend(LocationRequestParams[] locationRequestParamsArr, Continuation<? super Result<? extends List<? extends Location>>> continuation);
}

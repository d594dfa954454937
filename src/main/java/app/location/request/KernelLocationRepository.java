/*
 * Location search used when the factory sees RMS online mode. The blocking search hands the
 * parameters to an AboDatabase helper, while searchSuspend runs a SearchLambda through
 * KernelRunner. The lambda walks the parameter array in order and resolves each entry to a
 * location, taking the given one or the centre of its bounding box. It then picks a lookup path
 * from the entry's flags; entries without a location add nothing, and the collected list comes
 * back as Result.Success. Store actions are accepted but only null-checked.
 */
package app.location.request;

import app.talnolor.util.AboDatabase;
import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.plandata.PlanDataFiles;
import app.kernel.KernelRunner;
import app.kernel.ListenerRegistry;
import app.conn.search.RequestDispatcher;
import app.kernel.RequestStatus;
import app.display.IconKeyProvider;
import app.display.Result;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

public final class KernelLocationRepository implements LocationRepository {
    /**
     * Built once per repository from the constructor's context; both lookup paths read it from the
     * outer instance.
     */
    public final IconKeyProvider iconKeyProvider;

    public KernelLocationRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.iconKeyProvider = new IconKeyProvider(context);
        RequestStatus.ErrorCode errorCode = RequestStatus.ErrorCode.NONE;
    }
	
    /**
     * Passes this repository and the parameters to AboDatabase.searchLocationsBlocking and returns
     * its Result unchanged.
     */
    @Override
    public Result<List<Location>> search(LocationRequestParams... rps) {
        Intrinsics.checkNotNullParameter(rps, "requestParams");
        return AboDatabase.searchLocationsBlocking(this, rps);
    }

    /**
     * The SearchLambda reads the caller's array directly rather than a copy, so entries are walked
     * in the order the caller gave them.
     */
    @Override
    public Object searchSuspend(final LocationRequestParams[] locationRequestParamsArr, Continuation<? super Result<? extends List<? extends Location>>> continuation) {
        RequestDispatcher dispatcher = RequestDispatcher.INSTANCE;
        @DebugMetadata(c = "de.talnolor.data.request.location.KernelLocationRepository$search$2", f = "KernelLocationRepository.kt", l = {}, m = "invokeSuspend")
        final class SearchLambda extends SuspendLambda implements Function1<Object, Object> {
            SearchLambda(Continuation completion) {
                super(1, completion);
            }

            // Each invoke builds a fresh SearchLambda bound to the given completion and starts it
            // at once with Unit, so no loop state carries over between runs.
            @Override
            public final Object invoke(Object obj) {
                Continuation completion = (Continuation) obj;
                Intrinsics.checkNotNullParameter(completion, "completion");
                return new SearchLambda(completion).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Location location2;
                CoroutineUtils.throwOnFailure(obj);
                ArrayList arrayList = new ArrayList();
                for (LocationRequestParams locationRequestParams : locationRequestParamsArr) {
                    Location location3 = locationRequestParams.location;
                    // The centre is used only when no explicit location is set and useBoundingBox
                    // is on; a null location without that flag skips the entry.
                    if (location3 == null && locationRequestParams.useBoundingBox) {
                        // Without a location, search around the centre of the bounding box
                        Objects.requireNonNull(KernelLocationRepository.this);
                        GeoPoint geoPoint = locationRequestParams.boundingBoxLL;
                        Intrinsics.checkNotNullExpressionValue(geoPoint, "rp.boundingBoxLL");
                        int longitudeE6 = geoPoint.getLongitudeE6();
                        GeoPoint geoPoint2 = locationRequestParams.boundingBoxUR;
                        Intrinsics.checkNotNullExpressionValue(geoPoint2, "rp.boundingBoxUR");
                        // Integer midpoint of the two longitudes in millionths of a degree:
                        // corners at 13000000 and 13400000 give 13200000, and an odd sum truncates
                        // toward zero.
                        int longitudeE62 = (geoPoint2.getLongitudeE6() + longitudeE6) / 2;
                        GeoPoint geoPoint3 = locationRequestParams.boundingBoxLL;
                        Intrinsics.checkNotNullExpressionValue(geoPoint3, "rp.boundingBoxLL");
                        int latitudeE6 = geoPoint3.getLatitudeE6();
                        GeoPoint geoPoint4 = locationRequestParams.boundingBoxUR;
                        Intrinsics.checkNotNullExpressionValue(geoPoint4, "rp.boundingBoxUR");
                        // The constructor receives the name, then the longitude, then the
                        // latitude; both corners must be non-null, or the preceding checks throw.
                        location2 = new Location("centerofboundingbox", longitudeE62, (latitudeE6 + geoPoint4.getLatitudeE6()) / 2);
                    } else {
                        location2 = location3;
                    }
                    if (location2 != null) {
                        // Flags 0 selects the lookup by station number, or by name when that
                        // number is 0; any other value, such as the bit addFilterLines sets,
                        // selects the coordinate path.
                        if (locationRequestParams.flags == 0) {
                            KernelLocationRepository kernelLocationRepository = KernelLocationRepository.this;
                            int i = locationRequestParams.destIndex;
                            Objects.requireNonNull(kernelLocationRepository);
                            IconKeyProvider iconKeyProvider = KernelLocationRepository.this.iconKeyProvider;
                            // The station or name lookup holds the PlanDataFiles class lock, so it
                            // runs one at a time with other code that locks that class.
                            synchronized (PlanDataFiles.class) {
                                new Vector();
                                if (location2.getStationNumber() != 0) {
                                    String.valueOf(location2.getStationNumber());
                                } else {
                                    location2.getName();
                                }
                                AboDatabase.kernelNotAvailable();
                                throw null;
                            }
                        } else {
                            IconKeyProvider iconKeyProvider2 = KernelLocationRepository.this.iconKeyProvider;
                            location2.getX();
                            location2.getY();
                            new Vector();
                            AboDatabase.kernelNotAvailable();
                            throw null;
                        }
                    }
                }
                // With an empty parameter array the loop does nothing, and an empty success list
                // is returned.
                return new Result.Success<>(arrayList);
            }
        }
        // The lambda is created with a null completion, and KernelRunner runs it on the default
        // dispatcher through its result cache.
        return KernelRunner.INSTANCE.run(new SearchLambda(null), (Continuation) continuation);
    }

    /**
     * Only the arguments are checked for null; no store mode or file name changes this
     * repository's state.
     */
    @Override
    public void onStoreAction(ListenerRegistry.StoreMode mode, String filename) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(filename, "filename");
    }
}

/*
 * Loads the partial-search time choices from resources: integer values, one formatted label per
 * value at the same index, the last valid index and a default index.
 */
package app.planner.request;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class PartialSearchOptions {
    public final int defaultIndex;
    public final int lastIndex;
    public final int[] timeValues;
    public final String[] timeLabels;
    public final Context context;

    public PartialSearchOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        this.context = context;
        
        Resources res = this.context.getResources();
        int resId = R.array.haf_partialsearch_values;
        int[] ints = res.getIntArray(resId);
        Intrinsics.checkNotNullExpressionValue(ints, "context.resources.getInt\u2026haf_partialsearch_values)");
        this.timeValues = ints;
        
        int valuesCount = this.timeValues.length;
        // labelsArray[i] is the time-format string filled with timeValues[i], so both arrays share
        // length and order.
        String[] labelsArray = new String[valuesCount];
        int i = 0;
        while (i < valuesCount) {
            int currentVal = this.timeValues[i];
            Context ctx = this.context;
            int labelResId = de.talnolor.common.R.string.haf_partialsearch_time_format;
            
            labelsArray[i] = ctx.getString(labelResId, currentVal);
            i++;
        }
        this.timeLabels = labelsArray;
        
        // -1 when the resource array is empty.
        this.lastIndex = this.timeValues.length - 1;
        
        // Comes from a separate integer resource, not from the value array.
        this.defaultIndex = this.context.getResources().getInteger(R.integer.haf_partial_search_default_index);
    }
}

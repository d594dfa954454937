/*
 * Lists the libraries that PushManager reports, one text line per library, sorted by plain text.
 * The constructor builds and sorts the lines once. The list then stays fixed for the adapter's
 * life, and getItemCount and bindView read only that snapshot.
 */
package app.debug.log;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.net.PushManager;
import app.view.adapter.SingleLayoutAdapter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LibraryVersionAdapter extends SingleLayoutAdapter {
    public final Context context;
    public final List<CharSequence> libraryVersionLines;

    public LibraryVersionAdapter(Context context) {
        super(R.layout.haf_view_library_version);
        this.context = context;
        Map<String, String> usedLibraries = PushManager.getUsedLibraries(context);
        List<CharSequence> list = new ArrayList<>(usedLibraries.size());
        for (Map.Entry<String, String> entry : usedLibraries.entrySet()) {
            // Each line is the library key followed directly by the formatted version; no
            // separator is added here.
            list.add(new SpannableStringBuilder(entry.getKey()).append(CoroutineUtils.formatVersion(entry.getValue())));
        }
        // Sorting compares toString values, so spans do not affect the order. Kotlin's sortedWith
        // is stable, so lines with equal text keep their map order.
        this.libraryVersionLines = kotlin.collections.CollectionsKt.sortedWith(list, new SpannableTitleComparator<>());
    }

    @Override
    public void bindView(View view, int position) {
        // Rows whose root view is not a TextView are left unbound.
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            textView.setText(this.libraryVersionLines.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.libraryVersionLines.size();
    }
}

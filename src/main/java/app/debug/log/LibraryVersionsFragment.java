/*
 * Shows the library versions tab by inflating its layout and putting a LibraryVersionAdapter on
 * the list. The adapter is built in onCreateView, so the versions are read again each time the
 * view is created.
 */
package app.debug.log;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class LibraryVersionsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_tab_library_versions, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(de.talnolor.common.R.id.list_versions);
        // If the layout has no such list view, the tab shows the inflated layout without an
        // adapter.
        if (recyclerView != null) {
            Context requireContext = requireContext();
            recyclerView.setAdapter(new LibraryVersionAdapter(requireContext));
        }
        return view;
    }
}

/*
 * Shows runtime information as a tree whose root comes from s.c.a.d.t.h. A configuration header is
 * put in front of the root's children and holds two debug switches. Each switch pairs a
 * DebugPrefSetter with a PrefFlagProvider on the same preference key, so the toggle writes the
 * value that the item reads. An options menu offers a share action that sends the runtime info
 * text.
 */
package app.debug.log;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.talnolor.util.AboDatabase;
import app.ui.list.TreeAdapter;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

public final class RuntimeInfoFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menu, "menu");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the items from haf_debug_runtimeinfo to the host menu; the share item is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.haf_debug_runtimeinfo, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.haf_tab_runtime_info, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        // Only the share item is consumed here; other items fall through to the superclass, which
        // returns false for items it does not handle.
        if (id == de.talnolor.common.R.id.menu_share) {
            Context context = requireContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            Context context2 = requireContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
            // The text is generated again on each share tap rather than taken from the tree shown
            // on screen.
            String runtimeInfoText = s.c.a.d.t.h.INSTANCE.getRuntimeInfoText(context2);
            AppUtils.shareText(context, "", runtimeInfoText, null, 4);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_runtime_info);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "runtimeInfoRecyclerView");
        // The whole tree is assembled before setRoot, so the adapter receives a root that already
        // contains the configuration section.
        TreeAdapter<TreeAdapter.ViewHolder> adapter = new DebugInfoSwitchAdapter();
        // set root item

        Context context = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        TreeAdapter.TreeNode rootNode = s.c.a.d.t.h.INSTANCE.generateRuntimeInfoNode(context);
        String string = getString(de.talnolor.common.R.string.haf_debug_config_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.haf_debug_config_title)");
        TreeAdapter.TreeNode configNode = new HeaderItem(string);
        Context context2 = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
        String string2 = getString(de.talnolor.common.R.string.haf_debug_map_enabled);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.haf_debug_map_enabled)");
        // Inserting at the current child count appends, so the map info switch comes first and the
        // webview debugging switch second.
        configNode.addChild(new DebugSwitchItem(string2, new DebugPrefSetter("debug_map_info", context2),
                new PrefFlagProvider("debug_map_info")), configNode.getChildren().size(), null);
        Context context3 = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "requireContext()");
        String string3 = getString(de.talnolor.common.R.string.haf_debug_webview_enabled);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.haf_debug_webview_enabled)");
        configNode.addChild(new DebugSwitchItem(string3, new DebugPrefSetter("webview_debugging", context3),
                new PrefFlagProvider("webview_debugging")), configNode.getChildren().size(), null);
        // Index 0 places the configuration section above all children that the generated root
        // already has.
        rootNode.addChild(configNode, 0, null);
        adapter.setRoot(rootNode, false);
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Builds the build information tab. For each listed BuildConfig class name found at runtime, it
 * adds a header section that lists every declared field of that class with its value as text. The
 * whole tree is put together in onCreateView under one root node, then handed to a
 * DebugInfoAdapter and set on the RecyclerView. Class names that are absent from this build are
 * skipped without error.
 */
package app.debug.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.TreeAdapter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;

import java.lang.reflect.Field;
import java.util.Map;

import kotlin.Pair;

public final class BuildInfoFragment extends Fragment {
    /**
     * Keys are fully qualified class names that are looked up by reflection. If a class is
     * renamed, the lookup fails quietly and that section simply stops appearing.
     */
    public static final Map<String, String> BUILD_CONFIG_LABELS = kotlin.collections.MapsKt.mapOf(new Pair<>("de.talnolor.android.BuildConfig", "Journey Planner"),
            new Pair<>("com.siemens.sdk.flow.BuildConfig", "TRM"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_tab_build_info, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_build_info);
        TreeAdapter<TreeAdapter.ViewHolder> debugInfoAdapter = new DebugInfoAdapter();
        // The root takes 0 as its first argument and has no payload. Each section is appended
        // under it below.
        TreeAdapter.TreeNode tree = new TreeAdapter.TreeNode(0, null);
        for (Map.Entry<String, String> entry : BUILD_CONFIG_LABELS.entrySet()) {
            // Only BuildConfig classes present in this build get a section.
            String className = entry.getKey();
            boolean classExists = false;
            try {
                // Only the outcome of loading counts here. The returned Class is dropped and
                // fetched again through findClass below.
                Class.forName(className);
                classExists = true;
            } catch (ClassNotFoundException e) {
                // class not part of this build
            }
            if (classExists) {
                TreeAdapter.TreeNode section = new HeaderItem(entry.getValue());
                Class buildConfigClass = CoroutineUtils.findClass(entry.getKey());
                if (buildConfigClass != null) {
                    Field[] declaredFields = buildConfigClass.getDeclaredFields();
                    for (Field it : declaredFields) {
                        String name = it.getName();
                        // The instance argument is null, which suits the static fields that
                        // BuildConfig declares.
                        Object fieldValue = CoroutineUtils.getFieldValue(it, null);
                        String valueText;
                        // A null value and a null toString result both show as the text "null", so
                        // every field still gets a row.
                        if (fieldValue == null || (valueText = fieldValue.toString()) == null) {
                            valueText = "null";
                        }
                        // Passing the current child count as the position appends the row. Rows
                        // therefore follow the array order of getDeclaredFields, and the JVM does
                        // not promise that this is declaration order.
                        section.addChild(new KeyValueItem(name, valueText), section.getChildren().size(), null);
                    }
                }
                // The section is added even when findClass returns null. In that case it shows a
                // header with no rows.
                tree.addChild(section, tree.getChildren().size(), null);
            }
        }
        debugInfoAdapter.setRoot(tree, false);
        recyclerView.setAdapter(debugInfoAdapter);
        return view;
    }
}

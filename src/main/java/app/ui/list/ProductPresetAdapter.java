/*
 * Builds one button for each product group preset when constructed, labels it with that group's
 * name, and serves the prebuilt buttons by position.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPresetAdapter extends CustomListItemAdapter {
    public List<Button> buttons = new ArrayList<>();
    public Context context;

    public ProductPresetAdapter(Context context2) {
        this.context = context2;
        this.buttons.clear();
        LayoutInflater from = LayoutInflater.from(this.context);
        Context context3 = this.context;
        // Each preset entry is an index into the names array: presets [2, 0] with names [A, B, C]
        // give the labels C then A. An index outside the names array throws.
        int[] intArray = context3.getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroups_presets);
        String[] strArr = new String[intArray.length];
        String[] stringArray = context3.getResources().getStringArray(de.talnolor.common.R.array.haf_prodgroup_names);
        for (int i = 0; i < intArray.length; i++) {
            strArr[i] = stringArray[intArray[i]];
        }
        for (String str : strArr) {
            // Inflated with a null parent, so the layout root's layout params are not applied.
            // createViewAt returns this same instance for its position every time.
            Button button = (Button) from.inflate(R.layout.haf_button_product_preset, null);
            button.setText(str);
            this.buttons.add(button);
        }
    }

    @Override
    public int getCount() {
        return this.buttons.size();
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View createViewAt(int i, ViewGroup viewGroup) {
        return this.buttons.get(i);
    }
}

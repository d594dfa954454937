/*
 * Shows each kept attribute as a single icon: the row at position i is inflated from the iconized
 * attribute layout and given the drawable built for the i-th item.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Selectable;
import app.display.AttributeIcon;
import de.talnolor.android.R;

import java.util.List;

public class IconizedAttributeAdapter extends AttributeListAdapter {
    public Context context;

    public IconizedAttributeAdapter(Context context, IndexedList<Attribute> indexedList, List<Selectable<Attribute>> selectedItems) {
        super(indexedList, selectedItems);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View createViewAt(int i, ViewGroup viewGroup) {
        // The view is inflated with attachToRoot false, so the parent only supplies layout params
        // and the view is returned without being attached. The layout's root must be an ImageView,
        // or the cast throws.
        ImageView imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_iconized_attribute, viewGroup, false);
        imageView.setImageDrawable(new AttributeIcon(this.context, this.items.get(i).getItem()).getDrawable());
        return imageView;
    }
}

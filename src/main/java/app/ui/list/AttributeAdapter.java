/*
 * Builds list rows for attributes. Each row is inflated fresh from one layout and gets an icon and
 * a text, both taken from an AttributeIcon that wraps the row's item. Rows are made per position
 * by createViewAt, which reads the items inherited from the parent adapter.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Selectable;
import app.display.AttributeIcon;

import de.talnolor.common.R;

import java.util.List;

public class AttributeAdapter extends AttributeListAdapter {
    public Context context;
    /**
     * When true, an attribute whose id is null or empty gets its icon view hidden instead of
     * filled. It is false by default.
     */
    public boolean hideWithoutId;

    public AttributeAdapter(Context context, IndexedList<Attribute> attributeIndexedList, List<Selectable<Attribute>> items) {
        super(attributeIndexedList, items);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.haf_view_complete_attribute, parent, false);
        Selectable<Attribute> selectable = items.get(position);
        ImageView img = itemView.findViewById(R.id.attribute_icon);
        if (!this.hideWithoutId || !TextUtils.isEmpty(selectable.getItem().getId())) {
            img.setImageDrawable(new AttributeIcon(context, selectable.getItem()).getDrawable());
        } else {
            img.setVisibility(View.GONE);
        }
        // The text comes from a second AttributeIcon built in getAttributeText, so a subclass can
        // change the text by overriding that method alone.
        CoroutineUtils.setText(itemView.findViewById(R.id.attribute_text), getAttributeText(position));

        return itemView;
    }

    public String getAttributeText(int position) {
        Attribute attribute = items.get(position).getItem();
        AttributeIcon attrIcon = new AttributeIcon(context, attribute);
        return attrIcon.getText();
    }

}

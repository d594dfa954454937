package de.talnolor.ui.view;

import android.content.Context;

import java.util.Map;

import de.talnolor.data.Location;

/**
 * A sharing vehicle's flyout content: its charge level and its prices, as the server describes them.
 */
public class ContentTemplateBookeeView extends ContentTemplateView {

    public ContentTemplateBookeeView(Context context) {
        super(context);
    }

    @Override
    public void showContent(Location location, Map<String, String> properties) {
        if (properties != null) {
            addLine(properties.get("CHARGE_LEVEL"), android.R.style.TextAppearance_Material_Body1);
            addLine(properties.get("PRICING_DESCRIPTION"), android.R.style.TextAppearance_Material_Body1);
        }
    }
}

/*
 * Horizontal row that inflates its own ticket entry layout and exposes the image, name and info
 * child views as public fields. Its setters fill the texts and toggle the image.
 */
package de.talnolor.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ViewUtils;

import de.talnolor.android.R;

/**
 * View showing a ticket entry with an image, a name and an info text.
 */
public class TicketEntryView extends LinearLayout {

    public TextView infoView;

    public TextView nameView;

    public ImageView imageView;

    public TicketEntryView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Inflating with attach set to true adds the layout's children to this row, so
        // findViewById below finds them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ticket_entry, this, true);
        imageView = findViewById(de.talnolor.common.R.id.image_ticket_entry);
        nameView = findViewById(de.talnolor.common.R.id.text_ticket_name);
        infoView = findViewById(de.talnolor.common.R.id.text_ticket_info);
    }

    public void setImageVisibility(boolean visible) {
        ViewUtils.setVisibleOrGoneSimple(imageView, visible);
    }

    public void setInfoText(CharSequence infoText) {
        // A layout without this id leaves the field null, and the call is then skipped. Otherwise
        // setting the text also makes the view visible, even when the text is empty.
        if (infoView != null) {
            infoView.setText(infoText);
            infoView.setVisibility(VISIBLE);
        }
    }

    public void setNameText(CharSequence nameText) {
        if (nameView != null) {
            nameView.setText(nameText);
            nameView.setVisibility(VISIBLE);
        }
    }

}

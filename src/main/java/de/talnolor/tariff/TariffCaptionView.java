package de.talnolor.tariff;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.JourneyInfo;
import app.display.ViewUtils;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The caption of a group of fares in the tariff list: its icon (a drawable named by the group),
 * name, description and the short texts of its messages.
 */
public class TariffCaptionView extends LinearLayout {

    private final ImageView iconView;
    private final TextView captionView;
    private final TextView descriptionView;
    private final TextView messagesView;

    public TariffCaptionView(Context context) {
        this(context, null);
    }

    public TariffCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.haf_view_tariff_caption, this);
        iconView = findViewById(R.id.image_tariff_caption_icon);
        captionView = findViewById(R.id.text_tariff_caption);
        descriptionView = findViewById(R.id.text_tariff_caption_description);
        messagesView = findViewById(R.id.text_tariff_caption_messages);
    }

    public void setCaptionText(String text) {
        ViewUtils.setTextOrGone(captionView, text);
    }

    /** The drawable of that name; hidden if the app has none. */
    public void setIcon(String iconName) {
        int id = iconName != null ? getResources().getIdentifier(iconName, "drawable", getContext().getPackageName()) : 0;
        if (id != 0) {
            iconView.setImageResource(id);
        }
        ViewUtils.setVisibleOrGone(iconView, id != 0);
    }

    public void setTextDescription(String text) {
        ViewUtils.setTextOrGone(descriptionView, text);
    }

    /** The simple layout shows the caption in plain rather than bold type. */
    public void setSimpleStyle(boolean simple) {
        captionView.setTypeface(null, simple ? Typeface.NORMAL : Typeface.BOLD);
    }

    public void setMessages(JourneyInfo messages) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; messages != null && i < messages.getMessageCount(); i++) {
            String text = messages.getMessage(i).getShortText();
            if (text != null && !text.isEmpty()) {
                texts.add(text);
            }
        }
        ViewUtils.setTextOrGone(messagesView, texts.isEmpty() ? null : String.join("\n", texts));
    }
}

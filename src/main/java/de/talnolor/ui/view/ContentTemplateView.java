package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.StyledTemplate;
import app.nav.ExternalLinkProvider;

import de.talnolor.data.Location;

/**
 * The content of a location's flyout drawn from its content style (the template's kind and the
 * server's properties for it): the location's name, what the kind shows, and a button to the
 * location's external content where there is one.
 */
public abstract class ContentTemplateView extends LinearLayout {

    public Location location;
    public ExternalLinkProvider linkProvider;

    public ContentTemplateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void setLocation(Location location, ExternalLinkProvider linkProvider) {
        this.location = location;
        this.linkProvider = linkProvider;
        removeAllViews();
        addLine(location.getName(), android.R.style.TextAppearance_Material_Subhead);
        StyledTemplate style = location.getContentStyle();
        showContent(location, style != null ? style.properties : null);
        ExternalLinkProvider.ExternalLinkAction action = linkProvider != null ? linkProvider.createAction(location.getExtCont()) : null;
        if (action != null) {
            Button button = new Button(getContext());
            button.setText(action.getLabel());
            button.setOnClickListener(view -> action.open());
            addView(button);
        }
    }

    /** Adds what the template's kind shows of the location and its properties (null: none). */
    public abstract void showContent(Location location, java.util.Map<String, String> properties);

    /** A line of text; an empty text adds nothing. */
    public TextView addLine(CharSequence text, int appearance) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(getContext());
        view.setTextAppearance(appearance);
        view.setText(text);
        addView(view);
        return view;
    }
}

/*
 * Binds one path segment of a leg into a fixed inflated layout. The perl line takes the given
 * color and the leg's detail style, the segment supplies the name and distance, and a message
 * container looked up by name supplies an adapter for the message list. A null segment clears the
 * texts and hides the messages. It keeps whatever color, line style, distance visibility and
 * content description were set before.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.data.push.JourneyRoute;
import app.data.push.Leg;
import app.data.push.PathSegment;
import app.display.TravelTextFormatter;
import app.ui.list.ConnectionListView;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;

/**
 * The row of one element of a walk's path (a path segment): its line, where it leads, its length,
 * and the messages that the named message container shows for it.
 */
public class IVNavigationLineView extends LinearLayout {

    public final PerlView perlView;
    public final ImageView indicator;
    public final TextView nameText;
    public final TextView distanceText;
    public final CustomListView messageList;
    public final View bottomDivider;

    public IVNavigationLineView(Context context) {
        this(context, null);
    }

    public IVNavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_navigation_line, this, true);
        perlView = findViewById(R.id.perl_navigation);
        indicator = findViewById(R.id.image_navigation_indicator);
        nameText = findViewById(R.id.text_navigation_name);
        distanceText = findViewById(R.id.text_navigation_distance);
        messageList = findViewById(R.id.list_navigation_messages);
        bottomDivider = findViewById(R.id.divider_bottom);
    }

    public void setShowBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The route only supplies its leg, so it must not be null.
     */
    public void setNavigationElement(JourneyRoute route, PathSegment segment, String messageContainer, int lineColor) {
        setNavigationElement(route.leg, segment, messageContainer, lineColor);
    }

    /**
     * Shows the segment (nothing for a null one) with the leg's line in lineColor. A null message
     * container name shows no messages.
     */
    public void setNavigationElement(Leg leg, PathSegment segment, String messageContainer, int lineColor) {
        perlView.setColor(lineColor);
        // Without a detail style, the line style from an earlier bind stays as it is.
        if (leg.getDetailStyle() != null) {
            perlView.setLineStyle(leg.getDetailStyle().getLineStyle());
        }
        if (segment == null) {
            nameText.setText(null);
            distanceText.setText(null);
            messageList.setVisibility(GONE);
            return;
        }
        nameText.setText(segment.getName());
        // A distance of zero or less gives no text and hides the view. A positive one, such as
        // 120, is formatted through TravelTextFormatter.
        distanceText.setText(segment.getDistance() > 0 ? TravelTextFormatter.formatDistance(getContext(), segment.getDistance()) : null);
        distanceText.setVisibility(segment.getDistance() > 0 ? VISIBLE : GONE);
        MessageContainer container = messageContainer != null
                ? MessageMappingParser.getInstance(getContext()).containers.get(messageContainer) : null;
        if (container != null) {
            // A new adapter is built on each bind for this segment and container.
            ConnectionListView<PathSegment> messages = new ConnectionListView<>(getContext(), container, segment, false);
            messageList.setAdapter(messages);
            // The list shows only when the container yields at least one entry for this segment.
            messageList.setVisibility(messages.getCount() > 0 ? VISIBLE : GONE);
        } else {
            messageList.setVisibility(GONE);
        }
        // The row's accessibility description joins the segment name and the distance view's text
        // with a space.
        setContentDescription(distanceText.getText() != null ? segment.getName() + " " + distanceText.getText() : segment.getName());
    }
}

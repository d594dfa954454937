package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.display.TravelTextFormatter;
import app.ui.list.ConnectionListView;
import app.ui.list.ItemSummaryBuilder;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;

/**
 * One connection as the result list and the details' head show it: the date above it, departure
 * and arrival time, the lines it takes, its travel infos (duration, changes, price), its messages
 * and info icons, and the buttons for push, tariff and navigation. Its views come from
 * haf_view_connection_content.
 */
public class ConnectionView extends LinearLayout {

    public Connection connection;
    public ConnectionRequestParams requestParams;
    /** The tariff's external content, opened by the tariff button when set. */
    public ExternalLink externalLink;
    /** Set while a subscription for the connection is being changed. */
    public boolean locked;

    public final TextView dateText;
    public final StopTimeView departureTime;
    public final StopTimeView arrivalTime;
    public final TextView productsText;
    public final ConnectionTravelInfoView travelInfos;
    public final CustomListView messageList;
    public final TextView infoText;
    public final TextView sotHint;
    public final View pushButton;
    public final TextView tariffButton;
    public final View navigateButton;
    public final View progress;

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_content, this, true);
        dateText = findViewById(R.id.text_connection_date);
        departureTime = findViewById(R.id.stoptime_departure);
        arrivalTime = findViewById(R.id.stoptime_arrival);
        productsText = findViewById(R.id.text_connection_products);
        travelInfos = findViewById(R.id.connection_travel_infos);
        messageList = findViewById(R.id.list_connection_messages);
        infoText = findViewById(R.id.text_connection_infos);
        sotHint = findViewById(R.id.text_connection_sot_hint);
        pushButton = findViewById(R.id.button_connection_push);
        tariffButton = findViewById(R.id.button_connection_tariff);
        navigateButton = findViewById(R.id.button_connection_navigate);
        progress = findViewById(R.id.progress_connection);
    }

    /**
     * @param firstColumnWidth  the width, in characters, the time column takes in every row of a list (-1: its own)
     * @param secondColumnWidth the width, in characters, of the second column (-1: its own)
     * @param sot               the list is a search on the trip (the departure is the position)
     * @param header            the view heads the connection's details
     * @param messageKey        the message container of the messages shown (null: none)
     * @param infoKey           the container of the info icons
     * @param historyInfoKey    the container of a push history's infos, added to them
     */
    public void setConnection(ConnectionRequestParams params, Connection connection, int firstColumnWidth, int secondColumnWidth,
                              boolean sot, boolean header, String messageKey, String infoKey, String historyInfoKey) {
        this.requestParams = params;
        this.connection = connection;
        Context context = getContext();
        if (connection == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        departureTime.setStop(connection.getDepartureStop(), true);
        arrivalTime.setStop(connection.getArrivalStop(), false);
        if (firstColumnWidth > 0) {
            departureTime.setMinWidth((int) Math.ceil(departureTime.getPaint().measureText("0") * firstColumnWidth));
        }
        if (secondColumnWidth > 0) {
            arrivalTime.setMinWidth((int) Math.ceil(arrivalTime.getPaint().measureText("0") * secondColumnWidth));
        }

        StringBuilder products = new StringBuilder();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            Section section = connection.getSection(i);
            if (section instanceof Leg2 && !TextUtils.isEmpty(section.getName())) {
                if (products.length() > 0) {
                    products.append(" \u203a ");
                }
                products.append(section.getName());
            }
        }
        productsText.setText(products);
        productsText.setVisibility(products.length() > 0 ? VISIBLE : GONE);

        travelInfos.setConnection(connection, true);

        MessageMappingParser mapping = MessageMappingParser.getInstance(context);
        MessageContainer messages = messageKey != null ? mapping.containers.get(messageKey) : null;
        messageList.setAdapter(messages != null ? new ConnectionListView<>(context, messages, connection, false) : null);

        CharSequence infos = summaryOf(context, mapping, infoKey, connection);
        CharSequence historyInfos = summaryOf(context, mapping, historyInfoKey, connection);
        if (historyInfos != null) {
            infos = infos == null ? historyInfos : TextUtils.concat(infos, historyInfos);
        }
        setTextOrGone(infoText, infos);

        String price = TravelTextFormatter.formatTariffPrice(context, connection.getTariff());
        setTextOrGone(tariffButton, header ? null : price);
        setSotHintVisible(false);
        setBusy(false);
        setContentDescription(TextUtils.concat(departureTime.getText(), " ", arrivalTime.getText(), " ", products,
                " ", travelInfos.getContentDescription() != null ? travelInfos.getContentDescription() : ""));
    }

    /** The connection as the head of a screen about it (the tariff screens), with the details' head infos. */
    public void setConnection(ConnectionRequestParams params, Connection connection) {
        setConnection(params, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
    }

    public static CharSequence summaryOf(Context context, MessageMappingParser mapping, String key, Connection connection) {
        MessageContainer container = key != null ? mapping.containers.get(key) : null;
        if (container == null) {
            return null;
        }
        CharSequence text = new ItemSummaryBuilder<>(context, container, connection).coloredText;
        return TextUtils.isEmpty(text) ? null : text;
    }

    public static void setTextOrGone(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDateVisible(boolean visible) {
        if (visible && connection != null) {
            dateText.setText(TravelTextFormatter.formatDateDefault(getContext(), connectionDate()));
        }
        dateText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The date row with the number of connections on that day. */
    public void setDateText(int count) {
        if (connection != null) {
            dateText.setText(getResources().getQuantityString(R.plurals.haf_connections_on_day, count,
                    TravelTextFormatter.formatDateDefault(getContext(), connectionDate()), count));
        }
    }

    /** The row stands for the first connection of the list (scrolled back to): its date shows in the row. */
    public void setFirstConnectionDate() {
        setTextOrGone(infoText, TravelTextFormatter.formatDateDefault(getContext(), connectionDate()));
    }

    /** The row stands for the last connection of the list (scrolled forward to): its date shows in the row. */
    public void setLastConnectionDate() {
        setTextOrGone(infoText, TravelTextFormatter.formatDateDefault(getContext(), connectionDate()));
    }

    public final CalendarDate connectionDate() {
        return new CalendarDate(connection.getCalendar().getDay(), connection.getDepartureStop().getDepartureTime());
    }

    public void setSotHintVisible(boolean visible) {
        sotHint.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPushButtonVisible(boolean visible, View.OnClickListener listener) {
        pushButton.setVisibility(visible ? VISIBLE : GONE);
        pushButton.setOnClickListener(listener);
        pushButton.setTag(this);
    }

    /** The push button shows whether the connection has an alert already. */
    public void setAboAvailable(boolean available) {
        pushButton.setActivated(available);
    }

    public void setTariffButtonClickListener(View.OnClickListener listener) {
        tariffButton.setOnClickListener(listener);
        tariffButton.setTag(this);
    }

    public void setWalkInfoVisible(boolean visible) {
        travelInfos.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The travel infos take the given number of lines, however many they fill. */
    public void setTravelInfosFixLinesCount(int lines) {
        travelInfos.setFixLinesCount(lines);
    }

    public void setNavigateListener(View.OnClickListener listener) {
        navigateButton.setOnClickListener(listener);
    }

    /** The header's options as the details screen sets them. */
    public void applyOptions(de.talnolor.ui.planner.screen.ConnectionDetailsScreen.ViewOptions options) {
        navigateButton.setVisibility(options.navigable ? VISIBLE : GONE);
    }

    /** A connection that is being navigated shows its navigate button activated. */
    public void setNavigateButtonState(boolean navigating) {
        navigateButton.setActivated(navigating);
    }

    public void setBusy(boolean busy) {
        progress.setVisibility(busy ? VISIBLE : GONE);
    }
}

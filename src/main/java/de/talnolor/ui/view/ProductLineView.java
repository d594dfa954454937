/*
 * Shows one section of a connection as a row that can expand and collapse. setSection reads the
 * Section into the product, direction, operator, message, attribute, cycle and altitude views, and
 * setExpanded then picks which of those parts are visible. During setSection the attributes are
 * split into important, top (icon) and other lists, and each list feeds its own adapter and the
 * spoken description. The walk preview map is created on a worker thread by PreviewMapLoader. The
 * previewMapPending flag reloads it after the view has been detached or hidden and then comes
 * back. buildContentDescription reads the current visibility of the child views, so both
 * setSection and setExpanded call it as their final step.
 */
package de.talnolor.ui.view;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.navigation.TalnolorConfig;
import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.connection.details.BikeProfileUrlModel;
import app.data.push.Attribute;
import app.data.push.Connection;
import app.data.push.Journey;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Operator;
import app.data.push.Product;
import app.data.push.Section;
import app.data.push.Selectable;
import app.data.push.StopList;
import app.data.push.Timetable;
import app.display.AttributeIcon;
import app.display.ProductIcon;
import app.display.ProductLine;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import de.talnolor.maps.data.MapData;
import app.core.text.MemoText;
import app.history.ui.ProductLineFragmentAttach;
import app.history.ui.ProductLineMapUpdater;
import app.map.focus.FocusState;
import app.history.ui.ProductLineObserver;
import app.history.ui.ProductLinePartialSearchClick;
import app.history.ui.ProductLineUpdater;
import app.history.ui.ProductLineWebViewClient;
import app.ui.list.AttributeAdapter;
import app.ui.list.AttributeValidityAdapter;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import app.ui.list.IconizedAttributeAdapter;
import app.planner.request.PartialSearchOptions;
import app.ui.span.BadgedTextSpan;
import app.ui.span.DrawableImageSpan;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;


/**
 * Subclass of ExpandableView whose setExpanded override swaps the message lists and toggles the
 * attribute list, travel infos, preview map, partial search button and bike height profile.
 */
public class ProductLineView extends ExpandableView {

    /**
     * Context passed to the constructor; setSection uses it for resources, the message mapping
     * parser and adapter creation, while other code calls getContext().
     */
    public Context context;
    public PerlView perlView;
    public ImageView productIcon;
    public TextView productText;
    public ProductSignetView lineNameSignet;
    public TextView directionText;
    public TextView operatorText;
    public TextView productInfosText;
    public ImageButton rightActionButton;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;
    public CustomListView iconizedAttrList;
    public CustomListView highPrioAttrList;
    public CustomListView attrList;
    public ImageView transferIcon;
    public TextView transferNameText;
    public TextView cycleText;
    public View travelInfosLayout;
    /**
     * Section last given to setSection; stays null before the first call.
     */
    public Section section;
    /**
     * Holds the last value passed to setExpanded; setSection reads it to choose between the upper
     * and lower message list and to pick divider colors.
     */
    public boolean expanded = false;
    public View mapWalkPreview;
    /**
     * Id generated in the constructor for mapWalkPreview; shouldShowWalkPreviewMap looks the
     * preview up by this id. It stays 0 when the layout has no preview view.
     */
    public int mapWalkPreviewId;
    public OnClickListener previewMapClickListener;
    public String previewMapDescription;
    /**
     * Preview map fragment; PreviewMapLoader creates it lazily while holding the lock on this
     * view, and its isAdded state decides whether a reload is marked pending.
     */
    public MapScreen mapScreen;
    public MapData mapData;
    public Connection journeyCallback;
    /**
     * Built from the new section in setSection; setExpanded dereferences it without a null check,
     * so setExpanded must not run before the first setSection.
     */
    public BikeProfileUrlModel bikeProfileHelper;
    /**
     * Read only in setSection, so a change takes effect at the next setSection call.
     */
    public boolean showBottomDivider = false;
    public TextView positiveAltitudeText;
    public TextView negativeAltitudeText;
    public TextView maximumAltitudeText;
    public TextView minimumAltitudeText;

    /**
     * Recreated on every setSection for the iconized message list; buildContentDescription appends
     * its content description.
     */
    public ConnectionListView<Section> journeyInfoAdapter;
    /**
     * Adapters for the lower (opened) and upper (closed) message lists; buildContentDescription
     * uses the one that matches the current expanded state.
     */
    public ConnectionListView<Section> openedJourneyAdapter;
    public ConnectionListView<Section> closedJourneyAdapter;

    public TextView partialSearchButton;
    public PartialSearchListener partialSearchListener;
    /**
     * Refilled by setSection: important holds attributes whose type lies in 0..threshold, top
     * holds icon attributes of non-Leg sections (at most four), and other holds every remaining
     * attribute.
     */
    public final List<Selectable<Attribute>> topAttributes = new ArrayList<>();
    public final List<Selectable<Attribute>> importantAttributes = new ArrayList<>();
    public final List<Selectable<Attribute>> otherAttributes = new ArrayList<>();

    public PartialSearchOptions helper;

    // Marker for pending preview map loads
    public final AtomicBoolean previewMapPending = new AtomicBoolean(false);

    public final Observer<Unit> mapScreenObserver = new ProductLineObserver(this);
    public final Function2<MapViewModel, FocusState, Unit> mapDataCallback = new ProductLineMapUpdater(this);
    /**
     * The preview map's section as added to the map (ProductLineUpdater marks it dirty before it
     * adds the section again); null before the first preview.
     */
    public FocusState previewMapOptions;

    public interface PartialSearchListener {
    }

    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and the lookups below can find them. A layout can lack any of these ids, which is why
        // later code null-checks nearly every view.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_line, this, true);

        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productText = findViewById(de.talnolor.common.R.id.text_product);
        lineNameSignet = findViewById(de.talnolor.common.R.id.text_line_name);
        directionText = findViewById(de.talnolor.common.R.id.text_direction);
        operatorText = findViewById(de.talnolor.common.R.id.text_operator);
        productInfosText = findViewById(de.talnolor.common.R.id.text_product_infos);
        rightActionButton = findViewById(de.talnolor.common.R.id.button_right_action);
        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        iconizedAttrList = findViewById(de.talnolor.common.R.id.iconized_product_attr_list);
        highPrioAttrList = findViewById(de.talnolor.common.R.id.high_prio_product_attr_list);
        attrList = findViewById(R.id.product_attr_list);
        transferIcon = findViewById(de.talnolor.common.R.id.image_product_icon_transfer);
        transferNameText = findViewById(de.talnolor.common.R.id.text_product_name_transfer);
        cycleText = findViewById(de.talnolor.common.R.id.text_product_cycle);
        travelInfosLayout = findViewById(de.talnolor.common.R.id.layout_connection_travel_infos);
        positiveAltitudeText = findViewById(R.id.text_connection_positive_altitude);
        negativeAltitudeText = findViewById(R.id.text_connection_negative_altitude);
        maximumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_maximum_altitude);
        minimumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_minimum_altitude);
        partialSearchButton = findViewById(de.talnolor.common.R.id.button_partial_search);
        if (partialSearchButton != null) {
            // The click handler gets this view, so the partial search click can use the current
            // section and listener.
            partialSearchButton.setOnClickListener(new ProductLinePartialSearchClick(this));
        }
        mapWalkPreview = findViewById(de.talnolor.common.R.id.map_walk_preview);
        if (mapWalkPreview != null) {
            // Gives the preview a fresh id from ViewUtils.nextId; shouldShowWalkPreviewMap later
            // looks it up by this id rather than the layout id.
            this.mapWalkPreviewId = ViewUtils.nextId();
            this.mapWalkPreview.setId(this.mapWalkPreviewId);
        }

        helper = new PartialSearchOptions(context);

        // Reads android:clickable from the XML attributes and defaults to true when it is absent;
        // the TypedArray is recycled in finally even if reading fails.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{
                android.R.attr.clickable
        }, 0, 0);
        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * Talk back support
     *
     * @return Description for talk back
     */
    public final CharSequence buildContentDescription() {
        Context descriptionContext = getContext();
        Section tmpSection = section;
        Resources res = descriptionContext.getResources();

        StringBuilder nameSb = new StringBuilder();
        // Only Leg2 sections get the block prefix and the destination part; for any other section
        // the name begins with a single space, then the change info.
        boolean isJourney = tmpSection instanceof Leg2;
        String attributeText = "";
        nameSb.append(isJourney ? res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) : "");
        nameSb.append(" ");
        // Change info passes through splitCamelCase before it is spoken.
        nameSb.append(AboDatabase.splitCamelCase(TravelTextFormatter.formatChangeInfo(descriptionContext, tmpSection)));
        if (isJourney) {
            String additionalText = TravelTextFormatter.getDestinationName((Leg2) tmpSection);
            // For a destination D this gives the arrow symbol, a space and D, trimmed; the symbol
            // is then replaced by the spoken arrow text with a space on each side, so the name
            // ends in "; <arrow text> D".
            String description = (additionalText == null ? ""
                    : descriptionContext.getResources().getString(de.talnolor.common.R.string.haf_arrow_right) + " " + additionalText).trim();
            String source = res.getString(de.talnolor.common.R.string.haf_arrow_right);
            String target = " " + res.getString(de.talnolor.common.R.string.haf_descr_arrow_right) + " ";

            if (description != null && description.length() > 0) {
                nameSb.append("; ");
                nameSb.append(description.replace(source, target));
            }
        }
        CharSequence name = nameSb.toString();

        SpannableStringBuilder sb = new SpannableStringBuilder(name);

        // operator
        if (operatorText != null && operatorText.getVisibility() == VISIBLE) {
            sb.append("; ").append(operatorText.getText());
        }

        // product infos
        if (productInfosText != null && productInfosText.getVisibility() == VISIBLE) {
            // Rebuilt with formatStopInfo instead of read from the view; the last flag is false
            // here, while setSection passes true when it fills productInfosText.
            sb.append("; ");
            sb.append(TravelTextFormatter.formatStopInfo(getContext(), section, true, true, false, false));
        }

        // iconized journey infos
        if (journeyInfoAdapter != null) {
            // Appended directly, without the "; " separator the other parts get.
            sb.append(journeyInfoAdapter.getContentDescription());
        }

        // cycle infos (frequency info)
        if (cycleText != null && cycleText.getVisibility() == VISIBLE) {
            sb.append("; ").append(cycleText.getText());
        }

        ConnectionListView<Section> journeyAdapter = null;
        // Uses the closed-list adapter when collapsed and the opened-list adapter when expanded;
        // if that adapter is null, no message part is appended.
        if (!expanded && closedJourneyAdapter != null) {
            journeyAdapter = closedJourneyAdapter;
        } else if (expanded && openedJourneyAdapter != null) {
            journeyAdapter = openedJourneyAdapter;
        }

        if (journeyAdapter != null) {
            sb.append("; ").append(journeyAdapter.getContentDescription());
        }

        // Attributes are spoken in the order top, important, other. For example, top [A] and other
        // [B, C] append "; <attribute prefix> A, B, C".
        if (topAttributes.size() > 0 || importantAttributes.size() > 0 || otherAttributes.size() > 0) {
            List<Selectable<Attribute>> allAttributes = new ArrayList<>();
            allAttributes.addAll(topAttributes);
            allAttributes.addAll(importantAttributes);
            allAttributes.addAll(otherAttributes);

            SpannableStringBuilder attributeSb = sb.append("; ");
            Context attributeContext = getContext();
            Resources attributeRes = attributeContext.getResources();
            if (allAttributes.size() > 0) {
                attributeText = "" + attributeRes.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute);
            }
            boolean first = true;
            for (Selectable<Attribute> attrSelectable : allAttributes) {
                Attribute attr = attrSelectable.getItem();
                String attrDescription = new AttributeIcon(attributeContext, attr).getText();
                attributeText = attributeText + (first ? " " : ", ") + attrDescription;
                first = false;
            }
            attributeSb.append(attributeText);
        }

        // altitude infos
        if (positiveAltitudeText != null && positiveAltitudeText.getVisibility() == VISIBLE) {
            // Altitude texts get no leading separator; each is followed by ", ", except the
            // maximum, which is followed by a space.
            sb.append(positiveAltitudeText.getText()).append(", ");
        }
        if (negativeAltitudeText != null && negativeAltitudeText.getVisibility() == VISIBLE) {
            sb.append(negativeAltitudeText.getText()).append(", ");
        }
        if (minimumAltitudeText != null && minimumAltitudeText.getVisibility() == VISIBLE) {
            sb.append(minimumAltitudeText.getText()).append(", ");
        }
        if (maximumAltitudeText != null && maximumAltitudeText.getVisibility() == VISIBLE) {
            sb.append(maximumAltitudeText.getText()).append(" ");
        }

        return sb;
    }

    public boolean hasExpandableContent() {

        // check if lower message list contains messages that are not shown in upper list
        boolean hasDiffLowerMessages = false;
        // Lower messages count as extra content only when both lists have adapters and their
        // counts differ. For example, 2 upper and 3 lower messages set the flag, but equal counts
        // do not, even if the items differ.
        if (lowerMessageList != null && lowerMessageList.adapter != null
                && upperMessageList != null && upperMessageList.adapter != null) {
            if (lowerMessageList.adapter.getCount() != upperMessageList.adapter.getCount()) {
                hasDiffLowerMessages = true;
            }
        }

        // Important and top attributes are not counted, because they are shown in both states.
        return otherAttributes.size() > 0 || shouldShowWalkPreviewMap() || hasDiffLowerMessages || hasMessages();
    }

    public final boolean hasMessages() {
        // False when no section has been set; otherwise true if either applyFilter(true) or
        // applyFilter(false) returns true.
        return section != null && (section.applyFilter(true) || section.applyFilter(false));
    }

    public final boolean shouldShowWalkPreviewMap() {
        // Needs all four: the DETAILS_SHOW_WALK_PREVIEW_MAP flag (default true), a Leg section,
        // the preview view found under its generated id, and departure and arrival points that are
        // not equal. A walk that starts and ends at the same point gets no map.
        return TalnolorConfig.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
                && section instanceof Leg
                && findViewById(mapWalkPreviewId) != null
                && !section.getDepartureStop().getLocation().getPoint().equals(
                section.getArrivalStop().getLocation().getPoint());
    }

    public final AppCompatActivity getActivity() {
        // Checks the context itself, then the base context of a single ContextWrapper; a deeper
        // chain of wrappers is not unwrapped and ends in the exception.
        if (getContext() instanceof AppCompatActivity) {
            return (AppCompatActivity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof AppCompatActivity) {
                return (AppCompatActivity) baseContext;
            }
        }
        throw new IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally");
    }

    /**
     * Run on a new worker thread that each successful loadPreviewMap call starts.
     */
    public class PreviewMapLoader implements Runnable {
        @Override
        public void run() {

            final long startTime = System.currentTimeMillis();

            // If a map screen exists and is already added, run does nothing else.
            boolean isNewMapScreen = mapScreen == null || !mapScreen.isAdded();
            if (isNewMapScreen) {
                // The lock on the view keeps two loader threads from each creating a screen; the
                // later one finds the field already set.
                synchronized (ProductLineView.this) {
                    if (mapScreen == null) {
                        mapScreen = MapScreen.newInstance("preview");
                    }
                }

                // wait at least 750 ms after creating the map screen
                long duration = (System.currentTimeMillis() - startTime);
                // Sleeps for whatever remains of 750 ms since run began: if creation took 200 ms,
                // the thread sleeps 550 ms. An interrupt ends the wait early and is ignored.
                if (duration < 750L) {
                    try {
                        Thread.sleep(750L - duration);
                    } catch (InterruptedException e) {
                    }
                }
            }

            // The update is posted to the UI thread only when the screen was new or not yet added,
            // and only if the view is still expanded after the wait.
            if (isNewMapScreen && expanded) {
                // update map when done loading, if our view is expanded
                AppUtils.runOnUiThread(new ProductLineUpdater(ProductLineView.this));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // compareAndSet clears the flag in the same step, so a pending reload runs once even when
        // attach and a VISIBLE change both arrive.
        if (previewMapPending.compareAndSet(true, false)) {
            loadPreviewMap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Records whether an added preview map in an expanded row should come back on reattach,
        // then posts ProductLineFragmentAttach to the UI thread.
        previewMapPending.set(mapScreen != null && mapScreen.isAdded()
                && expanded
                && shouldShowWalkPreviewMap());
        AppUtils.runOnUiThread(new ProductLineFragmentAttach(this));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView can be this view or an ancestor, and both are handled alike. GONE and
        // INVISIBLE act like a detach, VISIBLE acts like an attach, and other values are ignored.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                previewMapPending.set(mapScreen != null && mapScreen.isAdded()
                        && expanded
                        && shouldShowWalkPreviewMap());
                AppUtils.runOnUiThread(new ProductLineFragmentAttach(this));
                break;

            case VISIBLE:
                if (previewMapPending.compareAndSet(true, false)) {
                    loadPreviewMap();
                }
                break;
        }
    }

    @Override
    public void setExpanded(boolean newState) {
        // Stored first, because loadPreviewMap's loader thread, the bike profile branch and
        // buildContentDescription all read the field.
        expanded = newState;

        // Expanding shows the full attribute list and travel infos and moves messages from the
        // upper list to the lower one; the lower list appears only when its adapter has items.
        if (expanded) {
            if (attrList != null) {
                attrList.setVisibility(VISIBLE);
            }
            if (upperMessageList != null) {
                upperMessageList.setVisibility(GONE);
            }
            if (lowerMessageList != null) {
                if (lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0) {
                    lowerMessageList.setVisibility(VISIBLE);
                } else {
                    lowerMessageList.setVisibility(GONE);
                }
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(VISIBLE);
            }
            // Runs on every expand and returns at once when no walk preview applies.
            loadPreviewMap();
            // The partial search button appears only while expanded and only when the section has
            // messages.
            ViewUtils.setVisibleOrGoneSimple(partialSearchButton, hasMessages());

        } else {
            if (attrList != null) {
                attrList.setVisibility(GONE);
            }
            // Collapsing brings back the upper list when its adapter has items and hides the
            // preview container, but leaves mapScreen in place.
            if (upperMessageList != null) {
                if (upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0) {
                    upperMessageList.setVisibility(VISIBLE);
                } else {
                    upperMessageList.setVisibility(GONE);
                }
            }
            if (lowerMessageList != null) {
                lowerMessageList.setVisibility(GONE);
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(GONE);
            }
            if (mapWalkPreview != null) {
                mapWalkPreview.setVisibility(GONE);
            }
            ViewUtils.setVisibleOrGoneSimple(partialSearchButton, false);
        }

        // bike height profile
        if (bikeProfileHelper.section instanceof Leg
                && ((Leg) bikeProfileHelper.section).getType() == TalnolorDataTypes.IVGisType.BIKE
                && !TextUtils.isEmpty(bikeProfileHelper.buildBikeUrl())) {

            if (expanded) {

                // The stub view is made visible before the container and web view are looked up by
                // id.
                ViewUtils.setVisibleOrGoneSimple(findViewById(de.talnolor.common.R.id.viewstub_bike_height_profile), true);

                View container = findViewById(de.talnolor.common.R.id.container_bike_height_profile);
                ViewUtils.setVisibleOrGoneSimple(container, true);

                WebView webView = findViewById(de.talnolor.common.R.id.webview_bike_height_profile);
                if (webView != null) {
                    // JavaScript and DOM storage are enabled and the client is set before loadUrl,
                    // and the progress view is shown first. Each expand loads the URL again.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebViewClient(new ProductLineWebViewClient(this, getContext()));

                    ViewUtils.setVisibleOrGoneSimple(findViewById(de.talnolor.common.R.id.progress_bike_height_profile), true);
                    webView.loadUrl(bikeProfileHelper.buildBikeUrl());
                }

            } else {
                View container = findViewById(de.talnolor.common.R.id.container_bike_height_profile);
                ViewUtils.setVisibleOrGoneSimple(container, false);
            }
        }

        // Both bottom dividers switch between the expanded and collapsed colors; setSection sets
        // the same colors for the current state.
        View divider = findViewById(R.id.divider_bottom);
        if (divider != null) {
            divider.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }
        View dividerStart = findViewById(R.id.divider_bottom_start);
        if (dividerStart != null) {
            dividerStart.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        // Rebuilt last because it reads the visibility that the steps above have just set.
        setContentDescription(buildContentDescription());
    }

    public void setPartialSearchListener(PartialSearchListener listener) {
        // Only stored in this class.
        partialSearchListener = listener;
    }

    public void setPreviewMapClickListener(OnClickListener l) {
        previewMapClickListener = l;
    }

    public void setPreviewMapContentDescription(String description) {
        previewMapDescription = description;
    }

    public void setRightCommandButtonBackground(Drawable drawable) {
        if (rightActionButton != null) {
            rightActionButton.setBackground(drawable);
        }
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightActionButton != null) {
            rightActionButton.setClickable(clickable);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        if (rightActionButton != null) {
            rightActionButton.setContentDescription(description);
        }
    }

    public void setRightCommandButtonIcon(int iconResId) {
        if (rightActionButton != null) {
            // -1 means no icon: the button becomes INVISIBLE, which keeps its space in the layout,
            // instead of GONE.
            if (iconResId == -1) {
                rightActionButton.setVisibility(INVISIBLE);
            } else {
                rightActionButton.setImageResource(iconResId);
                rightActionButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonListener(OnClickListener listener) {
        if (rightActionButton != null) {
            rightActionButton.setOnClickListener(listener);
        }
    }

    public final void setSection(Section newSection, Connection callerConnection) {
        section = newSection;
        journeyCallback = callerConnection;

        // Created before anything else reads it, because setExpanded needs it after this call.
        this.bikeProfileHelper = new BikeProfileUrlModel(newSection);

        // Update message adapters
        MessageMappingParser mappingParser = MessageMappingParser.getInstance(context);

        if (upperMessageList != null) {
            MessageContainer calloutContainer = mappingParser.containers.get("ConnectionDetailsJourneyClosed");
            closedJourneyAdapter = new ConnectionListView<Section>(context, calloutContainer, newSection, false);
            upperMessageList.setAdapter(closedJourneyAdapter);
        }

        if (lowerMessageList != null) {
            MessageContainer calloutContainer = mappingParser.containers.get("ConnectionDetailsJourneyOpened");
            openedJourneyAdapter = new ConnectionListView<Section>(context, calloutContainer, newSection, false);
            lowerMessageList.setAdapter(openedJourneyAdapter);
        }

        if (iconizedMessageList != null) {
            MessageContainer calloutContainer = mappingParser.containers.get("ConnectionDetailsJourneyInfo");
            journeyInfoAdapter = new ConnectionListView<Section>(context, calloutContainer, newSection, false);
            iconizedMessageList.setAdapter(journeyInfoAdapter);
        }

        // Cleared so that a second setSection does not keep attributes from the previous section.
        topAttributes.clear();
        importantAttributes.clear();
        otherAttributes.clear();

        // split product attributes into important, top and other ones
        boolean addToTop = !(section instanceof Leg);
        boolean topLimitReached = false;
        for (int i = 0; i < section.getAttributes().size(); i++) {
            Selectable<Attribute> attrSelectable = section.getAttributes().get(i);
            // Types from 0 up to IMPORTANT_ATTRIBUTE_THRESHOLD (default 2) are important. With the
            // default, types 0, 1 and 2 qualify, while 3 or a negative type falls through to the
            // top check.
            if (attrSelectable.getItem().getType() >= 0 &&
                    attrSelectable.getItem().getType() <= TalnolorConfig.instance.store.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                importantAttributes.add(attrSelectable);
            } else if (addToTop) {
                Context productLineContext = getContext();
                Attribute attr = attrSelectable.getItem();
                AttributeIcon attributeIcon = new AttributeIcon(productLineContext, attr);
                // An attribute counts as iconized only if its icon key resolves to a drawable id;
                // 0 means none was found.
                int attributeIconResId = GraphicUtils.getIconResIdByName(productLineContext, attributeIcon.iconKey, 0);
                boolean attrHasIcon = attributeIconResId != 0;

                if (attrHasIcon) {
                    // With icon attributes A to F in order, A to D are added, E removes D and sets
                    // the limit, and F is skipped, leaving [A, B, C]; exactly four icon attributes
                    // are all kept.
                    if (topAttributes.size() == 4) {
                        // more than four top attributes: keep three and stop adding
                        topAttributes.remove(3);
                        topLimitReached = true;
                    } else if (!topLimitReached) {
                        topAttributes.add(attrSelectable);
                    }
                }
            }

            // Every attribute is added here first; the removeAll calls below take out those placed
            // in the other two lists, so D, E and F from the example stay in otherAttributes.
            otherAttributes.add(attrSelectable);
        }

        // removeAll compares entries with equals, so an entry equal to an important or top
        // attribute is removed as well.
        otherAttributes.removeAll(importantAttributes);
        otherAttributes.removeAll(topAttributes);

        // product icon
        ProductIcon icon = new ProductIcon(getContext(), section);

        if (productIcon != null) {
            Resources res = context.getResources();
            // The bitmap is scaled to the product icon max height dimension.
            Bitmap scaledBitmap = icon.getScaledBitmap(res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_journey_details_product_icon_maxheight));
            productIcon.setImageBitmap(scaledBitmap);
        }

        View divider = findViewById(R.id.divider_bottom);
        if (divider != null) {
            // The bottom divider's visibility follows showBottomDivider as it stands when this
            // call runs.
            divider.setVisibility(showBottomDivider ? VISIBLE : GONE);
            divider.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        View dividerStart = findViewById(R.id.divider_bottom_start);
        if (dividerStart != null) {
            // The theme attribute is an index into ViewUtils.VISIBILITY_VALUES, and index 2 is used
            // when the theme does not set it. The start divider appears only if the bottom divider
            // is enabled and the theme value resolves to VISIBLE.
            TypedArray array = getContext().obtainStyledAttributes(new int[]{de.talnolor.R.attr.perlDividerStartVisibility});
            int currDividerStartVisibility = ViewUtils.VISIBILITY_VALUES[array.getInteger(0, 2)];
            ViewUtils.setVisibleOrGoneSimple(dividerStart, showBottomDivider && currDividerStartVisibility == VISIBLE);
            array.recycle();
            dividerStart.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        // productText and lineNameSignet are alternatives: the signet path runs only when the
        // layout has no productText view.
        if (productText != null) {
            Context textContext = context;
            int iconResId;
            int colorResId;
            ProductIcon pIcon = new ProductIcon(textContext, section);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // product Text
            String marker = section instanceof Product ?
                    ((Product) section).getIcon().getDescription() :
                    TravelTextFormatter.formatChangeInfo(textContext, section);
            // For Leg2 the marker text carries a BadgedTextSpan that draws the product badge with
            // its colors, icon and name; the text is bold when PRODUCT_SIGNETS_BOLD_TEXT is set.
            if (section instanceof Leg2) {
                colorResId = pIcon.getColor();
                int foregroundColor = pIcon.getForegroundColor();
                iconResId = pIcon.getIconResId();
                String label = pIcon.getName();
                final boolean textBold = TalnolorConfig.instance.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                BadgedTextSpan productSpan = new BadgedTextSpan(textContext, colorResId, foregroundColor, iconResId, label, textBold);
                builder.append(marker, productSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(marker);
            }

            int pos = builder.length();
            if (builder.length() != pos) {
                builder.insert(pos, "\u00a0"); // non-breaking space
            }
            builder.append(" ");

            // direction
            String direction = "";
            if (section instanceof Leg2) {
                direction = TravelTextFormatter.getDestinationName((Leg2) section);
            }
            // The arrow drawable span covers the spoken arrow string, so the text behind the image
            // stays readable; the non-breaking space keeps the arrow and the destination on one
            // line.
            if (!TextUtils.isEmpty(direction)) {
                DrawableImageSpan drawable = new DrawableImageSpan(textContext,
                        R.drawable.haf_ic_direction_to);

                builder.append(textContext.getString(R.string.haf_descr_arrow_right), drawable, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\u00a0"); // non-breaking space
                builder.append(section instanceof Leg2 ? TravelTextFormatter.getDestinationName((Leg2) section) : "");
            }
            productText.setText(builder);
        } else if (lineNameSignet != null) {
            if (section instanceof Leg2) {

                // Leg2: the signet shows the product, the separate arrow image is hidden and the
                // direction text comes from buildDirectionText.
                Leg2 leg = (Leg2) section;

                lineNameSignet.setProductAndVisibility(leg);

                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(GONE);

                String directionLabel = TravelTextFormatter.getDestinationName(leg);
                CharSequence directionValue = TravelTextFormatter.buildDirectionText(getContext(),
                        directionLabel, true);
                if (directionText != null) {
                    directionText.setText(directionValue);
                }

            } else if (section instanceof Leg) {
                // For Gis legs, show the change info as direction text
                lineNameSignet.setVisibility(GONE);

                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(GONE);

                if (directionText != null) {
                    directionText.setText(TravelTextFormatter.formatChangeInfo(context, section));
                    directionText.setTextAppearance(R.style.HaCon_Widget_Stop_Walk);
                }

            }
        }

        // operator
        if (operatorText != null
                && section instanceof Leg2
                && TalnolorConfig.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)) {
            Operator operator = ((Leg2) section).getOperator();
            if (operator != null && operator.getName() != null) {
                // Name and code are joined into one label, which is then formatted into the
                // operator string.
                String operatorLabel = MemoText.joinNames(operator.getName(), operator.getCode());
                String operatorName = context.getString(de.talnolor.common.R.string.haf_operator, operatorLabel);
                MemoText.applyText(operatorText, operatorName);
            } else {
                operatorText.setText(null);
            }
            // Visibility follows whether the applied text ended up non-empty.
            ViewUtils.setVisibleOrGoneSimple(operatorText, !TextUtils.isEmpty(operatorText.getText()));
        }

        // product infos
        if (productInfosText != null && section instanceof Leg2) {
            // Filled only for Leg2; for other sections the view keeps its earlier text and
            // visibility.
            CharSequence prodInfos = TravelTextFormatter.formatStopInfo(
                    getContext(),
                    section,
                    true,
                    true,
                    false,
                    true
            );
            productInfosText.setText(prodInfos);
            productInfosText.setVisibility(VISIBLE);
        }

        if (transferIcon != null && transferNameText != null) {
            // Transfer icon and name are hidden on every setSection when both views exist.
            transferIcon.setVisibility(GONE);
            transferNameText.setVisibility(GONE);
        }

        if (upperMessageList != null) {
            CustomListItemAdapter upperAdapter = upperMessageList.adapter;
            // Matches setExpanded: the upper list shows only while collapsed and the lower only
            // while expanded, and each needs a non-empty adapter.
            if (upperAdapter != null && upperAdapter.getCount() > 0 && !expanded) {
                upperMessageList.setVisibility(VISIBLE);
            } else {
                upperMessageList.setVisibility(GONE);
            }
        }

        if (lowerMessageList != null) {
            CustomListItemAdapter lowerAdapter = lowerMessageList.adapter;
            if (lowerAdapter != null && lowerAdapter.getCount() > 0 && expanded) {
                lowerMessageList.setVisibility(VISIBLE);
            } else {
                lowerMessageList.setVisibility(GONE);
            }
        }

        if (iconizedMessageList != null) {
            CustomListItemAdapter iconizedAdapter = iconizedMessageList.adapter;
            // The iconized message list ignores the expanded state and shows whenever it has
            // items.
            if (iconizedAdapter != null && iconizedAdapter.getCount() > 0) {
                iconizedMessageList.setVisibility(VISIBLE);
            } else {
                iconizedMessageList.setVisibility(GONE);
            }
        }

        if (iconizedAttrList != null) {
            // Receives all of the section's attributes together with the top selection.
            IconizedAttributeAdapter attrAdapter = new IconizedAttributeAdapter(getContext(), section.getAttributes(), topAttributes);
            iconizedAttrList.setAdapter(attrAdapter);
        }

        if (highPrioAttrList != null) {
            AttributeAdapter attrAdapter;
            // StopList sections use AttributeValidityAdapter, which takes the section itself;
            // other sections get the plain AttributeAdapter with the full attribute list.
            if (section instanceof StopList) {
                attrAdapter = new AttributeValidityAdapter(getContext(), (StopList) section, importantAttributes);
            } else {
                attrAdapter = new AttributeAdapter(getContext(), section.getAttributes(), importantAttributes);
            }
            highPrioAttrList.setAdapter(attrAdapter);
            highPrioAttrList.setVisibility(importantAttributes.size() == 0 ? GONE : VISIBLE);
        }

        if (attrList != null) {
            AttributeAdapter attrAdapter;
            if (section instanceof StopList) {
                attrAdapter = new AttributeValidityAdapter(getContext(), (StopList) section, otherAttributes);
            } else {
                attrAdapter = new AttributeAdapter(getContext(), section.getAttributes(), otherAttributes);
            }
            // When the deviation marker is hidden by config, the adapter's hideWithoutId is set
            // for DEVIATION legs and cleared for any other section.
            if (TalnolorConfig.instance.hideDeviationMarker()) {
                attrAdapter.hideWithoutId = section instanceof Leg && ((Leg) section).getType() == TalnolorDataTypes.IVGisType.DEVIATION;
            }
            attrList.setAdapter(attrAdapter);
            // Hidden when the section has no attributes; otherwise its visibility is left as it is
            // here.
            if (section.getAttributes().size() == 0) {
                attrList.setVisibility(GONE);
            }

            // While collapsed, this forces the list visible for DEVIATION legs that still have
            // other attributes, when the deviation marker is hidden by config.
            if (TalnolorConfig.instance.hideDeviationMarker() &&
                    !otherAttributes.isEmpty() && attrList.getVisibility() != VISIBLE && !expanded &&
                    section instanceof Leg && ((Leg) section).getType() == TalnolorDataTypes.IVGisType.DEVIATION) {
                attrList.setVisibility(VISIBLE);
            }
        }

        if (perlView != null) {
            // The perl line takes its style and color from the ProductLine built for this section.
            ProductLine l = ProductLine.create(context, section);
            perlView.setLineStyle(l.getLineStyle());
            perlView.setColor(l.getLineColor());
        }

        if (cycleText != null) {
            String cycleString = null;

            Context cycleContext = getContext();
            if (section instanceof Leg2 && ((Leg2) section).getFrequency() != null) {
                Timetable frequency = ((Leg2) section).getFrequency();

                // Choice between exact and span: with count 5 and start index 10 the span text
                // gets 5 and 10, while a start index of 5 or lower gives the exact text with 5.
                int minCycles = frequency.getCount();
                int maxCycles = frequency.getStartIndex();

                // list alternative departure times if available
                if (frequency.getLegs() != null && frequency.getLegs().size() > 0) {

                    StringBuilder tmpStringBuilder = new StringBuilder();
                    for (Journey vertice : frequency.getLegs()) {
                        StopList verticeStops = vertice.getAllStops();
                        if (verticeStops != null && verticeStops.getStopCount() != 0) {

                            if (tmpStringBuilder.length() > 0) {
                                tmpStringBuilder.append(cycleContext.getString(de.talnolor.common.R.string.haf_frequency_alternative_divider));
                            }

                            tmpStringBuilder.append(TravelTextFormatter.formatTimeOrPlaceholder(cycleContext, verticeStops.getStop(0).getDepartureTime(), false));
                        }
                    }

                    if (tmpStringBuilder.length() != 0) {
                        cycleString = cycleContext.getString(de.talnolor.common.R.string.haf_frequency_alternatives, tmpStringBuilder.toString());
                    }

                } else {

                    cycleString = minCycles == maxCycles || maxCycles <= minCycles ?
                            cycleContext.getString(de.talnolor.common.R.string.haf_frequency_exact, minCycles) :
                            cycleContext.getString(de.talnolor.common.R.string.haf_frequency_span, minCycles, maxCycles);
                }
            }

            cycleText.setText(cycleString);
            // Hidden whenever no cycle text was built, for example for sections that are not Leg2
            // or that have no frequency.
            cycleText.setVisibility(TextUtils.isEmpty(cycleString) ? GONE : VISIBLE);
        }

        if (positiveAltitudeText != null) {
            // Each altitude text is shown only for Leg sections and only when its source value is
            // 0 or more; a negative value hides the view. The values come from getLegCount,
            // getDelay, getPosition and getStopCount in turn.
            if (section instanceof Leg && section.getLegCount() >= 0) {
                positiveAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_positive_altitude, TravelTextFormatter.formatAltitude(context, section.getLegCount())));
                positiveAltitudeText.setVisibility(VISIBLE);
            } else {
                positiveAltitudeText.setVisibility(GONE);
            }
        }

        if (negativeAltitudeText != null) {
            if (section instanceof Leg && section.getDelay() >= 0) {
                negativeAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_negative_altitude, TravelTextFormatter.formatAltitude(context, section.getDelay())));
                negativeAltitudeText.setVisibility(VISIBLE);
            } else {
                negativeAltitudeText.setVisibility(GONE);
            }
        }

        if (maximumAltitudeText != null) {
            if (section instanceof Leg && section.getPosition() >= 0) {
                maximumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_maximum_altitude, TravelTextFormatter.formatAltitude(context, section.getPosition())));
                maximumAltitudeText.setVisibility(VISIBLE);
            } else {
                maximumAltitudeText.setVisibility(GONE);
            }
        }

        if (minimumAltitudeText != null) {
            if (section instanceof Leg && section.getStopCount() >= 0) {
                minimumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_minimum_altitude, TravelTextFormatter.formatAltitude(context, section.getStopCount())));
                minimumAltitudeText.setVisibility(VISIBLE);
            } else {
                minimumAltitudeText.setVisibility(GONE);
            }
        }

        // Rebuilt last, after every visibility in this method has been set.
        setContentDescription(buildContentDescription());
    }

    public final void loadPreviewMap() {
        // Called from setExpanded and the attach and visibility callbacks, all on the UI thread,
        // so the container is made visible there before the worker thread starts.
        if (!shouldShowWalkPreviewMap()) {
            return;
        }

        if (mapWalkPreview != null) {
            mapWalkPreview.setVisibility(VISIBLE);
        }

        // Every call that passes the check starts a new thread; PreviewMapLoader's lock and
        // isAdded check decide whether any of them creates a screen.
        new Thread(new PreviewMapLoader()).start();
    }

    public void setShowBottomDivider(boolean flag) {
        // Only stored; setSection reads it, so it has to be set before setSection to affect the
        // dividers.
        showBottomDivider = flag;
    }
}

/*
 * Builds the view for a push message in a layout picked by the display type of a MessageTag.
 * createView dispatches on that type to one of several builders. Each builder inflates a layout
 * and fills head, lead and body text, text colour, icon, content description and the more
 * indicator through the shared setter methods. The showMore flag is fixed at construction. It
 * decides whether views get a clickable background and a more icon, and it feeds the lead view's
 * content description. The finished view is tagged with its message and tag.
 */
package app.history.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.config.messages.MessageTag;
import app.data.push.Message;
import b.a.u.delegate.CombinedRtMessage;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.MessageStyleType;

public class MessageViewFactory {
    public Context context;
    /**
     * When false, setMoreVisible changes nothing, so no view gets the more icon or the clickable
     * background.
     */
    public boolean showMore;

    public MessageViewFactory(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    /**
     * Returns null for a null message. tag must not be null, because its type is read right away.
     */
    public View createView(Message message, MessageTag tag) {
        View messageView;

        if (message == null) {
            return null;
        }

        // the tag's display type is stored as an ordinal
        switch (app.enums.EnumMappings.zeroBasedIndex(tag.type)) {
            // Ordinal 3 has no case of its own and, like any unlisted ordinal, falls to the
            // default lead view.
            case 0:
                messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_message, null);
                setContentDescription(messageView, message.getStyleType(), TravelTextFormatter.getStartName(message), false);
                setIcon(messageView, message);
                break;
            case 1:
                // A combined message shows only a count, with no head or body and the default text
                // colour. For example, three merged messages get the plural strings for 3.
                if (message instanceof CombinedRtMessage) {
                    CombinedRtMessage combinedMessage = (CombinedRtMessage) message;

                    messageView = createRtView();
                    messageView.setContentDescription(context.getResources()
                            .getQuantityString(R.plurals.haf_descr_messaging_combined, combinedMessage.getMessageCount(), Integer.valueOf(combinedMessage.getMessageCount())));
                    String leadText = context.getResources()
                            .getQuantityString(R.plurals.haf_plural_message_combine, combinedMessage.getMessageCount(), Integer.valueOf(combinedMessage.getMessageCount()));
                    // TRANSPARENT is turned into the haf_message_text colour by setTextColors.
                    setTextColors(messageView, Color.TRANSPARENT);
                    setHeadText(messageView, null);
                    setLeadText(messageView, leadText);
                    setBodyText(messageView, null);
                    setIcon(messageView, combinedMessage);
                    setMoreVisible(messageView, true);
                }
                else {
                    // A message that is not combined renders as the lead view for this type.
                    messageView = createLeadView(message);
                }
                break;
            case 2:
                // The URL goes in the head and also builds the content description; lead and body
                // stay hidden.
                messageView = createRtView();
                setContentDescription(messageView, message.getStyleType(), message.getUrl(), false);
                setTextColors(messageView, message.getColor());
                setBodyText(messageView, null);
                setIcon(messageView, message);
                setHeadText(messageView, message.getUrl());
                setLeadText(messageView, null);
                break;
            case 4:
                messageView = createCombinedView(message);
                break;
            case 5:
                messageView = createAttributeView(message);
                break;
            case 6:
                if (message instanceof CombinedRtMessage) {
                    CombinedRtMessage combinedMessage = (CombinedRtMessage) message;

                    // A combined message here shows the haf_attribute_combine string as both body
                    // and content description, instead of text from a single message.
                    messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
                    String descr = context.getResources().getString(R.string.haf_attribute_combine);
                    messageView.setContentDescription(descr);
                    setTextColors(messageView, Color.TRANSPARENT);
                    setBodyText(messageView, descr);
                    setIcon(messageView, combinedMessage);
                    setMoreVisible(messageView, true);
                }
                else {
                    // A message that is not combined falls back to the plain attribute view.
                    messageView = createAttributeView(message);
                }
                break;
            default:
                messageView = createLeadView(message);
                break;
        }

        // Both tags are set on every view createView returns, so code holding only the view can
        // read back the message and the tag.
        messageView.setTag(R.id.tag_tagged_message,message);
        messageView.setTag(R.id.tag_tagged_tag,tag);
        return messageView;
    }

    /**
     * Only body, colour, icon and description are filled; the start name serves as both the body
     * and the description text.
     */
    public View createAttributeView(Message message) {
        View messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
        String text = TravelTextFormatter.getStartName(message);
        setContentDescription(messageView,message.getStyleType(),text,false);
        setTextColors(messageView, message.getColor());
        setBodyText(messageView, text);
        setIcon(messageView, message);
        return messageView;
    }

    /**
     * Head shows the URL, body shows the start name and lead is hidden; the description joins both
     * through displayText.
     */
    public View createCombinedView(Message message) {
        View messageView = createRtView();
        String text = TravelTextFormatter.getStartName(message);
        setContentDescription(messageView, message.getStyleType(), String.format("%s %s", CoroutineUtils.displayText(message.getUrl()), CoroutineUtils.displayText(TravelTextFormatter.getStartName(message))), false);
        setTextColors(messageView, message.getColor());
        setHeadText(messageView, message.getUrl());
        setLeadText(messageView, null);
        setBodyText(messageView, text);
        setIcon(messageView, message);
        return messageView;
    }

    @SuppressLint("InflateParams")
    public View createRtView() {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);
    }

    /**
     * The lead line is a single line, ellipsized at the end, holding the end name below the URL
     * head, with the body hidden. Only this builder passes showMore into the content description.
     */
    public View createLeadView(Message message) {
        View messageView = createRtView();
        TextView leadText = messageView.findViewById(R.id.text_rt_message_lead);
        leadText.setSingleLine();
        leadText.setEllipsize(TextUtils.TruncateAt.END);
        String text = TravelTextFormatter.getEndName(message);
        setContentDescription(messageView, message.getStyleType(), String.format("%s %s", CoroutineUtils.displayText(message.getUrl()), CoroutineUtils.displayText(TravelTextFormatter.getEndName(message))), showMore);
        setTextColors(messageView, message.getColor());
        setHeadText(messageView, message.getUrl());
        setLeadText(messageView, text);
        setBodyText(messageView, null);
        setIcon(messageView, message);
        setMoreVisible(messageView, true);
        return messageView;
    }

    /**
     * Color.TRANSPARENT stands for no colour given and is replaced by the default message text
     * colour, so fully transparent text can't be requested. Each lookup is null-checked because a
     * layout may not hold all three text views.
     */
    public MessageViewFactory setTextColors(View messageView, int color) {
        if (color == Color.TRANSPARENT) {
            color = context.getColor(R.color.haf_message_text);
        }

        TextView headText = messageView.findViewById(R.id.text_rt_message_head);
        TextView leadText = messageView.findViewById(R.id.text_rt_message_lead);
        TextView bodyText = messageView.findViewById(R.id.text_rt_message_text);

        if (headText != null) {
            headText.setTextColor(color);
        }

        if (leadText != null) {
            leadText.setTextColor(color);
        }

        if (bodyText != null) {
            bodyText.setTextColor(color);
        }

        return this;
    }

    public MessageViewFactory setIcon(View messageView, Message message) {
        // No null check here, so every layout passed in must contain image_rt_message_icon.
        ImageView icon = messageView.findViewById(R.id.image_rt_message_icon);

        // The icon name "empty" hides the icon entirely; any other name loads a drawable through
        // getMessageIcon.
        if ("empty".equals(message.getIconName())) {
            icon.setVisibility(View.GONE);
        }
        else {
            icon.setImageDrawable(CoroutineUtils.getMessageIcon(context, message));
            icon.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Null text sets the view to GONE so it takes no space. The view is used without a null check,
     * so the layout must contain it.
     */
    public MessageViewFactory setHeadText(View messageView, String text) {
        TextView messageText = (TextView) messageView.findViewById(R.id.text_rt_message_head);
        if (text != null) {
            CoroutineUtils.applyText(messageText, text);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Same rule as setHeadText, applied to the lead line.
     */
    public MessageViewFactory setLeadText(View messageView, String text) {
        TextView messageText = (TextView) messageView.findViewById(R.id.text_rt_message_lead);
        if (text != null) {
            CoroutineUtils.applyText(messageText, text);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Same rule as setHeadText, applied to the body text.
     */
    public MessageViewFactory setBodyText(View messageView, String text) {
        TextView messageText = (TextView) messageView.findViewById(R.id.text_rt_message_text);
        if (text != null) {
            CoroutineUtils.applyText(messageText, text);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        return this;
    }

    public final void setContentDescription(View messageView, TalnolorDataTypes.MessageStyleType style, String messageText, boolean showMore) {
        // Null text leaves any existing description in place rather than clearing it.
        if (messageText == null) {
            return;
        }

        messageView.setContentDescription(TravelTextFormatter.formatMessageDescription(context, style, messageText, showMore));
    }

    /**
     * visible=true also gives the view a clickable background; visible=false only hides the more
     * icon and leaves the background as it is. A layout without a more icon is tolerated.
     */
    public MessageViewFactory setMoreVisible(View messageView, boolean visible) {
        if (showMore) {

            if (visible) {
                ViewUtils.setClickableViewBackground(messageView);
            }

            View moreIcon = messageView.findViewById(R.id.image_rt_message_more);
            if (moreIcon != null) {
                moreIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }
}

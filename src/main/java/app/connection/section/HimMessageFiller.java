/*
 * Copies an HCI HIM message's id, texts and priority into a builder and returns the same builder.
 * The type comes from the icon resolved through the message's icon index in common, falling back
 * to "him" when there is no icon or the icon has no resource.
 */
package app.connection.section;

import app.data.push.delegate.message.HimMessageBuilder;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;

public final class HimMessageFiller {

    public static final HimMessageBuilder fillHimMessage(HimMessageBuilder builder, HCIHimMessage himMessage, HCICommon common) {
        builder.setId(himMessage.getHid());
        builder.setHead(himMessage.getHead());
        builder.setLead(himMessage.getLead());
        builder.setText(himMessage.getText());
        builder.setPriority(himMessage.getPrio());
        HCIIcon hciIcon = AboDatabase.getOrNull(common.getIcoL(), himMessage.getIcoX());
        String type;
        // fall back to "him" if there is no icon resource
        if (hciIcon == null || (type = hciIcon.getRes()) == null) {
            type = "him";
        }
        builder.setType(type);

        return builder;
    }

}

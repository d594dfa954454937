package app.connection.section;

import app.data.push.Category;
import app.data.push.ContentType;
import app.data.push.Transport;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIExtContent;
import de.talnolor.hci.model.HCIExtContentContent;
import de.talnolor.hci.model.HCIIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * External content (a link to a web page, an app or a tariff shop) of an HCI result, with its icon
 * looked up in the shared HCICommon icon list.
 */
public final class HciExtCont implements Category {

    public final HCIExtContent extCont;
    public final HCICommon common;
    /**
     * The alternative links, built once: a copy (getParent) takes over the list as it stands, so a
     * caller that removes the link it tried from the copy's list goes on with the next one.
     */
    public final List<Transport> alternatives;

    public HciExtCont(HCIExtContent extCont, HCICommon common) {
        this.extCont = extCont;
        this.common = common;
        if (extCont.getContentAlt() != null) {
            alternatives = new ArrayList<>(extCont.getContentAlt().size());
            for (HCIExtContentContent content : extCont.getContentAlt()) {
                alternatives.add(new Content(content));
            }
        } else {
            alternatives = null;
        }
    }

    public HciExtCont(HciExtCont other) {
        this.extCont = other.extCont;
        this.common = other.common;
        this.alternatives = other.alternatives != null ? new ArrayList<>(other.alternatives) : null;
    }

    /**
     * The content as a Category; null when the result has none.
     */
    public static Category toCategory(HCIExtContent extCont, HCICommon common) {
        return extCont != null ? new HciExtCont(extCont, common) : null;
    }

    @Override
    public String getKey() {
        return extCont.getProviderName();
    }

    @Override
    public String getName() {
        return extCont.getText();
    }

    @Override
    public String getSubtitle() {
        return extCont.getTextS();
    }

    @Override
    public Category getParent() {
        return new HciExtCont(this);
    }

    @Override
    public List<? extends Transport> getSubcategories() {
        return alternatives;
    }

    @Override
    public String getIconName() {
        Integer index = extCont.getIcoX();
        List<HCIIcon> icons = common != null ? common.getIcoL() : null;
        if (index == null || icons == null || index < 0 || index >= icons.size()) {
            return null;
        }
        return icons.get(index).getRes();
    }

    @Override
    public String getUrl() {
        return extCont.getProvider();
    }

    @Override
    public Transport getTransport() {
        return extCont.getContent() != null ? new Content(extCont.getContent()) : null;
    }

    /**
     * One link of the content: its kind (named as the ContentType constant) and its target.
     */
    public static final class Content implements Transport {
        public final HCIExtContentContent content;

        public Content(HCIExtContentContent content) {
            this.content = content;
        }

        @Override
        public ContentType getType() {
            return content.getType() != null ? ContentType.valueOf(content.getType()) : null;
        }

        @Override
        public String getLabel() {
            return content.getContent();
        }
    }
}

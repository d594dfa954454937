package de.talnolor.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.conn.search.ConnectionRequestParams;
import app.connection.json.ConnectionJson;
import app.data.push.Connection;
import app.data.push.ContentType;
import app.kernel.RequestParams;
import app.tariff.TicketFactory;

/**
 * A link the app opens for a content item or a tariff: its text, icon, type and content (an url
 * or an in-app target), the provider it belongs to, the link to try when an app link does not
 * open, and what a tariff screen opened from it shows (tariff detail, connection with its request,
 * location or tariff info box). An empty link (no-argument constructor: a content without a link)
 * is of the first type, which PushManager.openLinkInternal opens with nothing; callers compare and
 * switch on the type of every link they resolve, empty ones included.
 */
public class ExternalLink implements Parcelable {

    public static final Parcelable.Creator<ExternalLink> CREATOR = new Parcelable.Creator<ExternalLink>() {
        @Override
        public ExternalLink createFromParcel(Parcel parcel) {
            return new ExternalLink(parcel);
        }

        @Override
        public ExternalLink[] newArray(int size) {
            return new ExternalLink[size];
        }
    };

    public String text;
    public String iconName;
    public ContentType type;
    public String content;
    public String provider;
    public ExternalLink urlAppAlternativeExternalLink;
    public TicketFactory.TariffDetail tariffDefinition;
    public Connection connection;
    public ConnectionRequestParams requestParams;
    public Location location;
    public TicketFactory.TicketOffer tariffInfoBox;

    public ExternalLink() {
        type = ContentType.values()[0];
    }

    public ExternalLink(String text, String iconName, ContentType type, String content) {
        this.text = text;
        this.iconName = iconName;
        this.type = type;
        this.content = content;
    }

    public ExternalLink(Parcel parcel) {
        text = parcel.readString();
        iconName = parcel.readString();
        String typeName = parcel.readString();
        type = typeName != null ? ContentType.valueOf(typeName) : null;
        content = parcel.readString();
        provider = parcel.readString();
        urlAppAlternativeExternalLink = parcel.readParcelable(ExternalLink.class.getClassLoader());
        tariffDefinition = parcel.readParcelable(TicketFactory.TariffDetail.class.getClassLoader());
        String connectionJson = parcel.readString();
        connection = connectionJson != null ? ConnectionJson.fromJson(connectionJson) : null;
        String params = parcel.readString();
        requestParams = params != null ? RequestParams.parseParams(ConnectionRequestParams.class, params) : null;
        location = (Location) parcel.readSerializable();
        tariffInfoBox = parcel.readParcelable(TicketFactory.TicketOffer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(text);
        parcel.writeString(iconName);
        parcel.writeString(type != null ? type.name() : null);
        parcel.writeString(content);
        parcel.writeString(provider);
        parcel.writeParcelable(urlAppAlternativeExternalLink, flags);
        parcel.writeParcelable(tariffDefinition, flags);
        parcel.writeString(connection != null ? ConnectionJson.toJson(connection) : null);
        parcel.writeString(requestParams != null ? requestParams.toQueryString() : null);
        parcel.writeSerializable(location);
        parcel.writeParcelable(tariffInfoBox, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public ContentType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getProvider() {
        return provider;
    }

    public ExternalLink setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public ExternalLink getUrlAppAlternativeExternalLink() {
        return urlAppAlternativeExternalLink;
    }

    public void setUrlAppAlternativeExternalLink(ExternalLink link) {
        this.urlAppAlternativeExternalLink = link;
    }

    public TicketFactory.TariffDetail getTariffDefinition() {
        return tariffDefinition;
    }

    public void setTariffDefinition(TicketFactory.TariffDetail tariffDefinition) {
        this.tariffDefinition = tariffDefinition;
    }

    public Connection getConnection() {
        return connection;
    }

    public ConnectionRequestParams getRequestParams() {
        return requestParams;
    }

    /** The connection a tariff screen opened from this link shows, with the request it came from. */
    public void setConnection(Connection connection, ConnectionRequestParams requestParams) {
        this.connection = connection;
        this.requestParams = requestParams;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public TicketFactory.TicketOffer getTariffInfoBox() {
        return tariffInfoBox;
    }

    public void setTariffInfoBox(TicketFactory.TicketOffer tariffInfoBox) {
        this.tariffInfoBox = tariffInfoBox;
    }
}

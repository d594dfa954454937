package de.talnolor.ticketing;

import de.talnolor.proguard.Keep;

/**
 * A ticket bought in the web shop, as the shop page hands it over (BelteTroBridge) and as
 * TicketStorage keeps it (serialized with Gson). A ticket given by load URL is fetched later by a
 * TicketFetcher, which sets its ticket object and status.
 */
@Keep
public class Ticket {

    /**
     * Loading state; the ticket list reads the ordinals (0 loading, 1 valid, 2 failed).
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED
    }

    /**
     * Form of the ticket object.
     */
    public enum TicketType {
        HTML
    }

    private String id;
    private String name;
    private String info;
    private String price;
    private long purchasedAt;
    private long validFrom;
    private long validUntil;
    private String loadURL;
    private String errorURL;
    private int httpStatus;
    private State status;
    private String ticketObject;
    private TicketType ticketObjectType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public String getLoadURL() {
        return loadURL;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }

    public String getErrorURL() {
        return errorURL;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public State getStatus() {
        return status;
    }

    public void setStatus(State status) {
        this.status = status;
    }

    public String getTicketObject() {
        return ticketObject;
    }

    public void setTicketObject(String ticketObject) {
        this.ticketObject = ticketObject;
    }

    public TicketType getTicketObjectType() {
        return ticketObjectType;
    }

    public void setTicketObjectType(TicketType ticketObjectType) {
        this.ticketObjectType = ticketObjectType;
    }
}

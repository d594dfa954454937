/*
 * Process-wide singleton that keeps the ticket list in memory and persists it as pretty-printed
 * Gson JSON under "ticketData" in the "tickets" keyed store. Every method is synchronized, loads
 * the list lazily on first use and writes the whole list back after each change. Tickets are
 * matched by id: insert rejects duplicates, set replaces or appends, update only replaces, and
 * removeTicketById drops every match.
 */
package de.talnolor.ticketing.web;

import app.net.PushManager;
import app.storage.KeyValueStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class TicketStorage {

    public static final Type ticketListType = new TypeToken<List<Ticket>>() {
    }.getType();

    public final KeyValueStore storage = PushManager.getKeyedStorage("tickets");

    public final Gson gson;

    public List<Ticket> cachedTickets;

    public static TicketStorage instance;

    private TicketStorage() {
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create();
    }

    @Keep
    public static synchronized TicketStorage getInstance() {
        if (instance == null) {
            instance = new TicketStorage();
        }
        return instance;
    }

    public synchronized List<Ticket> getTickets() {
        loadTickets();
        // Returns a new list, so callers can change it without touching the cache, though the
        // Ticket objects themselves are shared.
        return new ArrayList<>(cachedTickets);
    }

    public final synchronized void loadTickets() {
        // Storage is read only while the cache is null, so later writes made to the store directly
        // are not seen by this instance.
        if (cachedTickets == null) {
            if (storage.contains("ticketData")) {
                cachedTickets = gson.fromJson(storage.get("ticketData"), ticketListType);
            } else {
                cachedTickets = new ArrayList<>();
            }
        }
    }

    public final synchronized void saveTickets() {
        if (cachedTickets != null) {
            storage.put("ticketData", gson.toJson(cachedTickets));
        }
    }

    @Keep
    public synchronized Ticket findTicketById(String id) {
        loadTickets();
        for (Ticket ticket : cachedTickets) {
            // A null id throws NullPointerException here, and a stored ticket with a null id never
            // matches.
            if (id.equals(ticket.getId())) {
                return ticket;
            }
        }
        return null;
    }

    @Keep
    public synchronized void insert(Ticket ticket) {
        loadTickets();
        // Inserting a ticket with id "a" when "a" is already stored throws before anything is
        // added or saved.
        if (findTicketById(ticket.getId()) != null) {
            throw new IllegalArgumentException("Duplicate id " + ticket.getId());
        }
        cachedTickets.add(ticket);
        saveTickets();
    }

    @Keep
    public synchronized void removeTicketById(String id) {
        loadTickets();
        Iterator<Ticket> it = cachedTickets.iterator();
        while (it.hasNext()) {
            Ticket ticket = it.next();
            // Keeps scanning after a match, so every ticket with this id is removed; the list is
            // saved even when none matched.
            if (id.equals(ticket.getId())) {
                it.remove();
            }
        }
        saveTickets();
    }

    /**
     * Replaces the stored ticket with the same id. Otherwise falls back to insert.
     */
    @Keep
    public synchronized void set(Ticket ticketWithNewId) {
        loadTickets();
        for (int i = 0; i < cachedTickets.size(); i++) {
            if (ticketWithNewId.getId().equals(cachedTickets.get(i).getId())) {
                cachedTickets.set(i, ticketWithNewId);
                saveTickets();
                return;
            }
        }
        cachedTickets.add(ticketWithNewId);
        saveTickets();
    }

    /**
     * Updates a specific ticket in the store.
     */
    @Keep
    public synchronized void update(Ticket ticket) {
        loadTickets();
        // Without a matching id nothing is added or saved, unlike set.
        for (int i = 0; i < cachedTickets.size(); i++) {
            if (ticket.getId().equals(cachedTickets.get(i).getId())) {
                cachedTickets.set(i, ticket);
                saveTickets();
                return;
            }
        }
    }
}

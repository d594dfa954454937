package de.talnolor.shortcuts;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A search the app may offer as a launcher shortcut: its kind, its key within the kind and how
 * often and how lately it was used. systemId is the id of the shortcut it becomes.
 */
@Entity
public class ShortcutCandidate {

    @PrimaryKey
    @NonNull
    public String systemId;
    public ShortcutType type;
    public String key;
    public String payload;
    public boolean registered;
    public int priority;
    public Date lastUsage;

    public ShortcutCandidate(@NonNull String systemId, ShortcutType type, String key) {
        this.systemId = systemId;
        this.type = type;
        this.key = key;
    }

    public String getSystemId() {
        return systemId;
    }

    public ShortcutType getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Date getLastUsage() {
        return lastUsage;
    }

    public void setLastUsage(Date lastUsage) {
        this.lastUsage = lastUsage;
    }
}

package app.core.storage.profile;

import app.conn.search.ConnectionRequestParams;

/**
 * A saved set of search options under a name: the connection request's parameters that the
 * options screen applies when the profile is chosen. Profiles sort by name.
 */
public class Profile implements Comparable<Profile> {
    public String name;
    public ConnectionRequestParams requestParams;

    /** A profile of the given options that has no name yet. */
    public Profile(ConnectionRequestParams requestParams) {
        this("", requestParams);
    }

    public Profile(String name, ConnectionRequestParams requestParams) {
        this.name = name;
        this.requestParams = requestParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConnectionRequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(ConnectionRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public int compareTo(Profile other) {
        return name.compareToIgnoreCase(other.name);
    }
}

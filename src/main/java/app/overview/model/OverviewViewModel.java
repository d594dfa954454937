package app.overview.model;

import app.binding.SingleEvent;
import app.conn.search.ConnectionRequestParams;
import app.profile.Profile;
import r.p.f0;
import r.p.m0;

public class OverviewViewModel extends m0 {
    public final Profile request;
    public final AppSettings settings;
    public final ConnectionRequestParams connection;
    public f0<CharSequence> title;
    public f0<CharSequence> subtitle;
    public final f0<SingleEvent<ConnectionRequestParams>> connections;
    public final f0<SingleEvent<Boolean>> loading;

    /**
     * Only connections and loading are given new f0 instances here; title and subtitle stay null
     * after construction.
     */
    public OverviewViewModel(Profile request, AppSettings settings, ConnectionRequestParams connection) {
        this.connections = new f0<>();
        this.loading = new f0<>();
        this.request = request;
        this.settings = settings;
        this.connection = connection;
    }
}

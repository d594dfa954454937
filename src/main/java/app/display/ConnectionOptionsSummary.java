/*
 * Produces the summary text for connection options: either a label naming the active search
 * profile or a description built from the options UI group. The profile label is used only when
 * profiles are enabled, a profile is active, and that profile's request parameters produce the
 * same query as the current connection. In every other case the options description is returned.
 */
package app.display;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.display.options.OptionRegistry;
import app.display.options.OptionDescription;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.core.storage.profile.ProfileRepository;
import app.core.storage.profile.Profile;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class ConnectionOptionsSummary implements SummaryProvider {

    public Context context;
    public ProfileRepository request;
    public ConnectionRequestParams connection;
    public boolean showProfile;
    public boolean loaded;

    public ConnectionOptionsSummary(Context context, ConnectionRequestParams connection) {
        this.context = context;
        this.connection = connection;
        // When profiles are disabled, request stays null and getSummary always falls through to
        // the options description.
        if (MainConfig.instance.isConnOptionsProfilesEnabled()) {
            request = PushManager.getProfileStore();
        }
        showProfile = TalnolorConfig.instance.alwaysShowProductsDescription(connection);
    }

    @Override
    public String getSummary() {
        // The loaded flag forces the options description even when a profile is active; the null
        // checks here mean buildProfileSummary is only reached with a repository and an active
        // profile.
        return (request == null || request.getActiveProfile() == null || loaded) ?
                buildOptionsSummary() :
                buildProfileSummary();
    }

    private String buildProfileSummary() {
        String profileName;

        ProfileRepository lazyLocationPermissions = request;
        String string = "";
        if (lazyLocationPermissions != null) {
            Profile profile = lazyLocationPermissions.getActiveProfile();

            if (profile != null) {
                ConnectionRequestParams profileParams = profile.requestParams;
                ConnectionRequestParams connectionToCompare = this.connection;

                // Both sides are reduced to query strings with the same argument and compared as
                // text; a null connection fails the instanceof test, so any difference or a
                // missing connection falls back to the options description.
                if (!(connectionToCompare instanceof ConnectionRequestParams
                        && profileParams.buildQuery(335).equals(connectionToCompare.buildQuery(335)))) {
                    string = buildOptionsSummary();
                } else {
                    profileName = profile.name;
                    // An empty profile name is replaced by a generic resource string before
                    // formatting.
                    if (profileName.length() == 0) {
                        profileName = context.getString(R.string.haf_option_active_profile_noname);
                    }
                    string = context.getString(R.string.haf_option_active_profile_format, profileName);
                }
            }
        }
        return string;
    }

    public final String buildOptionsSummary() {
        // The description is derived from the connection parameters against the raw options
        // definition; showProfile, set from config in the constructor, is passed through
        // unchanged.
        OptionUiGroup optionsUiGroup = OptionRegistry.getGroup(this.context, de.talnolor.android.R.raw.haf_gui_connection_options);
        return OptionDescription.create(this.context, optionsUiGroup, this.connection, this.showProfile).getText();
    }
}

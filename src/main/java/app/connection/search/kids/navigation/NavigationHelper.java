package app.connection.search.kids.navigation;

import androidx.lifecycle.MutableLiveData;

import app.data.push.Connection;

/**
 * The kids planner's navigation state: the connection chosen to be navigated step by step.
 */
public class NavigationHelper {
    public final MutableLiveData<Connection> selectedConnection = new MutableLiveData<>();
}

/*
 * Holds the views that an ExpandView shows for the connection overview: a lazily inflated
 * container, a loading indicator, a message list, optional scroll button views, and the list
 * returned as stop views. The controller sets scrollAbove, scrollBelow and the first and last
 * buttons after construction, and later replaces views wholesale, so getStopViews returns whatever
 * list is current.
 */
package app.connection.overview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.ui.groupplanner.ConnectionExpandableView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandItems implements ExpandView.ExpandableContent {

    public Context context;

    /**
     * Stays null until the first getStopViews call or until the controller replaces it. Once it is
     * non-null, it is returned unchanged.
     */
    public List<View> views;

    public ConnectionExpandableView expandableView;

    public View scrollBelow;

    public View scrollAbove;

    public Button firstButton;

    public Button lastButton;

    public final CustomListView messagesList;

    public View loadingView;


    public interface ScrollCallbacks {}

    /**
     * Both views are inflated with a null parent, hence the lint suppression. They are created
     * once here and reused by every list built later.
     */
    @SuppressLint("InflateParams")
    public ExpandItems(Context context) {
        this.context = context;
        // Inflate the loading indicator and the message list
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.haf_view_expandable_loading_connection, null);
        messagesList = (CustomListView) inflater.inflate(R.layout.haf_view_expandable_messages_list, null);
    }

    @Override
    public ViewGroup getContentView(ViewGroup parent) {
        // Inflated only on the first call, without attaching to the parent. Later calls return the
        // same instance, even when a different parent is passed.
        if (expandableView == null) {
            expandableView = (ConnectionExpandableView) LayoutInflater.from(
                            parent.getContext())
                    .inflate(R.layout.haf_view_expandable_item_connection, parent, false);
        }
        return expandableView;
    }

    @Override
    public List<View> getStopViews(ViewGroup parent) {
        // The first call builds the list [messagesList, scrollAbove if set, loadingView,
        // scrollBelow if set]; later calls return the same list.
        if (views == null) {
            views = new ArrayList<>();
            views.add(0, loadingView);
            views.add(0, messagesList);
            if (scrollAbove != null) {
                views.add(1, scrollAbove);
            }
            if (scrollBelow != null) {
                views.add(scrollBelow);
            }
        }
        return views;
    }

    @Override
    public List<View> getExtraViews(ViewGroup bottom) {
        return Collections.emptyList();
    }

    /**
     * The change is posted through AppUtils.runOnUiThread. GONE, rather than INVISIBLE, frees the
     * indicator's space in the layout.
     */
    public void setLoadingVisible(final boolean b) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
    }
}

/*
 * Supplies the header pages of a ViewPager showing one connection per page, optionally framed by a
 * scroll-up page first and a scroll-down page last when the list is sorted and scroll paging is
 * enabled in the shared config. setConnections must run before pages are built; it fixes
 * pageCount, which getCount reports and which the position shift in instantiateItem must agree
 * with.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.ConnectionList;
import app.navigation.TalnolorConfig;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

public class ConnectionPagerAdapter extends DynamicHeightPagerAdapter
{

    public final Context context;

    public ConnectionList connections;

    /**
     * Set for right-to-left layouts, where pages run from the last connection to the first.
     */
    public final boolean reversed;

    public int pageCount = 0;

    public ConnectionPagerAdapter(Context context)
    {
        this.context = context;
        reversed = AppUtils.isRtl(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pages are the views themselves, so removing the object removes the page, and
        // isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View layout;

        // shift the position if a scroll up page is shown first
        if (connections.isSorted() && TalnolorConfig.instance.isScrollPagingEnabled())
        {
            // With the extra pages, page 0 becomes -1, the scroll-up page, and the last page,
            // count + 1, becomes count, the scroll-down page.
            position -= 1;
        }

        // Mirrored index for right-to-left: with 3 connections, page 0 shows connection 2 and page
        // 2 shows connection 0.
        int c = connections.getCount() - 1 - position;

        if (position == -1)
        {
            layout = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_connection_details_header_scrollup, container, false);
            container.addView(layout, 0);
        }
        else if (position == connections.getCount())
        {
            layout = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_connection_details_header_scrolldown, container, false);
            container.addView(layout, 0);
        }
        else
        {
            ConnectionView tmpView = (ConnectionView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_connection_detail_head, container,
                    false);
            tmpView.setWalkInfoVisible(false);
            tmpView.setClickable(false);
            tmpView.setConnection(null, connections.getConnection(reversed ? c : position), -1, -1, false, true, null,
                    "ConnectionDetailsHeaderInfo", null);
            layout = tmpView;
            container.addView(tmpView, 0);
        }

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt after notifyDataSetChanged
        // and picks up a new connection list.
        return -2;
    }

    public void setConnections(ConnectionList connections)
    {
        this.connections = connections;

        pageCount = connections.getCount();

        // add one page for scroll up and one for scroll down
        if (connections.isSorted() && TalnolorConfig.instance.isScrollPagingEnabled())
        {
            pageCount += 2;
        }
    }

}

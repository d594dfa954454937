/*
 * ViewPager adapter with one page per ticket offer of an offer group. Each page is a new
 * TariffInfoBoxContentView, built when the pager asks for it and removed when the pager destroys
 * it.
 */
package app.tariff;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.tariff.TariffInfoBoxContentView;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class TariffInfoBoxPagerAdapter extends PagerAdapter {
    public List<TicketFactory.TicketOffer> infoBoxes;

    public TariffInfoBoxPagerAdapter(TicketFactory.OfferGroup offerGroup) {
        this.infoBoxes = offerGroup.offers;
        // A group with no offers list gets an empty one, so getCount returns 0 instead of
        // throwing.
        if (this.infoBoxes == null) {
            this.infoBoxes = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return infoBoxes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TariffInfoBoxContentView infoBoxView = new TariffInfoBoxContentView(container.getContext());

        infoBoxView.setTariffInfoBox(infoBoxes.get(position),
                "TariffDetailsHeaderInfo", true);
        container.addView(infoBoxView, 0);
        container.invalidate();

        return infoBoxView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the page's key, so an identity check is
        // enough here and destroyItem can remove that object directly.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View)obj);
    }
}

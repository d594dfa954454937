/*
 * Inflates a tariff header from a view stub that shows either one selected ticket offer or a
 * swipeable pager over the offers of a group. The selected offer lives in a MutableLiveData that
 * the pager listener updates on every page change, so observers of that LiveData follow the swipe.
 * When a group is present, a composite offer made of the longest text of each field is drawn
 * invisibly in the content view. After the first layout pass its height is copied to the pager and
 * the content view is removed, so every page has room for the longest texts.
 */
package app.tariff;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.display.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxContentView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;

public final class InfoBoxHeader extends HeaderStubInflater {

	/**
	 * Currently selected offer. It starts as the constructor's initial offer and is replaced from
	 * onPageSelected as the user swipes.
	 */
	public final MutableLiveData<TicketFactory.TicketOffer> infoBoxData;
	/**
	 * Nullable; null means there are no alternative offers, so no pager, no indicator and the
	 * plain selected offer is shown.
	 */
	public final TicketFactory.OfferGroup infoBox;
	/**
	 * Keeps the last selected page so each swipe can be tracked with its direction.
	 */
	public final class InfoBoxPageListener implements ViewPager.OnPageChangeListener {
		public int pageIndex;

		public InfoBoxPageListener(int startIndex) {
			pageIndex = startIndex;
		}

		@Override
		public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
			// ignore
		}

		@Override
		public void onPageSelected(int i) {
			TicketFactory.TicketOffer infoBoxData;
			// The assignment inside the condition skips posting when the group, its list or the
			// entry at position i is null. postValue delivers asynchronously on the main thread.
			if (infoBox != null && infoBox.offers != null && (infoBoxData = infoBox.offers.get(i)) != null) {
				InfoBoxHeader.this.infoBoxData.postValue(infoBoxData);
			}

			// Example: from page 2, selecting page 1 gives "backward" and page 3 gives "forward";
			// an equal index counts as "forward".
			String direction = i < pageIndex ? "backward" : "forward";
			Webbug.trackEvent("tariff-overview-header-swiped", new Webbug.Param("type", direction));
			// Updated after tracking, so the comparison above always uses the previous page.
			pageIndex = i;
		}

		@Override
		public void onPageScrollStateChanged(int i) {
			// ignore
		}
	}

	public InfoBoxHeader(@NonNull TicketFactory.TicketOffer initInfoBox, @Nullable TicketFactory.OfferGroup infoBox) {
		this.infoBox = infoBox;
		infoBoxData = new MutableLiveData<>(initInfoBox);
	}

	@Override
	public void inflateHeader(@NonNull ViewStub headerStub) {
		headerStub.setLayoutResource(R.layout.haf_tariff_header_infobox);
		View headerView = headerStub.inflate();
		TariffInfoBoxContentView contentView = headerView.findViewById(de.talnolor.common.R.id.tariff_info_content);
		final ViewPager pager = headerView.findViewById(de.talnolor.common.R.id.content_tariff_infobox_pager);
		final CirclePageIndicator indicator = headerView.findViewById(de.talnolor.common.R.id.content_tariff_infobox_pager_indicator);

		boolean hasAlternateOffers = infoBox != null;
		int startIndex = 0;
		TicketFactory.TicketOffer selected = infoBoxData.getValue();
		// assert is only checked when assertions are enabled; the constructor's non-null initial
		// offer is what keeps this true.
		assert selected != null;
		if (contentView != null) {
			int visibility = View.VISIBLE;
			if (hasAlternateOffers) {
				assert infoBox != null;
				// INVISIBLE rather than GONE keeps the content view in layout, so it gets a real
				// height that the layout listener below copies to the pager.
				visibility = View.INVISIBLE;

				// Field by field, the longest non-empty text across all offers wins. Example:
				// titles "IC" and "Regional" give "Regional".
				TicketFactory.TicketOffer offer = new TicketFactory.TicketOffer();
				for (TicketFactory.TicketOffer ticket : infoBox.offers) {
					if (preferLonger(ticket.title, offer.title)) {
						offer.title = ticket.title;
					}
					if (preferLonger(ticket.description, offer.description)) {
						offer.description = ticket.description;
					}
					if (preferLonger(ticket.startName, offer.startName)) {
						offer.startName = ticket.startName;
					}
					if (preferLonger(ticket.endName, offer.endName)) {
						offer.endName = ticket.endName;
					}
					if (preferLonger(ticket.price, offer.price)) {
						offer.price = ticket.price;
					}
					if (preferLonger(ticket.pricePrefix, offer.pricePrefix)) {
						offer.pricePrefix = ticket.pricePrefix;
					}
					if (preferLonger(ticket.priceSuffix, offer.priceSuffix)) {
						offer.priceSuffix = ticket.priceSuffix;
					}
				}

				contentView.setTariffInfoBox(offer, "TariffDetailsHeaderInfo", true);
			} else {
				contentView.setTariffInfoBox(selected, "TariffDetailsHeaderInfo");
			}
			contentView.setVisibility(visibility);
		}

		ViewUtils.setVisibleOrGone(pager, hasAlternateOffers);
		ViewUtils.setVisibleOrGone(indicator, hasAlternateOffers);
		if (pager != null && hasAlternateOffers && indicator != null) {
			assert infoBox != null;
			pager.setAdapter(new TariffInfoBoxPagerAdapter(infoBox));
			// indexOf returns -1 for a missing offer, so the check keeps the start page at 0 in
			// that case; matching follows TicketOffer.equals.
			if (infoBox.offers.contains(selected)) {
				startIndex = infoBox.offers.indexOf(selected);
			}
			pager.setCurrentItem(startIndex);
			indicator.setViewPager(pager);
			// The listener starts from the same index as the pager, so the first swipe reports the
			// right direction.
			pager.addOnPageChangeListener(new InfoBoxPageListener(startIndex));

			// Once laid out, give the pager the height of the content view and hide the content view.
			if (contentView != null) {
				final ViewTreeObserver observer = contentView.getViewTreeObserver();
				if (observer != null) {
					observer.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									// The listener removes itself first so it runs once; otherwise
									// the requestLayout below would trigger it again and read the
									// height of the now GONE view.
									contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									ViewGroup.LayoutParams params = pager.getLayoutParams();
									params.height = contentView.getHeight();
									pager.setLayoutParams(params);
									contentView.setVisibility(View.GONE);
									pager.requestLayout();
								}
							}
					);
				}
			}
		}
	}

	/**
	 * Checks if `a` is longer than `b`.
	 *
	 * If `a` is empty and `b` is too, it does not matter which one is chosen.
	 */
	public final boolean preferLonger(String a, String b) {
		// A null or empty a never wins, any non-empty a beats a null b, and on equal length b is
		// kept. Example: a "abc", b "ab" gives true; a "ab", b "abc" gives false.
		return a != null && !a.isEmpty() && (b == null || a.length() > b.length());
	}
}

package app.booking.operations;

import de.talnolor.booking.R;
import de.talnolor.booking.service.Feature;

/**
 * Maps a Feature to its display text by ordinal. Only ordinals 0 and 1 have a text and any other
 * constant throws u.g, so a new Feature constant needs a case here.
 */
public final class FeatureTextFunction extends u.y.c.m implements u.y.b.l {
	public final TaxiOrderInfo.FeatureTextContext context;

	public FeatureTextFunction(TaxiOrderInfo.FeatureTextContext context) {
		super(1);
		this.context = context;
	}

	@Override
	public Object n(Object o) {
		Feature it = (Feature) o;
		u.y.c.l.e(it, "it");
		TaxiOrderInfo $receiver = context.owner;
		String text;
		switch (it.ordinal()) {
			default:
				throw new u.g();
			case 0:
				text = $receiver.context.getString(R.string.haf_xbook_taxi_grossraum);
				u.y.c.l.d(text, "context.getString(R.stri…haf_xbook_taxi_grossraum)");
				break;
			case 1:
				text = $receiver.context.getString(R.string.haf_xbook_taxi_umwelt);
				u.y.c.l.d(text, "context.getString(R.string.haf_xbook_taxi_umwelt)");
				break;
		}
		return text;
	}
}

package app.booking.operations;

import de.talnolor.booking.R;
import de.talnolor.booking.service.Feature;

/**
 * Maps a Feature to its display text by ordinal. Only ordinals 0 and 1 have a text and any other
 * constant throws kotlin.NoWhenBranchMatchedException, so a new Feature constant needs a case here.
 */
public final class FeatureTextFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final TaxiOrderInfo.FeatureTextContext context;

	public FeatureTextFunction(TaxiOrderInfo.FeatureTextContext context) {
		super(1);
		this.context = context;
	}

	@Override
	public Object invoke(Object o) {
		Feature it = (Feature) o;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
		TaxiOrderInfo orderInfo = context.owner;
		String text;
		switch (it.ordinal()) {
			default:
				throw new kotlin.NoWhenBranchMatchedException();
			case 0:
				text = orderInfo.context.getString(R.string.haf_xbook_taxi_grossraum);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "context.getString(R.stri…haf_xbook_taxi_grossraum)");
				break;
			case 1:
				text = orderInfo.context.getString(R.string.haf_xbook_taxi_umwelt);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "context.getString(R.string.haf_xbook_taxi_umwelt)");
				break;
		}
		return text;
	}
}

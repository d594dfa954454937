/*
 * Parses a query-style filter string such as sFltr=a&zHide=1&trfCtx=b into a key map, then reads
 * fixed keys into final fields once in the constructor. Flags are true only for the exact value 1,
 * integer keys default to -1, and equality and hash use only the raw string.
 */
package app.evvobex;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tariff filter string parsed into its parameters.
 */
public final class TariffFilterString {

	public final String filterString;
	public final String startFilter;
	public final boolean hideStart;

	public final String targetFilter;
	public final boolean hideTarget;

	public final String tariffContext;

	public final boolean hideDate;
	public final boolean showTime;
	public final int dateOffsetMin;
	public final int dateOffsetMax;
	public final boolean startOnly;

	public final boolean isValid;

	public final HashMap<String,String> params;

	/**
	 * Initialize data using the filter string in URL query format.
	 */
	public TariffFilterString(String filterString) {
		this.filterString = filterString;
		params = new HashMap<>();
		if(filterString != null) {
			// The prefix lets Uri treat the string as a query; values come back decoded, and for a
			// duplicate key getQueryParameter returns the first value.
			Uri uri = Uri.parse("scheme://?" + filterString);
			for(String key : uri.getQueryParameterNames()) {
				params.put(key,uri.getQueryParameter(key));
			}
		}

		startFilter = params.get("sFltr");
		hideStart = isFlagSet("sHide");
		targetFilter = params.get("zFltr");
		hideTarget = isFlagSet("zHide");
		tariffContext = params.get("trfCtx");
		hideDate = isFlagSet("dateHide");
		showTime = isFlagSet("timeShow");
		dateOffsetMin = parseIntParam("dateOffsetMin");
		dateOffsetMax = parseIntParam("dateOffsetMax");
		startOnly = isFlagSet("start");
		// A null string is valid with all defaults; any non-null string needs trfCtx, so "start=1"
		// alone is invalid.
		isValid = this.filterString == null || this.tariffContext != null;
	}

	public final boolean isFlagSet(String par) {
		return "1".equals(params.get(par));
	}

	public final int parseIntParam(String par) {
		String s = params.get(par);
		// A non-numeric value makes parseInt throw NumberFormatException out of the constructor.
		Integer value = s != null ? Integer.parseInt(s) : null;
		return value != null ? value.intValue() : -1;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		if(this==other) return true;
		if(other==null || !(other instanceof TariffFilterString)) return false;
		TariffFilterString filter = (TariffFilterString)other;
		return Intrinsics.areEqual(this.filterString, filter.filterString);
	}

	@Override
	public int hashCode() {
		String filterString = this.filterString;
		return filterString != null ? filterString.hashCode() : 0;
	}

	@NonNull
	@Override
	public String toString() {
		return "TariffFilterString(filterString=" + this.filterString + ")";
	}
}

/*
 * Two-argument predicate that is true when the id list contains targetId and the flag is not TRUE,
 * so a null flag counts as unpaid and a null list gives false.
 */
package app.booking.operations;

import java.util.List;

public final class ContainsUnpaidFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public final String targetId;

	public ContainsUnpaidFilter(String targetId) {
		super(2);
		this.targetId = targetId;
	}

	@Override
	public Object invoke(Object o, Object o1) {
		List ids = (List) o;
		Boolean unpaid = (Boolean) o1;
		return ids != null && ids.contains(targetId) && !kotlin.jvm.internal.Intrinsics.areEqual(unpaid, Boolean.TRUE);
	}
}

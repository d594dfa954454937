package app.booking.operations;

public final class DurationMinutesFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final DurationMinutesFunction INSTANCE = new DurationMinutesFunction();

	public DurationMinutesFunction() {
		super(2);
	}

	// whole minutes from start until one minute after end, never negative
	@Override
	public Object invoke(Object o, Object o1) {
		long start = ((Number) o).longValue();
		long end = ((Number) o1).longValue();
		long shiftedEnd = end + 60000;
		// Example: start 0 and end 120000 ms give (180000 - 0) / 60000 = 3 minutes. An end more
		// than a minute before start gives 0.
		return Math.max(shiftedEnd - start, 0L) / 1000 / 60;
	}
}

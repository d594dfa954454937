/*
 * A single shared Function that maps any input to Boolean true when it is non-null and false when
 * it is null.
 */
package app.location.ui.menu;

public final class NonNullChecker implements androidx.arch.core.util.Function
{
	public static final NonNullChecker instance;

	static
	{
		instance = new NonNullChecker();
	}

	@Override
	public final Object apply(Object input)
	{
		return input != null;
	}
}

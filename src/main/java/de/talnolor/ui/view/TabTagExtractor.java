/*
 * A shared, stateless function that maps a tab to its tag; buildStateKey passes it to joinToString
 * to list the tags.
 */
package de.talnolor.ui.view;

import datetime.ScreenTab;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TabTagExtractor extends Lambda<CharSequence> implements Function1<ScreenTab, CharSequence> {
    public static final TabTagExtractor INSTANCE = new TabTagExtractor();

    public TabTagExtractor() {
        super(1);
    }

    @Override
    public final CharSequence invoke(ScreenTab screenTab) {
        return screenTab.tag;
    }
}

/*
 * Base type for objects that fill or hide a header ViewStub.
 */
package app.tariff;

import android.view.ViewStub;

public abstract class HeaderStubInflater {
    public abstract void inflateHeader(ViewStub viewStub);
}

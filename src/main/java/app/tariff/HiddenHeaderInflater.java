/*
 * Header variant that shows nothing: the stub is set to gone and never inflated.
 */
package app.tariff;

import android.view.ViewStub;

import app.display.ViewUtils;

public final class HiddenHeaderInflater extends HeaderStubInflater {
    @Override // app.tariff.HeaderStubInflater
    public void inflateHeader(ViewStub viewStub) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewStub, "headerStub");
        ViewUtils.setVisibleOrGone(viewStub, false, 0, 2);
    }
}

package app.reviews;

import android.content.DialogInterface;

import app.navigation.ProviderWrapper;

/**
 * A review dialog closed in any way (answered or dismissed) is not asked again.
 */
public final class ReviewDialogListener implements DialogInterface.OnDismissListener {
    public final ProviderWrapper provider;

    public ReviewDialogListener(ProviderWrapper provider) {
        this.provider = provider;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        provider.reviewManager.finishReview();
    }
}

package app.push.ui;

import androidx.fragment.app.Fragment;

import app.data.push.Subscription;

import de.talnolor.android.R;

import java.util.Objects;

import androidx.arch.core.util.Function;

public final class SubscriptionTextProvider implements Function {
    public final PushSubscribeFragment fragment;

    @Override
    public final Object apply(Object obj) {
        Fragment owner = this.fragment;
        Subscription subscription = (Subscription) obj;
        Objects.requireNonNull(owner);
        // The input must be a non-null Subscription. Its part description (the legs without alerts,
        // none when every leg has them) fills the negative subscription text.
        return subscription.getPartDescription() == null ? null : owner.getString(R.string.haf_connection_subscription_sub_negative, subscription.getPartDescription());
    }

    public SubscriptionTextProvider(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }
}

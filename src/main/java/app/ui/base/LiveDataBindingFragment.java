package app.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import de.talnolor.ui.view.ErasableEditText;

import androidx.lifecycle.MutableLiveData;

import app.coroutine.util.CoroutineUtils;
import app.binding.ContentDescriptionBinding;
import app.binding.StringResource;
import app.binding.TextBinding;
import app.binding.VisibilityBinding;

/**
 * Screen that binds views to live data with its own lifecycle.
 */
public class LiveDataBindingFragment extends ScreenFragment {
    /**
     * Each bind skips a null view. With the fragment's view as owner, LiveData sends updates only
     * while it is started and drops the observer when the view is destroyed.
     */
    public final void bindVisibility(View view, LiveData<Boolean> liveData) {
        if (view != null) {
            liveData.observe(getViewLifecycleOwner(), new VisibilityBinding<>(view));
        }
    }

    public final void bindContentDescription(View view, LiveData<String> liveData) {
        if (view != null) {
            liveData.observe(getViewLifecycleOwner(), new ContentDescriptionBinding<>(view));
        }
    }

    public final void bindTextResource(TextView textView, LiveData<StringResource> liveData) {
        if (textView != null) {
            liveData.observe(getViewLifecycleOwner(), new TextBinding<>(textView));
        }
    }

    /**
     * Skips a null field and binds observer to its text, with the fragment's view as owner.
     */
    public final void bindErasableText(ErasableEditText editText, MutableLiveData<String> observer) {
        if (editText != null) {
            CoroutineUtils.bindText(editText.editText, getViewLifecycleOwner(), observer);
        }
    }
}

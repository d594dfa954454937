/*
 * Sets a TextView's text from each new StringResource. Null values leave the text unchanged.
 */
package app.binding;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;

import androidx.lifecycle.Observer;

public final class TextBinding<T> implements Observer<Object> {
    public final TextView textView;

    public TextBinding(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onChanged(Object obj) {
        StringResource it = (StringResource) obj;
        if (it != null) {
            // Without format arguments, the id is passed straight to setText. With arguments, the
            // text is formatted through Context.getString; for example, a resource containing %1$d
            // with args {3} shows 3 in its place.
            if (it.formatArgs == null) {
                this.textView.setText(it.resId);
            } else {
                TextView textView = this.textView;
                Context context = textView.getContext();
                int resId = it.resId;
                Object[] formatArgs = it.formatArgs;
                // Arrays.copyOf passes a separate copy of the arguments to the varargs call.
                textView.setText(context.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length)));
            }
        }
    }
}

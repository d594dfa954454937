/*
 * Fragment for the start card. It inflates the start layout and, after the base binding of head
 * and message list, puts the connection's departure name into the location text when the layout
 * has that view.
 */
package app.navigate.card;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.display.FragmentRegistry;
import app.display.ViewUtils;

import de.talnolor.common.R;

public class StartCardFragment extends NavigateCardFragment {

    public StartCard startCard;

    public StartCardFragment(@NonNull StartCard startCard) {
        super(startCard);
        this.startCard = startCard;
        synchronized(FragmentRegistry.getInstance()) {
        }
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_start;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);

        TextView startLocation = root.findViewById(R.id.text_navigate_card_location);
        String startText = startCard.departureName;
        int[] colors = ViewUtils.VISIBILITY_VALUES;
        if (startLocation != null) {
            startLocation.setText(startText);
        }

    }

}

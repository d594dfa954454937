/*
 * Handles a pick from a dialog list on the boarding screen: stores the picked index in the view
 * model's fromIndex and moves toIndex forward when needed, then closes the dialog.
 */
package app.push.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final AboBoardingFragment screen;
    public final ArrayAdapter adapter;

    public ChoiceClickListener(AboBoardingFragment aboBoardingFragment, ArrayAdapter arrayAdapter) {
        this.screen = aboBoardingFragment;
        this.adapter = arrayAdapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int position) {
        AboBoardingFragment screen = this.screen;
        ArrayAdapter adapter = this.adapter;
        // The stored value is the second element of the adapter item's Pair, not the clicked
        // position itself.
        screen.viewModel.fromIndex.postValue((Integer) ((kotlin.Pair) adapter.getItem(position)).getSecond());
        // keep the item count above the chosen position
        if (screen.viewModel.toIndex.getValue().intValue() <= position) {
            screen.viewModel.toIndex.postValue(position + 1);
        }
        dialogInterface.dismiss();
    }
}

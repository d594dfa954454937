package app.push.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public final class StopChoiceListener implements DialogInterface.OnClickListener {

    public final AboBoardingFragment fragment;
    public final ArrayAdapter adapter;

    public StopChoiceListener(AboBoardingFragment aboBoardingFragment, ArrayAdapter arrayAdapter) {
        this.fragment = aboBoardingFragment;
        this.adapter = arrayAdapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Items come from StopListClickListener, which stores each stop's journey index as an
        // Integer. That index becomes toIndex, then the dialog closes.
        fragment.viewModel.toIndex.postValue((Integer) ((kotlin.Pair) adapter.getItem(i)).getSecond());
        dialogInterface.dismiss();
    }
}

/*
 * Shows every avatar from the shared view model in a three-column grid with a confirm button.
 * Tapping an item selects it at once through the adapter. Confirming only returns to the previous
 * screen.
 */
package app.calrotro.avatar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LiveDataBindingFragment;

import de.talnolor.common.R;

/**
 * Provides avatar select UI
 */
public class AvatarSelectFragment extends LiveDataBindingFragment {

    /**
     * The model is passed in rather than looked up, so this screen changes the same selection as
     * the screen that opened it.
     */
    public final AvatarViewModel viewModel;
    public AvatarAdapter adapter;

    /**
     * @param viewModel - the activity's view model
     */
    public AvatarSelectFragment(AvatarViewModel viewModel) {
        this.viewModel = viewModel;
        keepAlive = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is built here because it needs a context, and it needs this fragment as
        // lifecycle owner for its list observer. onCreateView relies on the adapter already being
        // set.
        adapter = new AvatarAdapter(requireContext(), this, viewModel);
        setTitle(requireContext().getString(R.string.haf_kids_heading_choose_avatar));
    }

    /**
     * Sets layout, avatar adapter and listener to confirm button to the recycler view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_calrotro_avatar_select, container, false);

        RecyclerView selection = view.findViewById(R.id.calrotro_avatar_selection);
        selection.setAdapter(adapter);
        // Items fill rows of three. For example, seven avatars give rows of 3, 3 and 1.
        selection.setLayoutManager(new GridLayoutManager(getContext(), 3));

        Button button = view.findViewById(R.id.calrotro_button_avatar_confirm);
        button.setOnClickListener(new AvatarSelectClickListener(this));

        return view;
    }
}

/*
 * Screen for naming a shortcut before it is added. It builds the screen from a layout, suggests a
 * name based on what the shortcut starts, and connects a name watcher and an add button listener
 * that both receive this fragment. The add button is enabled only while the name is not empty.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.shortcuts.ShortcutLaunchData;
import app.ui.base.ScreenFragment;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class ShortcutEditorFragment extends ScreenFragment {

    public ShortcutLaunchData shortcut;
    public View rootView;
    public Button addButton;
    public EditText nameInput;
    public CheckBox autoRequestCheck;
    public CheckBox currentTimeCheck;

    public ShortcutEditorFragment(ShortcutLaunchData shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        keepAlive = true;
        // The title is set on attach, before the view is created.
        setTitle(context.getString(R.string.haf_shortcut_editor_screen_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_shortcut_editor, container, false);

        autoRequestCheck = rootView.findViewById(R.id.check_auto_request);
        currentTimeCheck = rootView.findViewById(R.id.check_current_time);
        addButton = rootView.findViewById(R.id.btn_shortcut_add);
        nameInput = rootView.findViewById(R.id.input_shortcut_name);

        ShortcutLaunchData shortcut = this.shortcut;
        Context actx = requireContext();
        String defaultName;
        // For sourceType 1 (station table), the name is the start name, " - " and the departure or
        // arrival label, for example "A - departure". For 2 (connection), it is start and target
        // joined by the arrow string. Any other type starts with an empty name.
        switch (shortcut.sourceType) {
            case 1:
                String label = actx.getString(shortcut.stationTableConfig.departFlag ? R.string.haf_shortcut_editor_screen_depart : R.string.haf_shortcut_editor_screen_arrival);
                defaultName = shortcut.stationTableConfig.startLocation.getName() + " - " + label;
                break;
            case 2:
                String arrow = actx.getString(de.talnolor.android.R.string.haf_arrow_right);
                defaultName = shortcut.connectionParams.startLocation.getName() + " " + arrow + " " + shortcut.connectionParams.targetLocation.getName();
                break;
            default:
                defaultName = "";
        }
        nameInput.setText(defaultName);

        // Later edits go to ShortcutNameWatcher, and clicks on the add button go to
        // ShortcutClickListener.
        nameInput.addTextChangedListener(new ShortcutNameWatcher(this));
        addButton.setOnClickListener(new ShortcutClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, for example when leaving it.
        AppUtils.hideKeyboard(getContext(), rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, because the default name can be empty, in which case the
        // button starts disabled.
        addButton.setEnabled(nameInput.getText().length() != 0);
    }
}

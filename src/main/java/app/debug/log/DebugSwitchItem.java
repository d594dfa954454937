/*
 * Tree node for a switch row of view type 3, with the title as payload. It keeps a getter for the
 * current state and wraps the change callback in a SwitchCheckedListener that is built once per
 * item.
 */
package app.debug.log;

import android.widget.CompoundButton;

import app.ui.list.TreeAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DebugSwitchItem extends TreeAdapter.TreeNode {
    public final CompoundButton.OnCheckedChangeListener checkedListener;
    public final Function0<Boolean> stateProvider;

    public DebugSwitchItem(String title, Function1<? super Boolean, Unit> onChange, Function0<Boolean> getState) {
        super(3, title);
        this.stateProvider = getState;
        this.checkedListener = new SwitchCheckedListener(onChange);
    }
}

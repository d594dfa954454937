/*
 * Lets the user type initials for an item's icon. A RalneVikIconHolder, built in onCreate from the
 * initials argument, holds the name and the derived icon as LiveData. onCreateView binds an
 * ImageView and an EditText to them. The result is delivered from onDestroy rather than on a
 * button press: when the screen is destroyed with non-empty initials, they are sent under
 * requestKey. The keyboard is shown in onStart and hidden in onPause.
 */
package app.ralnevik.screen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.ralnevik.ui.RalneVikIconHolder;
import app.ui.base.LiveDataBindingFragment;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import androidx.lifecycle.MutableLiveData;

public class InitialsEditScreen extends LiveDataBindingFragment {
    public static final int DEFAULT_FLAGS = 0;
    public RalneVikIconHolder initialsModel;
    public String requestKey;
    public View rootView;

    public interface InitialsEditCallback {
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing initials argument falls back to an empty string instead of null.
        this.initialsModel = new RalneVikIconHolder(requireContext(), requireArguments().getString("RalneVikInitialsEditScreen.initials", ""));
        this.requestKey = requireArguments().getString("RalneVikInitialsEditScreen.requestKey");
        deferCall(R.string.haf_ralnevik_image_option_initials);
        this.keepAlive = true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_initials_edit, viewGroup, false);
        this.rootView = inflate;
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image_ralnevik_icon);
        LiveData<Drawable> iconData = this.initialsModel.iconData;
        // If the layout lacks either view, its binding is skipped instead of failing.
        if (imageView != null) {
            CoroutineUtils.bindDrawable(imageView, this, iconData);
        }
        EditText editText = (EditText) this.rootView.findViewById(R.id.text_ralnevik_name);
        MutableLiveData<String> nameData = this.initialsModel.nameData;
        if (editText != null) {
            CoroutineUtils.bindEditText(editText, this, nameData);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        RalneVikIconHolder ralneVikIconHolder = this.initialsModel;
        // Empty initials deliver nothing, so clearing the field and leaving sends no result and
        // the caller keeps its previous value.
        if (ralneVikIconHolder != null && ralneVikIconHolder.getName().length() > 0) {
            FragmentResultManager fragmentResultManager = FragmentResultManager.INSTANCE;
            String str = this.requestKey;
            String name = this.initialsModel.getName();
            Bundle bundle = new Bundle();
            if (name != null) {
                bundle.putString("RalneVikInitialsEditScreen.initials", name);
            }
            fragmentResultManager.deliverResult(str, bundle);
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // rootView is assigned in onCreateView, so this depends on the view having been created
        // before the pause.
        AppUtils.hideKeyboard(requireContext(), this.rootView);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Focus moves to the root view before the keyboard is requested for it.
        this.rootView.requestFocus();
        AppUtils.showKeyboard(requireContext(), this.rootView);
    }

    @Override // app.ui.base.ScreenFragment
    public boolean isBackEnabled() {
        return true;
    }
}

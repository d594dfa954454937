/*
 * Onboarding page where the child picks an avatar picture. The constructor gets the avatar view
 * model through AvatarViewModel.get with the host's activity and the host, and wraps it in an
 * AvatarPicker. createView inflates the layout, binds the avatar image to the picture view and
 * opens an edit menu when the container is tapped. The view model also serves as the page's
 * enabled state, and performAction saves it before calling the next step.
 */
package app.kids.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.coroutine.util.CoroutineUtils;
import app.calrotro.avatar.AvatarPicker;
import app.calrotro.avatar.AvatarViewModel;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

import androidx.fragment.app.FragmentManager;

public class AvatarPage extends OnboardingPage {
    public final AvatarViewModel avatarState;
    public FrameLayout avatarContainer;
    public ImageView avatarIcon;

    public final AvatarPicker avatarPicker;

    public AvatarPage(ScreenFragment host, ViewNavigator navigation) {
        super(host);
        avatarState = AvatarViewModel.get(host.requireActivity(), host);
        avatarPicker = new AvatarPicker(getContext(), navigation, avatarState);
    }

    @Override
    public View createView(ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_calrotro_onboarding_avatar, container, false);

        avatarContainer = view.findViewById(de.talnolor.common.R.id.avatar_picture_container);
        avatarIcon = view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);

        // The container may be missing from the inflated layout, so the click listener is only set
        // when it was found.
        if (avatarContainer != null) {
            avatarContainer.setOnClickListener(new AvatarEditClickListener());
        }

        // Binds the icon to the view model's avatarImage, with host as the lifecycle owner.
        CoroutineUtils.bindImageView(avatarIcon, host, avatarState.avatarImage);

        return view;
    }

    @Override
    public EnabledState getState() {
        return avatarState;
    }

    @Override
    public void performAction(Runnable next) {
        // Saving comes before next.run(), so the pager only moves on after the chosen avatar has
        // gone through the view model's save.
        avatarState.save();
        next.run();
    }

    public class AvatarEditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AvatarPicker picker = AvatarPage.this.avatarPicker;
            FragmentManager fm = AvatarPage.this.host.getParentFragmentManager();
            ScreenFragment f = AvatarPage.this.host;
            // The menu items are handled by the picker's inner listener bound to the host
            // fragment; the sheet goes into the host's parent fragment manager.
            new TalnolorBottomSheetMenu(R.menu.haf_calrotro_edit_avatar_image_menu,
                    picker.new AvatarPickerMenuListener(f)).show(fm, "editAvatarIconMenu");
        }

    }
}

/*
 * Holds the avatar selection state shared by the edit and select screens. selectedAvatar is what
 * is shown now, pendingAvatar is the last saved or loaded one, and saveEnabled is true while their
 * names differ. On creation it loads the avatar list from resources and restores the saved avatar
 * from the key-value and bitmap stores, falling back to the first list entry. save writes the
 * selection back and makes it the pending one.
 */
package app.calrotro.avatar;

import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import app.kids.onboarding.EnabledState;

import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

/**
 * Has data state UI
 */
public class AvatarViewModel extends androidx.lifecycle.AndroidViewModel implements EnabledState {

    public final MutableLiveData<Avatar> selectedAvatar = new MutableLiveData<>();
    public final MutableLiveData<Avatar> pendingAvatar = new MutableLiveData<>();
    public final MutableLiveData<List<Avatar>> avatarList = new MutableLiveData<>();

    public final MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>(false);

    public final LiveData<Drawable> avatarImage;

    public final AvatarStore store;

    public AvatarViewModel(Application app) {
        super(app);

        // avatarImage follows selectedAvatar and turns each value into its drawable, or into null.
        avatarImage = CoroutineUtils.map(selectedAvatar, AvatarDrawableExtractor.INSTANCE);

        AvatarRepository repository = new AvatarRepository(app);
        store = new AvatarStore(repository);

        List<Avatar> avatars = repository.avatars;
        avatarList.setValue(new ArrayList<>(avatars));

        Avatar current = null;

        // When a name is stored, the avatar is rebuilt from the stored bitmap under that name. If
        // the name or the bitmap comes back null, current stays null: nothing is selected, and
        // selectAvatar then enables save.
        if (store.prefs.contains("KEY_AVATAR_NAME")) {
            boolean hasName = store.prefs.contains("KEY_AVATAR_NAME");

            if (hasName) {
                String avatarName = store.prefs.get("KEY_AVATAR_NAME");
                Bitmap avatarImage = store.bitmapStore.getBitmap(Integer.valueOf(store.prefs.get("KEY_AVATAR_IMAGE_ID")));
                if (avatarName != null && avatarImage != null) {
                    AvatarRepository repository2 = store.repository;
                    Objects.requireNonNull(repository2);
                    Resources resources = repository2.context.getResources();
                    Drawable image = new BitmapDrawable(resources, avatarImage);
                    current = new Avatar(avatarName, image);
                }
            }

        } else {
            current = repository.avatars.get(0);
        }

        // pendingAvatar is set before selectAvatar so that the comparison there sees the same
        // avatar and leaves saveEnabled false.
        pendingAvatar.setValue(current);
        selectAvatar(pendingAvatar.getValue());
    }

    /**
     * @param activity - provide context of the viewModel to be loaded
     *
     * @param lifecycleOwner - owner of the liveData
     */
    public static AvatarViewModel get(ComponentActivity activity, LifecycleOwner lifecycleOwner) {
        return AboDatabase.viewModelProvider(activity, lifecycleOwner, "CalroTroAvatarViewModel").get(AvatarViewModel.class);
    }

    @Override
    public LiveData<Boolean> getEnabledLiveData() {
        // Always reports enabled, through a fresh live data on each call.
        return new MutableLiveData<>(true);
    }

    /**
     * Saves the selected avatar to the avatar store
     */
    public void save() {
        // Does nothing when no avatar is selected.
        if (selectedAvatar.getValue() != null) {
            Avatar avatar = selectedAvatar.getValue();
            // Every avatar, whether listed or a photo, is stored as a bitmap. A restored listed
            // avatar therefore comes back as a bitmap under its original name.
            Bitmap bitmap = GraphicUtils.toBitmap(avatar.drawable);

            int id = store.bitmapStore.saveBitmap(bitmap);
            // Only a positive id counts as stored. The old bitmap is removed only after the new
            // one is saved. If saving fails, the old keys stay in place.
            if (id > 0) {
                AvatarStore store2 = store;
                if (store2.prefs.contains("KEY_AVATAR_IMAGE_ID")) {
                    store.bitmapStore.removeBitmap(Integer.valueOf(store.prefs.get("KEY_AVATAR_IMAGE_ID")));
                }
                store.prefs.put("KEY_AVATAR_IMAGE_ID", String.valueOf(id));
                store.prefs.put("KEY_AVATAR_NAME", avatar.name);
            }

            // These two steps run even when storing failed, so the selection counts as saved and
            // the back warning turns off either way.
            pendingAvatar.setValue(selectedAvatar.getValue());
            saveEnabled.setValue(false);
        }
    }

    /**
     * when avatar gets selected it has to be enabled for saving
     *
     * @param avatar - the new avatar chosen from list
     */
    public void selectAvatar(Avatar avatar) {
        selectedAvatar.setValue(avatar);
        // Save is enabled when nothing is pending or the names differ. For example, with "fox"
        // pending, picking "fox" again gives false and picking "owl" gives true. A photo's
        // generated name always differs. avatar must be non-null whenever a pending avatar exists.
        saveEnabled.setValue(pendingAvatar.getValue() == null || !avatar.name.equals(pendingAvatar.getValue().name));
    }
}

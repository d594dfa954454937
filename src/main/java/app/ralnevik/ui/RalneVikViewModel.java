package app.ralnevik.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.display.RalneVikIcons;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * The take-me-there item being edited: a copy of the stored item (or a new one) whose name, place
 * and icon the edit screen shows and changes, saved to the store as a whole.
 */
public class RalneVikViewModel extends AndroidViewModel {

    public final RalneVikIcons icons;
    public RalneVikItem item = new RalneVikItem();
    public String originalName;
    public String iconKey;
    /**
     * True once the user changed anything since the item was opened.
     */
    public boolean edited;
    public final MutableLiveData<String> nameData = new MutableLiveData<>();
    public final MutableLiveData<Location> locationData = new MutableLiveData<>();
    public final MutableLiveData<String> locationNameData = new MutableLiveData<>();
    public final MutableLiveData<Drawable> iconData = new MutableLiveData<>();
    public final MutableLiveData<String> pickIconText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteVisibility = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>(false);

    public RalneVikViewModel(Application application) {
        super(application);
        icons = new RalneVikIcons(application);
        pickIconText.setValue(application.getString(R.string.haf_ralnevik_image_option_icon));
        new ObserveIconRunnable(this).run();
    }

    /**
     * The arguments that make an edit screen open the given item.
     */
    public static Bundle createArguments(RalneVikItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("RalneVikItemEditModel.name", item.getName());
        bundle.putString("RalneVikItemEditModel.icon", item.getIconKey());
        return bundle;
    }

    /**
     * Starts editing the stored item of that name, or a new item with that name and icon.
     */
    public void initialize(String name, String iconKey) {
        RalneVikItem stored = name != null ? RalneVikStore.getInstance().getItem(name) : null;
        originalName = stored != null ? name : null;
        item = new RalneVikItem(name, iconKey, null, 0);
        if (stored != null) {
            item.setLocation(stored.getLocation());
            item.setPosition(stored.getPosition());
            item.setInitials(stored.getInitials());
            item.setBitmap(stored.getBitmap());
        }
        this.iconKey = item.getIconKey();
        nameData.setValue(item.getName());
        locationData.setValue(item.getLocation());
        locationNameData.setValue(item.getLocation() != null ? item.getLocation().getName() : null);
        deleteVisibility.setValue(stored != null);
        updateIcon();
        edited = false;
    }

    public String getName() {
        return item.getName();
    }

    public void setName(String name) {
        if (TextUtils.equals(name, item.getName())) {
            return;
        }
        item.setName(name);
        edited = true;
        if (!TextUtils.equals(name, nameData.getValue())) {
            nameData.setValue(name);
        }
        updateIcon();
    }

    public void setLocation(Location location) {
        item.setLocation(location);
        edited = true;
        locationData.setValue(location);
        locationNameData.setValue(location != null ? location.getName() : null);
        updateSaveEnabled();
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
        edited = true;
        item.setIconKey(iconKey);
        item.setBitmap(null);
        updateIcon();
    }

    public void setImage(Bitmap bitmap) {
        iconKey = null;
        edited = true;
        item.setIconKey(null);
        item.setBitmap(bitmap);
        updateIcon();
    }

    public void setInitials(String initials) {
        iconKey = null;
        edited = true;
        item.setIconKey(null);
        item.setBitmap(null);
        item.setInitials(initials);
        updateIcon();
    }

    /**
     * True while the name is empty or the text of the item's icon, so a newly picked icon may
     * rename the item.
     */
    public boolean isNameDerived() {
        return TextUtils.isEmpty(item.getName()) || item.getName().equals(icons.getText(item.getIconKey()));
    }

    public boolean isNameEditable() {
        return true;
    }

    /**
     * Stores the item in place of the one named originalName.
     */
    public void saveItem(String originalName) {
        RalneVikStore.getInstance().overwriteItem(originalName, item);
        this.originalName = item.getName();
    }

    public void updateIcon() {
        iconData.setValue(icons.getIcon(item));
        updateSaveEnabled();
    }

    public void updateSaveEnabled() {
        saveEnabled.setValue(!TextUtils.isEmpty(item.getName()) && item.getLocation() != null);
    }
}

/*
 * Applies an icon picked on IconSelectionScreen to the RalneVikViewModel behind the callback. It
 * also replaces the name with the icon's text when the name still follows the old icon.
 */
package app.ralnevik.screen;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import app.ralnevik.ui.RalneVikViewModel;

public final class IconSelectionResultListener implements BundleCallback {
    public final IconSelectionScreen.IconSelectionCallback callback;

    public IconSelectionResultListener(IconSelectionScreen.IconSelectionCallback iconSelectionCallback) {
        this.callback = iconSelectionCallback;
    }

    @Override // app.dataflow.callbacks.BundleCallback
    public final void deliver(String str, Bundle bundle) {
        IconSelectionScreen.IconSelectionCallback iconSelectionCallback = this.callback;
        int i = IconSelectionScreen.DEFAULT_FLAGS;
        // getString returns null when the sender put no key, so a null icon key can reach
        // setIconKey.
        String string = bundle.getString("RalneVikIconSelectionScreen.icon");
        RalneVikViewModel ralneVikViewModel = ((app.ralnevik.ui.IconSelectionResultListener) iconSelectionCallback).owner;
        // the name follows the icon only while there is no own image and no own name
        boolean hasCustomImage = !(ralneVikViewModel.item.getBitmap() == null && (ralneVikViewModel.item.getName() == null || ralneVikViewModel.item.getName().length() <= 0 || ralneVikViewModel.item.getName().equals(ralneVikViewModel.icons.getText(ralneVikViewModel.item.getIconKey()))));
        // Example: with no bitmap, a name equal to the old icon's text and isNameDerived true, the
        // name becomes the new icon's text. A typed name that differs from the old icon text is
        // kept.
        if (!hasCustomImage && ralneVikViewModel.isNameDerived()) {
            ralneVikViewModel.setName(ralneVikViewModel.icons.getText(string));
        }
        // The key is replaced last because the check above needs the old key to look up the old
        // icon's text.
        ralneVikViewModel.setIconKey(string);
    }
}

/*
 * Stores the position mode the user picked in the dialog and updates the settings button's
 * summary.
 */
package app.map.expand;

import de.talnolor.data.TalnolorDataTypes;

import android.content.DialogInterface;

import app.map.overlay2.LiveMapSettings;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.ui.view.ComplexButton;

import kotlin.jvm.internal.Intrinsics;

public final class ZugPosModeClickListener implements DialogInterface.OnClickListener {

    public final LiveMapSettings settings;
    public final MobilitySettingsFragment fragment;

    public ZugPosModeClickListener(LiveMapSettings liveMapSettings, String[] strArr, MobilitySettingsFragment mobilitySettingsFragment) {
        this.settings = liveMapSettings;
        this.fragment = mobilitySettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MobilitySettingsFragment mobilitySettingsFragment = this.fragment;
        TalnolorDataTypes.ZugPosMode[] parseZugPosModes = this.settings.parseZugPosModes();
        if (!(this.settings.parseZugPosModes() == null || i >= parseZugPosModes.length)) {
            LiveMapSettings liveMapSettings = this.settings;
            liveMapSettings.zugPosMode = parseZugPosModes[i];
            // Settings are saved before the button text changes, so the summary never shows an
            // unsaved mode.
            liveMapSettings.saveSettings();
            ComplexButton complexButton = mobilitySettingsFragment.posModeButton;
            if (complexButton != null) {
                TalnolorDataTypes.ZugPosMode talnolorDataTypes$ZugPosMode = parseZugPosModes[i];
                Intrinsics.checkNotNullExpressionValue(talnolorDataTypes$ZugPosMode, "zugPosItems[which]");
                complexButton.setSummaryText(mobilitySettingsFragment.posModeLabel(talnolorDataTypes$ZugPosMode));
            }
        }
    }
}

/*
 * Builds a bike-profile URL by putting the section's URL-encoded mode in place of the
 * {{GIS-Context}} placeholder of the BIKE_PROFILE_HEIGHT_URL option. Returns null when the mode is
 * empty or cannot be encoded.
 */
package app.connection.details;

import android.text.TextUtils;

import app.data.push.Leg;
import app.data.push.Section;
import app.navigation.TalnolorConfig;

import java.net.URLEncoder;

import androidx.lifecycle.ViewModel;

public class BikeProfileUrlModel extends ViewModel {
    public final Section section;

    public BikeProfileUrlModel(Section section) {
        this.section = section;
    }

    public String buildBikeUrl() {
        // The section must be a Leg, or this cast throws ClassCastException.
        String mode = ((Leg) section).getMode();

        if (TextUtils.isEmpty(mode)) {
            return null;
        }

        try {
            mode = URLEncoder.encode(mode, "UTF-8");
        } catch (Exception e) {
            return null;
        }

        String optionId = TalnolorConfig.instance.store.getString("BIKE_PROFILE_HEIGHT_URL", "");
        return optionId.replace("{{GIS-Context}}", mode);
    }
}

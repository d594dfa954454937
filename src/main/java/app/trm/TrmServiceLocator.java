package app.trm;

import android.app.Activity;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.trm.TrmService;

public final class TrmServiceLocator {

    public static int lastScreenType = 0;
    public static GeoPoint lastPoint = null;
    public static TrmService service;

    static{
        try {
            service = (TrmService) Class.forName("de.talnolor.trm.SiemensTrmService").newInstance();
        } catch (Exception e) {
            service = new NoOpTrmService();
        }
    }

    public static void hideBanners(Activity activity){
        // The last screen type is reset together with hiding, so the next screen sets its banners up again. Containers missing from the current layout are
        // skipped.
        lastScreenType = 0;
        View trmMainContainerTop = activity.findViewById(R.id.trm_main_container_top);
        if (trmMainContainerTop != null) {
            trmMainContainerTop.setVisibility(View.GONE);
        }
        View trmMainContainerBottom = activity.findViewById(R.id.trm_main_container_bottom);
        if (trmMainContainerBottom != null) {
            trmMainContainerBottom.setVisibility(View.GONE);
        }
    }
}

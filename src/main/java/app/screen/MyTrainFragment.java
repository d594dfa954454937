/*
 * Shows the empty My Train screen, whose button starts a train search through the app's navigation
 * and screen state. The title is set at construction and keepAlive is turned on; the view is
 * inflated once and cached in container, so later onCreateView calls return that same view.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.navigationactions.TrainSearch;
import de.talnolor.common.R;

import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;

public class MyTrainFragment extends ScreenFragment implements TrainSearchMarker {

    public ViewGroup container;

    public MyTrainFragment(@NonNull AppContextProvider talnolorContext) {
        super(talnolorContext);
        setTitle(getContext().getString(R.string.haf_nav_title_mytrain));
        keepAlive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the button; later calls reuse the cached view, so
        // the click listener is set once.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_mytrain_empty, container, false);

            View callTrainSearchButton = this.container.findViewById(de.talnolor.common.R.id.mytrain_call_trainsearch);
            // If the layout has no such button, the screen has no search action.
            if (callTrainSearchButton != null)
                callTrainSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainSearch.INSTANCE.execute(talnolorContext.getNavigation(), talnolorContext.getScreenState());
                    }
                });
        }
        return this.container;
    }
}

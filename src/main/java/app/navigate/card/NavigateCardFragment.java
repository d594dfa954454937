/*
 * Base fragment for a navigation card. onCreateView inflates a shared layout that holds a sliding
 * panel, inflates the subclass's layout from getLayoutResId into its content area, and passes that
 * view to bindViews before attaching it. bindViews fills the card head from the model's header
 * text and color LiveData. When the layout has a journey message list, it also fills that list for
 * the model's section. Subclasses override bindViews and call this version first, so the head and
 * message list are bound before their own views.
 */
package app.navigate.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.coroutine.util.CoroutineUtils;
import app.data.push.Section;
import app.display.ViewUtils;
import app.ui.list.ConnectionListView;
import app.ui.list.FirstItemResultFilter;

import de.talnolor.common.R;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.ui.view.CustomListView;

public abstract class NavigateCardFragment extends Fragment {

    @Nullable
    public SlidingUpPanelLayout slidingPanel;

    @Nullable
    public TextView headText;

    @Nullable
    public CustomListView messageList;

    /**
     * Supplies the section and the header LiveData; set once in the constructor.
     */
    public final SectionCardModel cardModel;
    
    public View headView;

    public abstract int getLayoutResId();

    public NavigateCardFragment(@NonNull SectionCardModel cardModel) {
        super();
        this.cardModel = cardModel;
    }

    public void bindViews(View root) {
        headView = ((ViewStub)root.findViewById(R.id.navigate_card_head)).inflate();

        // Looked up only after the stub is inflated, because the inflated head's views join root
        // only at that point.
        headText = root.findViewById(R.id.text_navigate_card_head);
        
        // The observer is tied to the view lifecycle, so it stops when the card's view is
        // destroyed, not when the fragment is.
        cardModel.headerColor.observe(getViewLifecycleOwner(), new ColorObserver(this));
        CoroutineUtils.bindHeaderText(headText, this, cardModel.headerText);
        if ((messageList = root.findViewById(R.id.navigate_rt_journey_info_message_list)) != null) {
            MessageMappingParser messageMappingParser = MessageMappingParser.getInstance(getContext());
            MessageContainer container = messageMappingParser.containers.get("NavigateJourneyInfo");

            ConnectionListView<Section> messageAdapter = new ConnectionListView<>(
                    getContext(),
                    container,
                    new FirstItemResultFilter(container),
                    this.cardModel.section,
                    false
            );
            messageList.setAdapter(messageAdapter);
            // An adapter with no items sets the list to GONE, so an empty list takes no space on
            // the card.
            ViewUtils.setVisibleOrGoneSimple(messageList, messageAdapter.getCount() > 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(de.talnolor.android.R.layout.haf_navigate_swipe_card_base, container, false);
        slidingPanel = rootView.findViewById(R.id.navigate_card_sliding_panel);

        ViewGroup contentContainer = rootView.findViewById(R.id.navigate_card_content);
        // Inflated with the container as parent to get its layout params but not attached, so
        // bindViews sees the content before addView puts it in place.
        View contentView = inflater.inflate(getLayoutResId(), contentContainer, false);
        bindViews(contentView);
        contentContainer.addView(contentView);

        slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default));

        return rootView;
    }


}

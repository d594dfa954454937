/*
 * Binds a fetched SourceHolder to the owner's LineInfoFragment. When the holder carries a source,
 * the fragment's message list gets a ConnectionListView built from the "LineInfo" container of the
 * message mapping, plus a click listener. In every case a ProgressToggleRunnable with false is
 * posted to the UI thread.
 */
package app.line.details;

import app.data.push.SourceHolder;
import app.config.messages.MessageMappingParser;
import app.ui.list.ConnectionListView;
import app.ui.message.MessageClickListener;
import app.screen.LineDetailsMarker;
import app.screen.LineInfoFragment;
import app.screen.ProgressToggleRunnable;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LineInfoBinder extends Lambda implements Function1 {
    public final JourneyMarker owner;

    public LineInfoBinder(JourneyMarker journeyMarker) {
        super(1);
        this.owner = journeyMarker;
    }

    @Override
    public Object invoke(Object value) {
        SourceHolder source = (SourceHolder) value;
        // The owner must be a LineDetailsMarker; any other JourneyMarker makes this cast throw.
        LineInfoFragment fragment = ((LineDetailsMarker) this.owner).fragment;
        Objects.requireNonNull(fragment);
        // A null holder, or a holder without a source, leaves the list untouched but still reaches
        // the progress toggle below.
        if (!(source == null || source.getSource() == null)) {
            ConnectionListView connectionListView = new ConnectionListView<>(fragment.getContext(), MessageMappingParser.getInstance(fragment.getContext()).containers.get("LineInfo"), source.getSource());
            fragment.messageList.setAdapter(connectionListView);
            fragment.messageList.setOnItemClickListener(new MessageClickListener(fragment.getContext()));
        }
        AppUtils.runOnUiThread(new ProgressToggleRunnable(fragment, false));
        return Unit.INSTANCE;
    }
}

package app.display;

import android.os.Handler;
import android.os.Looper;

import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.StopList;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.perl.PerlView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a row of PerlViews in step with one progress value; each view gets a min/max range derived
 * from the views that have a fixed progress.
 */
public class PerlProgressManager {
    /** Managed views, in display order */
    public CopyOnWriteArrayList<PerlView> views;
    /** Placeholder put into slots that have no view */
    public PerlView spareView;
    /** The progress that should be reflected by the views */
    public int progress;
    /** Whether all views have their progress ranges initialized */
    public boolean layoutValid;
    /** Main thread handler for sending the update message */
    public Handler handler;
    /** Holds and interpolates known progress values */
    public final TimetableBuffer progressUpdater;

    public PerlProgressManager() {
        views = new CopyOnWriteArrayList<>();
        layoutValid = false;
        handler = new Handler(Looper.getMainLooper());

        // ProgressInterpolator is stored in a TimetableBuffer field, so it must extend
        // TimetableBuffer; both get the same hide-stops setting.
        if (MainConfig.instance.getBoolean("PERL_USE_SERVER_PROGRESS", false)) {
            progressUpdater = new TimetableBuffer(MainConfig.instance.isHideStopsWithNoTimes());
        } else {
            progressUpdater = new ProgressInterpolator(MainConfig.instance.isHideStopsWithNoTimes());
        }
    }

    /**
     * Puts the given view at the given position index.
     * <br/>If the same view instance has been put previously, its old slot is filled with the spare view.
     * <br/>If the position lies beyond the items added before, spare views are added up to it
     * and the view is added at the end.
     */
    public void insertView(PerlView view, int pos) {
        // Overwrite the old slot instead of removing it, so the indices of later views do not
        // shift.
        if (views.contains(view)) {
            views.set(views.indexOf(view), spareView);
        }
        // pos equal to the size is a plain append; anything larger is padded with spare views
        // first.
        if (pos >= views.size()) {
            // Add items up to the desired position, with the last added item being this view
            for (int i = views.size(); i < pos; ++i) {
                views.add(spareView);
            }
            // With no anchor view, addViewAfter appends, so the view ends up exactly at index pos.
            addViewAfter(view, null, 0, pos);
        } else {
            // Replacing in place only invalidates the layout; ranges are recomputed in
            // updateProgressRanges.
            view.setCenterProgress(progressUpdater.getPosition(0, pos));
            views.set(pos, view);
            layoutValid = false;
        }
    }

    /**
     * Inserts the view right after `after`, or at the end if `after` is not in the list. Until
     * updateProgressRanges runs, min and max collapse to one value taken from a neighbour.
     */
    public void addViewAfter(PerlView view, PerlView after, int index, int now) {
        view.setCenterProgress(progressUpdater.getPosition(index, now));
        int pos = views.indexOf(after);
        if (pos < 0) {
            pos = views.size();
        } else {
            ++pos;
        }
        views.add(pos, view);
        layoutValid = false;
        view.setProgress(progress);
        // A view with a fixed progress is pinned to it: min and max are equal.
        if (view.fixedProgress >= 0) {
            view.setMinProgress(view.fixedProgress);
            view.setMaxProgress(view.fixedProgress);
        } else {
            // Otherwise borrow the previous view's lowerBound, or, for the first slot, the next
            // view's upperBound; a view alone in the list keeps its old range.
            if (pos > 0) {
                int bound = views.get(pos - 1).lowerBound;
                view.setMinProgress(bound);
                view.setMaxProgress(bound);
            } else if (pos < views.size() - 1) {
                int bound = views.get(pos + 1).upperBound;
                view.setMinProgress(bound);
                view.setMaxProgress(bound);
            }
        }
    }

    /**
     * Rebuilds the buffer from the connection's sections and drops all views; views must be
     * inserted again before their ranges are valid.
     */
    public void loadItems(Connection connection) {
        progressUpdater.clear();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof StopList) {
                progressUpdater.append((StopList) connection.getSection(i));
            } else {
                Section section = connection.getSection(i);

                // Lock the buffer so a section entry and its two items are added together.
                synchronized (progressUpdater) {
                    // The start offset is taken before the items are added, so it points at the
                    // destination entry.
                    progressUpdater.sections.add(new TimetableBuffer.Section(
                            progressUpdater.items.size(),
                            section instanceof Leg2));
                    progressUpdater.items.add(section.getDepartureStop());
                    progressUpdater.items.add(section.getArrivalStop());
                }
            }
        }
        progressUpdater.currentIndex = connection.getCalendar().getDate();
        views.clear();
        layoutValid = false;
    }

    /**
     * Stores the value and pushes it to every current view.
     */
    public final void setProgress2(int progress) {
        this.progress = progress;
        for (int i = 0; i < views.size(); ++i) {
            views.get(i).setProgress(this.progress);
        }
    }

    public void postUpdate() {
        handler.post(new PeriodicRunnable(this));
    }

    public void cancelUpdates() {
        // Removes every pending callback on this handler, not only queued updates.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ranges are recomputed only when the layout changed; the progress is refreshed from the
     * buffer on every call.
     */
    public void updateProgressRanges() {
        if (!layoutValid) {
            int firstFixed = -1;
            int lastFixed = -1;
            // Find the first item with a fixed x position.
            // If the first one is found, search for the second, and so on, until all progress ranges
            // between fixed items are set.
            int firstUninitialized, secondFixed;
            // Despite its name, firstUninitialized stops on the first view with a fixed progress,
            // or at views.size() if there is none.
            for (firstUninitialized = 0; firstUninitialized < views.size() && views.get(firstUninitialized).fixedProgress < 0; ++firstUninitialized);
            for (secondFixed = firstUninitialized + 1; secondFixed < views.size() && views.get(secondFixed).fixedProgress < 0; ++secondFixed);
            for (;
                 secondFixed < views.size();
                 firstUninitialized = secondFixed, secondFixed++) {
                // Skip until the next fixed x
                while (secondFixed < views.size() && views.get(secondFixed).fixedProgress < 0) {
                    secondFixed++;
                }
                // With fewer than two fixed views no segment is laid out and firstFixed and
                // lastFixed stay -1, so no range changes.
                if (secondFixed >= views.size()) {
                    break;
                }
                if (firstFixed < 0) firstFixed = firstUninitialized;

                // These two items are our anchors:
                // Interpolate progresses between them as min/max for all shown items.
                int firstX = views.get(firstUninitialized).fixedProgress;
                int secondX = views.get(secondFixed).fixedProgress;
                int progDistance = secondX - firstX;
                int ranges = 2 * (secondFixed - firstUninitialized);
                int lowerBound = 0;
                for (int i = firstUninitialized; i <= secondFixed; i++) {
                    if (i > firstUninitialized) {
                        // The opening anchor gets no min here; the previous segment or the copy
                        // below sets it.
                        views.get(i).setMinProgress(lowerBound);
                    }
                    if (i < secondFixed) {
                        // Boundaries sit halfway between neighbours. Example: fixed 0 at index 0
                        // and 100 at index 2 give ranges 4 and boundaries 100*1/4=25 and
                        // 100*3/4=75, so view 1 spans 25..75. Division truncates.
                        lowerBound = progDistance * (2 * (i - firstUninitialized) + 1) / ranges + firstX;
                        views.get(i).setMaxProgress(lowerBound);
                    }
                }

                // Remember the last anchor for filling the items after it
                lastFixed = secondFixed;
                // Stop once the anchor is the last view; nothing follows it.
                if (secondFixed >= views.size() - 1) {
                    break;
                }
            }
            if (firstFixed >= 0) {
                // Copy items before the first fixed x position to have the same min/max progress range
                // as those
                int firstFixedProgress = views.get(firstFixed).fixedProgress;
                // The first anchor's own min is set here; views before it collapse to its fixed
                // value.
                for (int i = 0; i <= firstFixed; ++i) {
                    views.get(i).setMinProgress(firstFixedProgress);
                }
                for (int i = 0; i < firstFixed; ++i) {
                    views.get(i).setMaxProgress(firstFixedProgress);
                }
            }
            if (lastFixed >= 0) {
                // Copy items after the last fixed x position to have the same min/max progress range
                // as those
                int lastFixedProgress = views.get(lastFixed).fixedProgress;
                // The last anchor's own max is set here; views after it collapse to its fixed
                // value.
                for (int i = lastFixed; i < views.size(); ++i) {
                    views.get(i).setMaxProgress(lastFixedProgress);
                }
                for (int i = lastFixed + 1; i < views.size(); ++i) {
                    views.get(i).setMinProgress(lastFixedProgress);
                }
            }
            // Stays cached until an insertion or loadItems invalidates the layout.
            layoutValid = true;
        }
        // Update interpolator values & send progress
        progressUpdater.onChanged();
        // Views follow the buffer's current key after onChanged, not the last value passed to
        // setProgress2.
        setProgress2(progressUpdater.currentKey);
    }

}

/*
 * Footer item of the station table, exposing its state as LiveData. Four flags, searchFlag,
 * dayFlag, hintFlag and filterFlag, are sources of mergedNote, and each one's observer calls
 * checkDayOfSearchNote. That method alone writes mergedNote, and only hintFlag and dayFlag decide
 * its text. visibleNote is derived from mergedNote and is true exactly when the note is non-empty.
 */
package app.stationtable.ui;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.ui.list.ContextualPresenter;

import de.talnolor.android.stationtable.R;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Footer of the station table board, which might show a status message.
 */
public class StationTableFooter implements StationTableItem {
    /**
     * Context used to resolve the footer's texts.
     */
    public final Context context;

    public final View.OnClickListener firstClickListener;

    public final View.OnClickListener secondClickListener;

    public final MutableLiveData<ContextualPresenter> stopLiveData;

    public final MutableLiveData<Boolean> dayOfSearchLiveData;

    public final MutableLiveData<CharSequence> noteLiveData;

    public final MutableLiveData<Boolean> dayOfSearchFlag;

    public final MutableLiveData<Boolean> tomorrowFlag;

    public final MutableLiveData<Boolean> loadingFlag;

    public final MutableLiveData<Boolean> searchFlag;

    public final MutableLiveData<Boolean> dayFlag;

    public final MutableLiveData<Boolean> hintFlag;

    public final MutableLiveData<Boolean> filterFlag;

    public final MediatorLiveData<CharSequence> mergedNote;

    public final LiveData<Boolean> visibleNote;

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_overview_footer;
    }

    /**
     * Writes only when the value is unset or different, so observers are not notified again for an
     * unchanged value; e.g. TRUE followed by setFlag(true) writes nothing.
     */
    public final void setFlag(MutableLiveData<Boolean> mediaBooleanLiveData, boolean flag) {
        if (mediaBooleanLiveData.getValue() == null || mediaBooleanLiveData.getValue() != null && mediaBooleanLiveData.getValue() != flag) {
            mediaBooleanLiveData.setValue(flag);
        }
    }

    /**
     * Sets the note only when hintFlag and dayFlag are both true, and clears it otherwise; an unset
     * flag counts as false. The note text already starts with its symbol
     * (haf_note_symbol_day_of_search).
     */
    public final void checkDayOfSearchNote() {

        // E.g. hintFlag and dayFlag both true set the note text; setting dayFlag to false clears
        // it, and visibleNote becomes false.
        if (hintFlag.getValue() != null && hintFlag.getValue() && dayFlag.getValue() != null && dayFlag.getValue()) {
            mergedNote.setValue(context.getString(R.string.haf_note_day_of_search));
        } else {
            mergedNote.setValue(null);
        }
    }


    public StationTableFooter(Context context, View.OnClickListener first, View.OnClickListener second) {
        this.stopLiveData = new MutableLiveData<>();
        this.dayOfSearchLiveData = new MutableLiveData<>();
        this.noteLiveData = new MutableLiveData<>();
        // These three flags start as FALSE, while the four mediator sources below start unset.
        this.dayOfSearchFlag = new MutableLiveData<>(Boolean.FALSE);
        this.tomorrowFlag = new MutableLiveData<>(Boolean.FALSE);
        this.loadingFlag = new MutableLiveData<>(Boolean.FALSE);
        this.searchFlag = new MutableLiveData<>();
        this.dayFlag = new MutableLiveData<>();
        this.hintFlag = new MutableLiveData<>();
        this.filterFlag = new MutableLiveData<>();
        this.mergedNote = new MediatorLiveData<>();
        // Create transformation which maps a null or empty string to false and everything else
        // to true.
        this.visibleNote = app.coroutine.util.CoroutineUtils.map(mergedNote, NonEmptyPredicate.INSTANCE);
        this.context = context;
        this.firstClickListener= first;
        this.secondClickListener = second;
        // A MediatorLiveData observes its sources only while it has an active observer, and a
        // source with no value set triggers nothing, so the note is first computed once one of
        // these flags is set.
        this.mergedNote.addSource(searchFlag, new FirstDayNoteObserver(this));
        this.mergedNote.addSource(dayFlag, new SecondDayNoteObserver(this));
        this.mergedNote.addSource(hintFlag, new ThirdDayNoteObserver(this));
        this.mergedNote.addSource(filterFlag, new FourthDayNoteObserver(this));
    }
}

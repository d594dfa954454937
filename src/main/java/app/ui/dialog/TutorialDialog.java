/*
 * The constructor reads both string arrays, wires the two buttons and opens page 0; after that
 * every page change, forward or back, goes through showPage, which alone sets page and refreshes
 * the title, text, page label and buttons. The page count is the length of titles, and the next
 * button dismisses the dialog on the last page instead of turning it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * The app's tutorial: its pages (title and text from the arrays haf_tutorial_titles and
 * haf_tutorial_texts) one after the other; the next button turns the page and closes the dialog on
 * the last one, back returns to the previous page.
 */
public class TutorialDialog extends Dialog {

    /**
     * titles.length is the page count; texts is read with the same index, so it needs at least as
     * many entries or showPage throws ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;
    private final String[] texts;
    private final TextView titleView;
    private final TextView textView;
    private final TextView pageView;
    private final Button backButton;
    private final Button nextButton;
    /**
     * Index of the page on screen, written only by showPage and starting at 0 from the
     * constructor.
     */
    private int page;

    public TutorialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.haf_dialog_tutorial);
        Resources resources = context.getResources();
        titles = resources.getStringArray(R.array.haf_tutorial_titles);
        texts = resources.getStringArray(R.array.haf_tutorial_texts);
        titleView = findViewById(R.id.text_tutorial_title);
        textView = findViewById(R.id.text_tutorial_text);
        pageView = findViewById(R.id.text_tutorial_page);
        backButton = findViewById(R.id.button_tutorial_back);
        nextButton = findViewById(R.id.button_tutorial_next);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one page; showPage makes the back button invisible on page 0, so it
                // is not offered there.
                showPage(page - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 titles on page 2, 2 + 1 < 3 is false, so the tap dismisses the dialog
                // instead of turning the page.
                if (page + 1 < titles.length) {
                    showPage(page + 1);
                } else {
                    dismiss();
                }
            }
        });
        // Runs only after the arrays and views are assigned; an empty titles array makes this
        // first call throw.
        showPage(0);
    }

    public int getPage() {
        return page;
    }

    private void showPage(int index) {
        page = index;
        titleView.setText(titles[index]);
        textView.setText(texts[index]);
        // Pages are counted from 1 for the user: index 0 of 3 titles passes 1 and 3 to the format
        // string.
        pageView.setText(getContext().getString(R.string.haf_tutorial_page, index + 1, titles.length));
        backButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        // The last page's button reads done, matching the next listener's dismiss branch.
        nextButton.setText(index + 1 < titles.length ? R.string.haf_tutorial_next : R.string.haf_tutorial_done);
    }
}

/*
 * Base model behind one navigation card, built from a single section of a connection. The
 * constructor reads that section's stops, arrival name and line style, and sets both start and end
 * index to the section index. headerText and headerColor are LiveData derived from the shared
 * progress LiveData: the text comes from the subclass's getHeaderText, and the color from
 * getHeaderColor, which reads the possibly overridden getEndIndex. The constructor throws if the
 * section, its arrival stop or that stop's location is null.
 */
package app.navigate.card;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.data.push.Connection;
import app.data.push.Section;
import app.data.push.Stop;
import app.display.ProductLine;

import de.talnolor.data.Location;

public abstract class SectionCardModel {
    public final Context context;
    public final Connection connection;
    public final Section section;
    public final int sectionIndex;
    public final int startIndex;
    public final int endIndex;
    public final LiveData<String> headerText;
    public final LiveData<Integer> headerColor;

    public final Stop departureStop;
    public final Stop arrivalStop;
    public final String arrivalName;
    public final ProductLine lineStyleProvider;

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public SectionCardModel(Context context, Connection connection, int sectionIndex, LiveData<NavigationProgress> navigationProgress) {
        this.context = context;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.section = connection.getSection(sectionIndex);
        this.startIndex = sectionIndex;
        this.endIndex = sectionIndex;
        this.lineStyleProvider =

        new ProductLine(context, section, section.getDetailStyle());
        this.departureStop = section.getDepartureStop();

        this.arrivalStop = section.getArrivalStop();
        Location location = arrivalStop.getLocation();
        this.arrivalName = location.getName();

        // Each new progress value, including null, is passed to the subclass's getHeaderText.
        this.headerText = app.coroutine.util.CoroutineUtils.map(navigationProgress, new Function<NavigationProgress, String>() {
            @Override
            public String apply(NavigationProgress progress) {
                return SectionCardModel.this.getHeaderText(progress);
            }
        });
        this.headerColor = app.coroutine.util.CoroutineUtils.map(navigationProgress, new Function<NavigationProgress, Integer>() {
            @Override
            public Integer apply(NavigationProgress progress) {
                return SectionCardModel.this.getHeaderColor(progress);
            }
        });
    }

    public ProductLine getLineStyleProvider() {
        return lineStyleProvider;
    }

    // No header color once the navigation has moved past this card.
    private Integer getHeaderColor(@Nullable NavigationProgress progress) {
        Integer color = getLineStyleProvider().getLineColor();
        // Example: with end index 2, a started progress at section 3 clears the color while
        // section 2 keeps it; a null or not-started progress always keeps the line color.
        if (progress != null && progress.started && progress.currentSection > getEndIndex()) {
            return null;
        }
        return color;
    }

    public abstract String getHeaderText(@Nullable NavigationProgress progress);

}

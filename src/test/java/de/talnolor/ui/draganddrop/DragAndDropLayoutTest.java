/*
 * Two tagged 100×100 places go into a DragAndDropLayout shown at 600×600: home at the origin and
 * school 300 px to its right. After the pending layout has run, the test reads their on-screen
 * rectangles and sends raw touch sequences to the layout. The listener copies each from and to tag
 * it reports into one list. A drag from home that ends on school's centre must report exactly
 * "home" then "school", and a drag that ends on no place must report nothing.
 */
package de.talnolor.ui.draganddrop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import de.talnolor.android.R;

/**
 * Kids' dial: dragging the avatar from the place it sits on onto another place reports the two
 * places, from and to; dropping it on no place reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragAndDropLayoutTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void avatarDropReportsFromAndTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragAndDropLayout layout = new DragAndDropLayout(activity);
        View home = new View(activity);
        home.setTag(R.id.tag_drag_and_drop, "home");
        View school = new View(activity);
        school.setTag(R.id.tag_drag_and_drop, "school");
        layout.addView(home, new FrameLayout.LayoutParams(100, 100));
        FrameLayout.LayoutParams schoolParams = new FrameLayout.LayoutParams(100, 100);
        schoolParams.leftMargin = 300;
        layout.addView(school, schoolParams);
        // This is called by hand because the layout is built in code rather than inflated, so the
        // framework would never call it.
        layout.onFinishInflate();
        activity.setContentView(layout, new FrameLayout.LayoutParams(600, 600));
        List<Object> swapped = new ArrayList<>();
        layout.setDragAndDropEventListener((from, to) -> { swapped.add(from); swapped.add(to); });
        layout.setAvatarFace(new ColorDrawable(0xFF000000));
        layout.setAvatarDefaultPosition(0, 0);
        // The looper is paused, so idling it runs the posted layout work. Without this,
        // getGlobalVisibleRect below would read positions from before layout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layout.updateLayout();
        Rect homeRect = new Rect();
        home.getGlobalVisibleRect(homeRect);
        Rect schoolRect = new Rect();
        school.getGlobalVisibleRect(schoolRect);

        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, homeRect.left + 10, homeRect.top + 10));
        // This point is 210 px right of home's left edge, in the gap between home (0–100) and
        // school (300–400), so the avatar is carried off its place before the drop.
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, homeRect.left + 200, homeRect.top + 50));
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, schoolRect.centerX(), schoolRect.centerY()));
        assertEquals(2, swapped.size());
        assertEquals("home", swapped.get(0));
        assertEquals("school", swapped.get(1));

        swapped.clear();
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, homeRect.left + 10, homeRect.top + 10));
        // This point is 550 px right of and below home's top-left corner. It is still inside the
        // 600×600 layout but outside both 100×100 places, so the drop lands on no place.
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, homeRect.left + 550, homeRect.top + 550));
        assertEquals(0, swapped.size());
    }
}

/*
 * Robolectric tests for the quantity stepper and the two countdown views. The stepper test checks
 * that clicks and typed text keep the quantity within 1 and the set limit, and that the callback
 * keeps reporting at the bounds. The countdown test attaches both countdowns under one
 * LinearLayout before idling the main Looper, so their ticks run while they are on the window.
 */
package com.base.zalvora.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void quantityViewStepsWithinOneAndItsLimit() {
        BYQuantityView view = new BYQuantityView(activity);
        final List<Integer> reported = new ArrayList<>();
        view.setCallback(new BYQuantityView.Callback() {
            @Override
            public void done(int quantity) {
                reported.add(quantity);
            }
        });
        // One setLimit(3) call and four clicks produce five reports, [1, 1, 2, 3, 3]. The quantity
        // never leaves 1..3, and a value held at a bound is still reported.
        view.setLimit(3);
        view.btnAppCommonMinus.performClick();
        view.btnAppCommonAdd.performClick();
        view.btnAppCommonAdd.performClick();
        view.btnAppCommonAdd.performClick();
        assertEquals(Arrays.asList(1, 1, 2, 3, 3), reported);
        assertEquals(3, view.getQuantity());
        // At the limit the add button is disabled while minus stays enabled.
        assertFalse(view.btnAppCommonAdd.isEnabled());
        assertTrue(view.btnAppCommonMinus.isEnabled());

        // An empty entry and a twelve-digit entry, each confirmed with IME_ACTION_DONE, both leave
        // the quantity text at the last valid value, 3.
        for (String typed : new String[]{"", "123456789012"}) {
            view.tvAppCommonCount.setText(typed);
            view.tvAppCommonCount.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("3", view.getQuantityString());
        }
    }

    @Test
    public void countdownsTickOnTheirViews() {
        TimeCountTextView textView = new TimeCountTextView(activity);
        // 3725 seconds is 1 h 2 min 5 s, hence 01:02:05 after the first idle and 01:02:04 one
        // second later.
        textView.setTime(3725);
        textView.start();
        TimeCountView view = new TimeCountView(activity);
        final boolean[] finished = new boolean[1];
        view.setCallback(new TimeCountView.Callback() {
            @Override
            public void finish() {
                finished[0] = true;
            }
        });
        // setTime(2) shows 02, then 01 a second later, and the finish callback has run by the
        // following second.
        view.setTime(2);
        LinearLayout content = new LinearLayout(activity);
        content.addView(textView);
        content.addView(view);
        // start() on the text countdown came before attaching; its first shown value is still read
        // only after attaching and idling.
        activity.setContentView(content);
        view.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:05", textView.limitText.getText().toString());
        assertEquals("02", view.limitSecond.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:02:04", textView.limitText.getText().toString());
        assertEquals("01", view.limitSecond.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(finished[0]);
    }
}

/*
 * Robolectric tests for widget views placed on a plain Activity. They cover a countdown text that
 * restarts from a full day after zero and holds while detached, and the two search bars with their
 * search, message and scanner buttons. They also cover two TextView subclasses, one with a
 * strike-through attribute and a text-change listener and one with a gradient shader. Clicks and
 * ticks are followed by idling the main Looper, and click() combines a click, an idle and popping
 * the next started Intent, so each call consumes at most one started activity.
 */
package com.base.zalvora.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * freshly set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns null when nothing was started, because getNextStartedActivity pops the shadow's
     * queue; callers here read the component from the result at once.
     */
    private Intent click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void textCountdownStartsAgainFromADayAfterZero() {
        TimeCountTextView view = new TimeCountTextView(activity);
        activity.setContentView(view);
        // With setTime(1), the first idle shows 00:00:01. One second later the expected text is
        // 24:00:00 rather than 00:00:00, then 23:59:59, so reaching zero restarts the count from a
        // full day.
        view.setTime(1);
        view.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", view.limitText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("24:00:00", view.limitText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23:59:59", view.limitText.getText().toString());

        // Off its window the countdown holds, and it goes on when the view is back.
        activity.setContentView(new View(activity));
        // Three seconds pass while the view is off the window, yet the text stays at 23:59:59;
        // after it is attached again one idle gives 23:59:58, a single step rather than four.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("23:59:59", view.limitText.getText().toString());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23:59:58", view.limitText.getText().toString());
    }

    @Test
    public void searchBarsOpenSearchMessagesAndTheScannerOnceTheCameraIsAllowed() {
        // Both bar classes run through the same loop, so each must offer the ids search, message
        // and qr_code.
        for (View bar : new View[]{new BYSearchView(activity), new BYHomeSearchView(activity)}) {
            activity.setContentView(bar);
            assertEquals("com.zalvora.easybeauty.ui.home.SearchActivity", click(bar, R.id.search).getComponent().getClassName());
            assertEquals("com.zalvora.easybeauty.ui.mine.IMNewListActivity", click(bar, R.id.message).getComponent().getClassName());

            // Without the camera permission the qr_code click starts PermissionActivity instead of
            // the scanner; the test builds that activity from the same Intent and feeds it a
            // denial for request code 1.
            Intent request = click(bar, R.id.qr_code);
            assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
            PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
            asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
            // The toast is read only after 300 ms of main-looper time, so handling of the denial
            // that is posted for later still gets to show it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("请设置[android.permission.CAMERA]权限", ShadowToast.getTextOfLatestToast());

            // Once the permission is granted, the same click opens the capture screen. It is
            // denied again at the end of the loop body, so the second bar starts from the same
            // denied state.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            assertEquals("com.zalvora.easybeauty.bracode.ui.CaptureActivity", click(bar, R.id.qr_code).getComponent().getClassName());
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
    }

    @Test
    public void textViewsStrikeReportAndPaintTheirGradient() {
        TypefaceTextView price = new TypefaceTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.centerLine, "true").build());
        // centerLine set to true in the attribute set must turn on STRIKE_THRU_TEXT_FLAG in the
        // paint flags.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        final List<String> texts = new ArrayList<>();
        price.setOnTextChangedListener(new TypefaceTextView.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                texts.add(text);
            }
        });
        // setText(null) is expected to report an empty string, not null, so the list ends as
        // ["¥129.00", ""].
        price.setText("¥129.00");
        price.setText(null);
        assertEquals(Arrays.asList("¥129.00", ""), texts);

        GradientTextView gradient = new GradientTextView(activity, null);
        gradient.setText("VIP");
        gradient.setGradientColor(Color.RED, Color.BLUE);
        // The view is laid out at 200x50 and drawn onto a bitmap of the same size before the
        // check, and a LinearGradient shader is expected on the paint after that draw.
        gradient.layout(0, 0, 200, 50);
        gradient.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(gradient.getPaint().getShader() instanceof LinearGradient);
    }
}

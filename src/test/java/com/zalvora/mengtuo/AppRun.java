/*
 * Builds MainFragmentManager with Robolectric, calls waitForReplies, and prints every visible text
 * of its window. If the launcher started another activity, that activity is built from the same
 * Intent and printed in the same way. The output is plain stdout, and no assertion is made.
 */
package com.zalvora.mengtuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app's launcher screen under Robolectric against the stand-in server and
 * prints what it shows. Run with: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends ShopTestBase {

    @Test
    public void start() {
        // Prints server.getUrl() first, so the output shows the address used for this run.
        System.out.println("stand-in server: " + server.getUrl());
        Activity main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        waitForReplies();
        print(main);
        // Only the first queued started activity is followed; any further ones stay unread in the
        // shadow's queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
            waitForReplies();
            print(opened);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        // Starting at the decor view covers the whole window, so texts appear in depth-first child
        // order.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a visible
        // child inside a GONE container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint, and a hint is printed only when the text is empty. For example,
            // an empty field with hint Search adds " [Search (hint)]".
            if (text.length() > 0) {
                texts.append(" [").append(text).append(']');
            } else if (hint != null && hint.length() > 0) {
                texts.append(" [").append(hint).append(" (hint)]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

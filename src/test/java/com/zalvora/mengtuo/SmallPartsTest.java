/*
 * Exercises popups, a list adapter and a bitmap transform on a plain Activity, with no server
 * involved. The popups are built, initialised and shown, then driven by clicks on their content
 * views; the test checks the callback values, the started intents and whether each popup is still
 * showing. GiftAdapter is bound inside a measured RecyclerView so that real rows exist, and
 * ShopCenterCrop is checked through the Robolectric description of the bitmap it draws.
 */
package com.zalvora.mengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zalvora.mengtuo.auth.RealizeFloat;
import com.zalvora.mengtuo.bargain.DoneCallback;
import com.zalvora.mengtuo.bargain.GitBagPerformFloat;
import com.zalvora.mengtuo.goods.SuggestionsFloat;
import com.zalvora.mengtuo.ui.mine.GiftAdapter;
import com.zalvora.mengtuo.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The small popups, the gift card list and the banner crop. */
@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void giftBagTipReportsTheBoxAndTheSuggestionCloses() {
        // Stored before the popup is built; with this value the test expects the checkbox to start
        // checked.
        SPUtils.setParam(activity, "gitbagConfigShowTip", false);
        GitBagPerformFloat tip = new GitBagPerformFloat(activity);
        final List<Boolean> answers = new ArrayList<>();
        tip.setCallback(new GitBagPerformFloat.Callback() {
            @Override
            public void done(boolean isTip) {
                answers.add(isTip);
            }
        });
        tip.init();
        tip.showPopupWindow();
        CheckedTextView box = tip.getContentView().findViewById(R.id.checkedView);
        assertTrue(box.isChecked());
        // A single click unchecks the box, so the later ok click should report false.
        box.performClick();
        // A tap on the content area must leave the popup open; only ok closes it.
        tip.getContentView().findViewById(R.id.contentLayout).performClick();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.ok).performClick();
        // Exactly one done call is expected, carrying the unchecked state.
        assertEquals(Arrays.asList(false), answers);
        assertFalse(tip.isShowing());

        SuggestionsFloat suggestion = new SuggestionsFloat(activity);
        // Set before init, and expected back unchanged in the price view.
        suggestion.setContent("建议零售价 ¥129.00");
        suggestion.init();
        suggestion.showPopupWindow();
        assertEquals("建议零售价 ¥129.00", ((TextView) suggestion.getContentView().findViewById(R.id.price)).getText().toString());
        suggestion.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(suggestion.isShowing());
    }

    @Test
    public void realNameFloatDialsTheServiceNumberAfterAsking() {
        RealizeFloat realize = new RealizeFloat(activity);
        realize.init();
        realize.showPopupWindow();
        TextView link = realize.getContentView().findViewById(R.id.link);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        // The first span must cover exactly the number text, not the surrounding words.
        assertEquals("400-000-0000", link.getText().subSequence(((Spanned) link.getText()).getSpanStart(spans[0]),
                ((Spanned) link.getText()).getSpanEnd(spans[0])).toString());
        // The span click should only open a confirmation dialog; nothing may start until its ok is
        // pressed.
        spans[0].onClick(link);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ask.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        realize.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(realize.isShowing());
    }

    @Test
    public void giftCardsShowTheirStateAndReportTheCardTapped() throws Exception {
        // One card with card_price 80.00 and card_worth_price 100.00; the cost label asserted
        // below shows the worth price.
        List<JSONObject> cards = Arrays.asList(
                new JSONObject("{\"card_id\":\"7\",\"card_price\":\"80.00\",\"card_title\":\"萌拓礼品卡\",\"card_worth_price\":\"100.00\",\"card_end_date\":\"2024-12-31\"}"));
        final List<String> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The same card is bound with type 0 and type 1. The validity image is expected to be gone
        // for 0 and visible for 1, and a detail tap must report the card in both cases.
        for (int type = 0; type <= 1; type++) {
            GiftAdapter adapter = new GiftAdapter(cards, type);
            adapter.setDoneCallback(new DoneCallback() {
                @Override
                public void done(JSONObject jsonObject) {
                    // The callback is given a JSON object whose "data" holds the card id, so the
                    // two taps record "7" twice.
                    tapped.add(jsonObject.optString("data"));
                }
            });
            list.setAdapter(adapter);
            // Without an exact measure and layout, the RecyclerView creates no child rows and
            // getChildAt(0) would be null.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            View row = list.getChildAt(0);
            assertEquals("面值：100.00", ((TextView) row.findViewById(R.id.giftCost)).getText().toString());
            assertEquals(type == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.validImg).getVisibility());
            row.findViewById(R.id.giftDetail).performClick();
        }
        assertEquals(Arrays.asList("7", "7"), tapped);
    }

    @Test
    public void bannerCropKeepsTheWidthAndTheRequestedSize() {
        // A 100x50 source cropped to 200x300. The expected matrix scale of 2.0 is the width ratio
        // 200/100, not the height ratio 300/50=6, and no post-translation is expected.
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        Bitmap result = new ShopCenterCrop(pool).transform(BitmapResource.obtain(source, pool), 200, 300).get();
        assertEquals(200, result.getWidth());
        assertEquals(300, result.getHeight());
        // The full bitmap description is passed as the failure message so a mismatch shows the
        // actual drawing ops.
        assertTrue(shadowOf(result).getDescription(), shadowOf(result).getDescription().contains("set={scale=2.0 2.0}, post=[]"));
    }
}

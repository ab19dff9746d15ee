/*
 * Numeric stepper: minus and plus buttons sit around an editable count, and the value is kept in
 * quantity, clamped to the range 1..limit. Every change goes through updateStatus, whether it
 * comes from the buttons, from setQuantity or setLimit, or from typing followed by the keyboard's
 * Done action. updateStatus clamps the value, enables or disables the buttons, notifies callback
 * and writes the value back into the text field. After a Done action the optional nextOpration
 * also runs, so the host can move on to its next step.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class BYQuantityView extends BaseLinearLayout {
    TextView btnAppCommonMinus;
    EditText tvAppCommonCount;
    TextView btnAppCommonAdd;
    /**
     * Receives every value updateStatus settles on, including a repeat of the same value.
     */
    Callback callback;
    /**
     * Runs only after the keyboard's Done action, once the typed value has been applied.
     */
    NextOpration nextOpration;

    public void setNextOpration(NextOpration nextOpration) {
        this.nextOpration = nextOpration;
    }

    public interface NextOpration {
        void next();
    }

    public BYQuantityView(Context context) {
        super(context);
    }

    public BYQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYQuantityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Upper bound for quantity; setLimit re-clamps the current value at once.
     */
    int limit = 9999;

    /**
     * The accepted count. The text field can hold typing that differs from it until Done is
     * pressed.
     */
    int quantity = 1;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        updateStatus();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public EditText getTvAppCommonCount() {
        return tvAppCommonCount;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = View.inflate(context, R.layout.app_common_quantity_view, this);
        btnAppCommonMinus = view.findViewById(R.id.btnAppCommonMinus);
        tvAppCommonCount = view.findViewById(R.id.tvAppCommonCount);
        btnAppCommonAdd = view.findViewById(R.id.btnAppCommonAdd);

        btnAppCommonMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMinusClicked();
            }
        });
        btnAppCommonAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });
        tvAppCommonCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done applies the typed text. A later button press steps from the last
                // accepted quantity and overwrites the unconfirmed text.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Runs only when the IME reports Done. Empty or non-numeric text, or digits
                    // beyond int range, keep the last quantity, which updateStatus shows again.
                    try {
                        quantity = Integer.parseInt(tvAppCommonCount.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    updateStatus();
                    // Focus is dropped so that editing of the field ends before the host's next
                    // step runs.
                    tvAppCommonCount.clearFocus();
                    if (nextOpration != null) {
                        nextOpration.next();
                    }
                }
                // Returning false leaves the action to TextView's default handling as well.
                return false;
            }
        });
        updateStatus();
    }

    /**
     * Clamps before it sets the button states. With limit 5, plus at 5 gives 6, which is clamped
     * back to 5, and plus stays disabled. With limit below 1 the second clamp wins: limit 0 leaves
     * quantity at 0 with both buttons disabled. Relies on the views assigned in init.
     */
    private void updateStatus() {
        if (quantity < 1) {
            quantity = 1;
        }
        if (quantity > limit) {
            quantity = limit;
        }
        if (quantity >= limit) {
            btnAppCommonAdd.setEnabled(false);
        } else {
            btnAppCommonAdd.setEnabled(true);
        }
        if (quantity <= 1) {
            btnAppCommonMinus.setEnabled(false);
        } else {
            btnAppCommonMinus.setEnabled(true);
        }
        // The callback runs before the text is rewritten, so a callback that reads getQuantity
        // still sees the previous text.
        if (callback != null) {
            callback.done(quantity);
        }
        tvAppCommonCount.setText(quantity + "", EditText.BufferType.EDITABLE);
    }

    public void onMinusClicked() {
        quantity--;
        updateStatus();
    }

    public void onAddClicked() {
        quantity++;
        updateStatus();
    }

    /**
     * Parses the text field rather than returning quantity, so it includes typing not yet
     * confirmed. Empty or non-numeric text makes parseInt throw NumberFormatException.
     */
    public int getQuantity() {
        return Integer.parseInt(tvAppCommonCount.getText().toString());
    }

    public String getQuantityString() {
        return tvAppCommonCount.getText().toString();
    }

    /**
     * Values outside 1..limit are clamped, e.g. setQuantity(0) shows 1.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        updateStatus();
    }

    //隐藏键盘
    public void hideKeyboard(View view) {
        // Hides the soft keyboard through the window token of the given view, and only while the
        // input method is active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static interface Callback {
        public void done(int quantity);
    }
}

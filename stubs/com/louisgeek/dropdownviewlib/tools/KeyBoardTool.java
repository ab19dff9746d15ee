/*
 * Stand-in for the KeyBoardTool helper of louisgeek's DropDownViewLib
 * (com.louisgeek.dropdownviewlib.tools), which is not served by a registry. Written from the
 * project's callers only.
 */
package com.louisgeek.dropdownviewlib.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardTool {

    /** Hides the soft keyboard shown for the window that holds view. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

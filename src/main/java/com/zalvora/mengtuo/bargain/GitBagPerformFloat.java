/*
 * Shows a full-screen popup with scrollable text, a check box and an OK button, and reports the
 * check box state to a registered Callback when OK is tapped. The check box starts as the inverse
 * of the stored "gitbagConfigShowTip" preference, whose default is true, so it starts unchecked
 * when nothing is stored. Tapping outside the content area dismisses the popup without calling the
 * callback, while taps inside the content area are absorbed. init() must run after the content
 * view exists, since it looks up every view from getContentView().
 */
package com.zalvora.mengtuo.bargain;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.utils.SPUtils;
import com.base.zalvora.widget.BaseFullScreenFloat;

public class GitBagPerformFloat extends BaseFullScreenFloat
{

    /**
     * Receives the check state when OK is tapped; it may be null, in which case OK only dismisses
     * the popup.
     */
    Callback callback;

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public static interface Callback
    {
        public void done(boolean isTip);
    }

    public GitBagPerformFloat(Context context)
    {
        super(context);
    }

    @Override
    public View onCreateContentView()
    {
        return createPopupById(R.layout.view_gitbag_perform_float);
    }


    public void init()
    {
        View mainView = getContentView();
        final TextView text = mainView.findViewById(R.id.text);
        final View contentLayout = mainView.findViewById(R.id.contentLayout);
        final CheckedTextView checkedView = mainView.findViewById(R.id.checkedView);
        checkedView.setChecked(!(boolean) SPUtils.getParam(getContext(),
                "gitbagConfigShowTip", true));
        TextView ok = mainView.findViewById(R.id.ok);
        final View rootView = mainView.findViewById(R.id.root);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes isChecked() as isTip; nothing is written back to preferences here, so
                // keeping the choice is up to the callback.
                if (callback != null)
                    callback.done(checkedView.isChecked());
                dismiss();
            }
        });
        // Lets long text scroll inside the TextView itself, with no enclosing ScrollView.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        checkedView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkedView.setChecked(!checkedView.isChecked());
            }
        });
        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Swallow clicks so they don't reach the root's dismiss handler
            }
        });
    }

}

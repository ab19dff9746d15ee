/*
 * A full-screen float built from its layout. init attaches click listeners to three views of the
 * content view, and each forwards to one Callback method. The listeners read callback at click
 * time, so it may be set after init. With no callback, every button does nothing and the float
 * stays open.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Context;
import android.view.View;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Photo source choice: item 1 takes a photo, item 2 picks from the album, cancel. Each only reports
 * to the callback, which closes the float.
 */
public class PickFloat extends BaseFullScreenFloat {

    private Callback callback;

    public PickFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pick_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Needs the content view to exist; a second call only replaces the same three listeners.
     */
    public void init() {
        View contentView = getContentView();
        contentView.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItem1();
                }
            }
        });
        contentView.findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItem2();
                }
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Each method is called on the main thread from a click, with the float still showing.
     */
    public interface Callback {
        void onItem1();

        void onItem2();

        void onCancel();
    }
}

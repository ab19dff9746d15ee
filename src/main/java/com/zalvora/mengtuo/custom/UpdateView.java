/*
 * A full-screen float that announces a new app version and shows download progress. Callers set
 * the version and the done listener, then call init, which writes the version line and routes the
 * done button to the listener. setProgress can be called again and again while the download runs;
 * each call reveals the bar and its text.
 */
package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;
import com.base.zalvora.widget.bean.Version;

/**
 * The new-version popup: shows the version, its button runs the done listener (the download), and
 * setProgress shows how far the download is.
 */
public class UpdateView extends BaseFullScreenFloat {

    private Version version;
    private View.OnClickListener doneListener;

    /**
     * delayInit goes to BaseFullScreenFloat unchanged; init relies on the content view being ready
     * by the time it is called.
     */
    public UpdateView(Context context, boolean delayInit) {
        super(context, delayInit);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_update);
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setDoneListener(View.OnClickListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * Call after delayInit() and setVersion().
     */
    public void init() {
        View contentView = getContentView();
        TextView versionView = contentView.findViewById(R.id.version);
        // setVersion must come before init, as a null version fails here.
        versionView.setText("发现新版本 " + version.getVersion());
        contentView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after init;
                // with none set the button does nothing.
                if (doneListener != null) {
                    doneListener.onClick(v);
                }
            }
        });
    }

    /**
     * progress is a percentage, 0 to 100.
     */
    public void setProgress(int progress) {
        View contentView = getContentView();
        ProgressBar bar = contentView.findViewById(R.id.progress);
        bar.setVisibility(View.VISIBLE);
        // For progress 42 the bar is set to 42 and the text below ends in 42%.
        bar.setProgress(progress);
        TextView progressText = contentView.findViewById(R.id.progressText);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("已下载 " + progress + "%");
    }
}

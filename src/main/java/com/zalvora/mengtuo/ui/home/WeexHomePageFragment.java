package com.zalvora.mengtuo.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;

/**
 * The home tab. Its content is a Weex page, and the Weex renderer is not part of this app: it is a
 * plain page.
 */
public class WeexHomePageFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_page, container, false);
        ((TextView) view.findViewById(R.id.pageTitle)).setText("首页");
        return view;
    }
}

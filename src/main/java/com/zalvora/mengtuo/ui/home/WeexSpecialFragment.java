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
 * A special (topic) page, named by the id in the "data" argument. Its content is a Weex page, and
 * the Weex renderer is not part of this app: it is a plain page.
 */
public class WeexSpecialFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_page, container, false);
        String id = getArguments() == null ? null : getArguments().getString("data");
        ((TextView) view.findViewById(R.id.pageTitle)).setText(id == null || id.isEmpty() ? "专题" : "专题 " + id);
        return view;
    }
}

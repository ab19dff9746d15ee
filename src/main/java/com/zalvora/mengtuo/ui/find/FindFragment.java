package com.zalvora.mengtuo.ui.find;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.bean.FindClassBean;

/**
 * One article class of the find page. The class's article list is not part of this app's code: a
 * plain page naming the class.
 */
public class FindFragment extends BaseFragment {

    private FindClassBean classBean;

    public void setOrderType(FindClassBean classBean, String type, Context context) {
        this.classBean = classBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_page, container, false);
        ((TextView) view.findViewById(R.id.pageTitle)).setText(classBean == null ? "" : classBean.getClass_name());
        return view;
    }
}

/*
 * Inflates one shared list layout and hands its recyclerView to the subclass before the view is
 * returned. Adapters and listeners set in initRecyclerView are therefore in place by the time the
 * fragment shows.
 */
package com.zalvora.mengtuo.bargain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.zalvora.widget.recycler.SwipRecyclerView;
import com.zalvora.mengtuo.R;

/**
 * Fragment whose page is one SwipRecyclerView; the subclass sets the list up in initRecyclerView.
 */
public abstract class BaseRecyclerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_recycler, container, false);
        // The generic findViewById result is inferred as SwipRecyclerView, so the layout's
        // recyclerView must be that type or this call fails with a cast error.
        initRecyclerView(view.findViewById(R.id.recyclerView));
        return view;
    }

    /**
     * Called on every onCreateView, so again each time the fragment's view is recreated.
     */
    public abstract void initRecyclerView(SwipRecyclerView swipRecyclerView);
}

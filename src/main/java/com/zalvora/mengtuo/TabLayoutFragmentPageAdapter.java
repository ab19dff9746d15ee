/*
 * Keeps fragments and their tab titles in two parallel lists that only addFragment fills, one
 * entry each, so index i of one list always belongs with index i of the other. getItem, getCount
 * and getPageTitle read those lists by the pager's position.
 */
package com.zalvora.mengtuo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each added with the title its tab shows.
 */
public class TabLayoutFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<T> fragments = new ArrayList<>();

    public TabLayoutFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, T fragment) {
        titles.add(title);
        fragments.add(fragment);
        // Notifying after each add lets an attached pager pick up the new count right away.
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

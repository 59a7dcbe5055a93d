/*
 * Pages the address picker's fragments in a ViewPager, titling them by position with four fixed
 * labels.
 */
package com.bravoza.app.hesiling.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 地址选择的四页，每页一个标签标题
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = {"省份", "城市", "区县", "街道"};
    private List<Fragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed for positions 0 to 3. A fifth fragment would make this index out of
        // bounds.
        return titles[position];
    }
}

/*
 * Feeds a pager from two parallel lists, the fragments and their tab titles. getCount uses only
 * the fragment list, so titles must be at least as long and in the same order.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept by reference, so changes the caller makes to them show up in the adapter
     * after notifyDataSetChanged.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        // 关键是返回值POSITION_NONE，这样就会导致每次调用notifyDataSetChanged()都会刷新整个页面
        return PagerAdapter.POSITION_NONE;
    }
}

/*
 * Backs the advert ViewPager with a list of page views that are already built. A page is added to
 * the container when the pager asks for it and removed when the pager destroys it. Each page's key
 * object is the view itself.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The carousel's pages: one view each. */
public class AdvertisementPagerAdapter extends PagerAdapter {

    final HomeAdvertisingFragment fragment;
    private List<View> items;

    public AdvertisementPagerAdapter(HomeAdvertisingFragment fragment, List<View> items) {
        this.fragment = fragment;
        // Copied so later changes to the caller's list don't change the pages without
        // notifyDataSetChanged.
        this.items = new ArrayList<View>(items);
    }

    /** Shows these pages instead of the ones before. */
    public void setItems(List<View> newItems) {
        items = new ArrayList<View>(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = items.indexOf(object);
        // A view missing from the current list reports POSITION_NONE, so after setItems the pager
        // drops it. Views still in the list report their new index.
        return position < 0 ? POSITION_NONE : position;
    }
}

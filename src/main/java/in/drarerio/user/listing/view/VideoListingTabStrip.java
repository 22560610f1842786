/*
 * Hosts a pager of video lists, one page per subcategory, under a sliding tab row. onViewCreated
 * builds the adapter on the child fragment manager, picks the starting page, and only then gives
 * the pager to the tabs. Page titles come from a copy of the host's subcategoryNames made when the
 * adapter is built. Each page fragment is made by getItem from this fragment's category ID and the
 * subcategory at that index.
 */
package in.drarerio.user.listing.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

import java.util.List;

/**
 * One VideoListingFragment per subcategory, shown in a ViewPager with a sliding tab row. The host
 * must be a ListingActivity, since its subcategoryNames, subcategories and selectedSubcat are read.
 */
public class VideoListingTabStrip extends Fragment {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    Context context;
    VideoPagerAdapter pagerAdapter;
    int selectedTab = 0;

    /**
     * pos picks the page the pager opens on, overriding the host's selectedSubcat; cid is passed
     * on to every page.
     */
    public static VideoListingTabStrip newInstance(String cid, String scid, int pos) {
        VideoListingTabStrip fragment = new VideoListingTabStrip();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("scid", scid);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // destroyed along with it.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The activity's selectedSubcat is applied first and then replaced by the "pos"
        // argument, so "pos" wins.
        pager.setCurrentItem(((ListingActivity) getActivity()).selectedSubcat);
        tabs.setDistributeEvenly(false);
        int pos = getArguments().getInt("pos");
        pager.setCurrentItem(pos);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs get the pager only after the adapter and the current page are set.
        tabs.setViewPager(pager);
    }

    /**
     * Titles are copied when the adapter is built, so later changes to subcategoryNames are not seen. The
     * count follows subcategoryNames but getItem indexes subcategories, so both must line up by position.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        List<String> titles = ((ListingActivity) getActivity()).subcategoryNames;
        /**
         * Built during construction from the titles field, since field initialisers run in order;
         * getActivity must already return the ListingActivity host.
         */
        private final String[] titleArray = titles.toArray(new String[titles.size()]);

        public VideoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the copied titles throws ArrayIndexOutOfBoundsException.
            return titleArray[position];
        }
        @Override
        public int getCount() {
            return titleArray.length;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public Fragment getItem(int position) {
            // Called only when the manager has no fragment for that page yet; e.g. position 2
            // gives a fragment with this cid, subcategories.get(2).mSCID and position "2".
            Fragment f = VideoListingFragment.newInstance(getArguments().getString("cid"), ((ListingActivity) getActivity()).subcategories.get(position).mSCID, "" + position);
            return f;
        }
    }
}

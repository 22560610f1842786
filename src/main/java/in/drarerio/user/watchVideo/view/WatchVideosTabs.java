/*
 * Hosts a ViewPager with a sliding tab strip for one video id, which newInstance stores in the
 * arguments and the adapter reads back for each page. onCreateView inflates the layout and binds
 * pager and tabs. onViewCreated then attaches an adapter through the child fragment manager, links
 * the strip to the pager, colours it and selects the first page. The Related page reads fields of
 * the host activity, so this fragment must be attached to a WatchVideoActivity.
 */
package in.drarerio.user.watchVideo.view;

import android.graphics.Color;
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

/**
 * The watch screen's three-page pager: description, related videos and tags of one video. Related
 * sits next to the first page, so the pager builds it at once and its first unwatched video is
 * ready for auto-play.
 */
public class WatchVideosTabs extends Fragment {

    public static String TAG = WatchVideosTabs.class.getSimpleName();

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    /**
     * The id travels in the arguments bundle under "video_id", the key getItem reads back, so it
     * is still there when the system recreates the fragment.
     */
    public static WatchVideosTabs newInstance(String videoId) {
        WatchVideosTabs f = new WatchVideosTabs();
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its arguments survive configuration changes, while onCreateView and
        // onViewCreated run again and build a fresh adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_watch_video_tabs, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the child fragment manager because the page fragments are nested inside this
        // fragment.
        pager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // The colorizer ignores position, so every tab's indicator gets dc_blue.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.dc_blue);
            }
        });
        pager.setCurrentItem(0);
    }

    public class TabsAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"Description", "Related", "Tags"};

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position comes from the pager and stays within 0..2, the indices of titles. This
            // order must match the cases in getItem.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs when the pager first needs a page. The arguments set by newInstance
            // must be present here, or this call fails on a null bundle.
            String videoId = getArguments().getString("video_id");
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = VideoDiscriptionFragment.newInstance(videoId);
                    break;
                case 1:
                    // Category, subcategory and list position of the video come from the host.
                    WatchVideoActivity host = (WatchVideoActivity) getActivity();
                    // The cast means hosting these tabs in any other activity throws
                    // ClassCastException when the Related page is built.
                    fragment = RelatedVideosFragment.newInstance(videoId, host.categoryId, host.subCategoryId, host.indexCount);
                    break;
                case 2:
                    fragment = VideoTagsFragment.newInstance(videoId);
                    break;
            }
            // Any position outside 0..2 would return null; getCount keeps the pager from asking
            // for one.
            return fragment;
        }
    }
}

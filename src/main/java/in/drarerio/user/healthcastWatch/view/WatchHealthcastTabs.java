/*
 * Fragment with a three-page swipeable pager under a sliding tab strip for one healthcast. The
 * pages are a description, related videos, and a third page that depends on state. Titles, the
 * third page and the starting tab are all read from the host WatchHealthCastActivity's state
 * field, so the activity replaces the whole fragment when the state changes.
 */
package in.drarerio.user.healthcastWatch.view;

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
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.VideoDiscriptionFragment;
import in.drarerio.user.watchVideo.view.VideoTagsFragment;

public class WatchHealthcastTabs extends Fragment {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    /**
     * The id is kept in arguments so that getItem can pass it to each page; arguments survive the
     * fragment being recreated.
     */
    public static WatchHealthcastTabs newInstance(String videoId) {
        WatchHealthcastTabs f = new WatchHealthcastTabs();
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so its arguments and fields are not
        // rebuilt then.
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
        // Child fragment manager, because the pages live inside this fragment.
        pager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // The same blue indicator for every position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.dc_blue);
            }
        });
        // Live and upcoming healthcasts open on the third tab
        try {
            // Needs a WatchHealthCastActivity host with a non-null state; any other host or a null
            // state throws, and the catch opens the first tab.
            if (((WatchHealthCastActivity) getActivity()).state.equals(PrefKeys.IN_PROGRESS)) {
                pager.setCurrentItem(2);
            } else if (((WatchHealthCastActivity) getActivity()).state.equals(PrefKeys.UPCOMING)) {
                pager.setCurrentItem(2);
            } else
                pager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
            pager.setCurrentItem(0);
        }

    }

    public class TabsAdapter extends FragmentPagerAdapter {

        /**
         * Default titles; getPageTitle overrides the third one by state, and getCount follows this
         * array's length of three.
         */
        private final String[] titles = {
                "Description",
                "Related",
                "Ask Doctors"
        };

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // IN_PROGRESS names the third tab Ask Now and PAST names it Tags; UPCOMING, any
                // other state or a failed read keeps Ask Doctors.
                if (((WatchHealthCastActivity) getActivity()).state.equals(PrefKeys.IN_PROGRESS)) {
                    if (position == 2) {
                        return "Ask Now";
                    }
                } else if (((WatchHealthCastActivity) getActivity()).state.equals(PrefKeys.PAST)) {

                    if (position == 2) {
                        return "Tags";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return titles[position];

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(final int position) {
            // FragmentPagerAdapter calls getItem only for pages not already in the child fragment
            // manager, so a page built here is not rebuilt when the state changes later.
            String videoId = getArguments().getString("video_id");
            Fragment fragment = null;

            switch (position) {

                case 0:
                    fragment = VideoDiscriptionFragment.newInstance(videoId);
                    break;

                case 1:
                    fragment = HealthcastRelatedVideosFragment.newInstance(videoId);
                    break;

                case 2:
                    try {
                        // PAST shows tags; any other state shows the ask-doctors page, and a
                        // failed state read falls back to tags.
                        if (((WatchHealthCastActivity) getActivity()).state.equals(PrefKeys.PAST))
                            fragment = VideoTagsFragment.newInstance(videoId);
                        else
                            fragment = HealthcastAskDoctors.newInstance();
                    } catch (Exception e) {
                        fragment = VideoTagsFragment.newInstance(videoId);
                    }
                    break;

            }
            return fragment;
        }
    }
}

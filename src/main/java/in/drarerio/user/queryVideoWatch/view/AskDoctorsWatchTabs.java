/*
 * A fragment that shows two tabs for one video, related videos and a description, in a ViewPager
 * linked to a SlidingTabLayout. newInstance stores the id under "video_id". The nested pager
 * adapter reads it from this fragment's arguments each time it builds a page, then passes it to
 * that page's own factory. Views are bound in onCreateView and wired in onViewCreated, which
 * depends on pager and tabs already being bound.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.content.Context;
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

public class AskDoctorsWatchTabs extends Fragment {

    public static final String className = AskDoctorsWatchTabs.class.getSimpleName();
    Context context;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.pager)
    ViewPager pager;


    public static AskDoctorsWatchTabs newInstance(String vedioId) {
        AskDoctorsWatchTabs watchVideoUnActionBarTabFragment = new AskDoctorsWatchTabs();
        Bundle args = new Bundle();
        args.putString("video_id", vedioId);
        watchVideoUnActionBarTabFragment.setArguments(args);
        return watchVideoUnActionBarTabFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, and onCreate does not run again for a retained
        // fragment, so context is refreshed in onAttach and cleared in onDetach.
        setRetainInstance(true);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pager_watch_video_tabs , container, false);
        ButterKnife.bind(this , v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(Color.parseColor("#E0E0E0"));

        // Every tab position gets the same indicator color.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.dc_blue);
            }
        });

        // Always opens on the first tab, "Related Queries".
        pager.setCurrentItem(0);
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match the cases in getItem: getCount comes from this array, and an index
         * with no case yields a null fragment.
         */
        private final String[] titles = {"Related Queries","Description"};

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Reads the outer fragment's arguments, since this adapter is an inner class.
            String vedioId = getArguments().getString("video_id");
            switch (position) {
                // AskDoctorsReleatedVideo stores the id under "id", which its onCreateView reads
                // back as videoId.
                case 0 : fragment = AskDoctorsReleatedVideo.newInstance(vedioId);
                    break;
                case 1 : fragment = AskVideoDiscriptionFragment.newInstance(vedioId);
                    break;
            };
            return fragment;
        }
    }
}

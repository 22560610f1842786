/*
 * Hosts a three-page pager of health feed, discover and ask tabs under a sliding tab strip. It
 * opens on the ask page unless today's question was already answered or asking is switched off. On
 * creation it wires an ApiSubscriber with this fragment as its ApiService and starts a background
 * task that copies database bucket rows into maps held by BaseActivity. Page selections send
 * view-log requests through the subscriber, and the fragment listens on the default EventBus only
 * between onResume and onPause. A successful result for request code 10 sends the pager back to
 * the first page and posts a FlagHolder.
 */
package in.drarerio.user.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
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
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.event.FlagHolder;
import in.drarerio.user.api.ApiService;
import in.drarerio.user.api.ApiSubscriber;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FeedsTabStrip extends Fragment implements ApiService
{
    /**
     * Bound from the inflated layout in setupViewPager, so it is null until onCreateView has run.
     */
    @BindView(R.id.pager)
    public ViewPager pager;

    /**
     * Replaced each time the adapter creates page 0 or page 1; onPause reads healthFeedFragment to
     * pause its player.
     */
    public HealthFeedFragment healthFeedFragment;
    public DashboardFragment dashboardFragment;

    /**
     * Set in onAttach and used as the context when building log URLs.
     */
    Context context;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    /**
     * preferences and rxLogAction are never assigned in this class. preferences must be non-null
     * before onViewCreated calls hasAskedToday, and rxLogAction before fetch runs.
     */
    SharedPreferences preferences;
    ApiSubscriber presenter;
    RxLogAction rxLogAction;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        injectDependencies();
        // The subscriber receives this fragment as its ApiService, which is how fetch below
        // becomes reachable from it.
        presenter = new ApiSubscriber(this);
        presenter.initialize();

        // The task fills BaseActivity's maps off the main thread; the string argument is not used
        // by loadPreferences' body.
        new LoadPreferencesTask().execute("");
    }

    private void injectDependencies()
    {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Any exception from registering is swallowed so resume still completes; onPause
            // unregisters.
            EventBus.getDefault().register(this);
        } catch (Exception e)
        {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.pager, container, false);

        setupViewPager(view);
        return view;
    }

    private void setupViewPager(View v)
    {
        ButterKnife.bind(this, v);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // With three pages, a limit of 2 keeps every page's fragment alive whichever tab is
        // showing.
        pager.setOffscreenPageLimit(2);
        // onViewCreated overrides this straight away and picks page 0 or page 2.
        pager.setCurrentItem(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Opens the ask page (index 2) until today's answer is recorded or asking is off. The
        // listener is attached after this, so the first selection logs nothing.
        if (hasAskedToday())
            pager.setCurrentItem(0);
        else
            pager.setCurrentItem(2);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Only pages 0 and 1 are logged; selecting the ask page sends nothing.
                if (position == 0)
                    logHealthFeedView();
                else if (position == 1)
                    logDiscoverView();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }


    // True when asking is turned off or the last submission was on the current day
    public boolean hasAskedToday()
    {
        // With "askQ" set to false, the question counts as answered and the pager starts on page
        // 0.
        if (!preferences.getBoolean("askQ", true))
        {
            return true;
        }
        // A missing value defaults to the empty string, which fails to parse, falls into the catch
        // and returns false.
        String lastSubmitted = preferences.getString(PrefKeys.SAVED_LASTSUBMIT, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then re-parsing the current time drops milliseconds, so both dates go
        // through the same pattern.
        String currentdate = sdf.format(new Date().getTime());
        try
        {
            Date lastSubmittedDate = sdf.parse(lastSubmitted);
            Date currentDate = sdf.parse(currentdate);

            // Only day, month and year are compared, so a submission at any earlier hour of the
            // same calendar day counts as today.
            SimpleDateFormat currdate = new SimpleDateFormat("dd/MM/yyyy");
            if (currdate.format(lastSubmittedDate).equals(currdate.format(currentDate)))
                return true;
            else
                return false;

        } catch (Exception e)
        {
            // Any parse failure, including a stored value in a different format, is treated as not
            // asked today.
            return false;
        }

    }


    /**
     * Supplies the three pages in a fixed order. FragmentPagerAdapter calls getItem only when the
     * child fragment manager has no fragment for that position yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final String[] pageTitles = new String[]
                {
                        "HealthTube",
                        "Discover",
                        "Ask"
                };

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
            return pageTitles[position];
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public int getCount()
        {
            // The page count comes from the title array, so adding a page needs both a title and a
            // case in getItem.
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            // A position with no matching case leaves frag null, and null is returned.
            Fragment frag = null;
            switch (position)
            {
                case 0:
                    // Page 0's fragment is also handed to BaseActivity, so the activity and
                    // onPause reach the same instance.
                    healthFeedFragment = new HealthFeedFragment();
                    ((BaseActivity)getActivity()).healthFeedFragment = healthFeedFragment;
                    frag = healthFeedFragment;
                    break;
                case 1:
                    dashboardFragment = DashboardFragment.newInstance();
                    frag = dashboardFragment;
                    break;
                case 2:
                    frag = AskDoctorsFragment.newInstance();
                    break;
            }
            return frag;
        }
    }

    /**
     * Completes ApiService by delegating each URL to rxLogAction's logAction.
     */
    @Override
    public rx.Observable<com.google.gson.JsonObject> fetch(String URL)
    {
        return rxLogAction.logAction(URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 10 is handled. "preferencesChanged" defaults to true,
        // so a missing flag still triggers the reset.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK)
        {
            if (preferences.getBoolean("preferencesChanged", true))
            {
                pager.setCurrentItem(0);
                // Subscribers on the default bus receive a FlagHolder carrying true once the pager
                // is back on page 0.
                EventBus.getDefault().post(new FlagHolder(true));
            }
        }
    }

    /**
     * doInBackground runs off the main thread; the string it returns reaches handleResult, whose
     * body is empty.
     */
    private class LoadPreferencesTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... arg0)
        {
            return loadPreferences(arg0);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleResult(result);
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            handleProgress(values);
        }

        protected String loadPreferences(String... arg0)
        {

            try
            {
                AppDataStore appDataStore = new AppDataStore(getActivity());
                Cursor bucket = appDataStore.getAllBuckets();

                // Column 0 is the key for both maps. Column 1 goes to bucketValues and column 2 to
                // subcategoryImageUrls.
                try
                {
                    // When a later row repeats a key from column 0, it overwrites the earlier
                    // values in both maps.
                    while (bucket.moveToNext())
                    {
                        ((BaseActivity) getActivity()).bucketValues.put(bucket.getString(0), bucket.getString(1));
                        ((BaseActivity) getActivity()).subcategoryImageUrls.put(bucket.getString(0), bucket.getString(2));
                    }
                } finally
                {
                    // The cursor is closed even when writing to the maps throws.
                    bucket.close();
                }

            } catch (Exception e)
            {

            }
            // Returns "Executed" whether or not loading succeeded, because every exception is
            // swallowed above.
            return "Executed";
        }

        protected void handleProgress(Void... values)
        {
        }

        protected void handleResult(String result)
        {

        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // This fails if page 0 was never created or has no player; the stack trace is printed
            // and unregistering still runs.
            healthFeedFragment.videoPlayer.player.pause();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            EventBus.getDefault().unregister(this);
        } catch (Exception e)
        {
        }
    }

    public void logHealthFeedView()
    {
        // Builds the log URL from a fixed path with no parameters and the attached context, then
        // hands it to the subscriber.
        String url = UrlUtils.buildUrl("/log/healthfeed", null, context);
        presenter.load(url);
    }

    public void logDiscoverView()
    {
        String url = UrlUtils.buildUrl("/log/discover", null, context);
        presenter.load(url);
    }

}

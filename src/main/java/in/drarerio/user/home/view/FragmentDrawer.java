/*
 * Builds the navigation drawer: resource titles, paired index by index with icon ids, become list
 * rows. Tapping a row asks BaseActivity to show the fragment at that position and then closes the
 * drawer. The host must call setupDrawer with the drawer's view id, layout and toolbar. That call
 * installs a toggle that records the open state on BaseActivity and refreshes the options menu.
 */
package in.drarerio.user.home.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.adapter.NavDrawerAdapter;
import in.drarerio.user.model.NavDrawerItem;
import in.drarerio.user.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {
    @BindView(R.id.headerMenu)
    TextView textHeaderMenu;
    private static String TAG = FragmentDrawer.class.getSimpleName();
    /**
     * Static and filled in onCreate, so buildNavItems throws NullPointerException if it runs
     * before any instance has been created.
     */
    private static String[] titles = null;
    private static int[] icons = null;

    @BindView(R.id.drawerList)
    ListView recyclerView;

    @BindView(R.id.nav_header_container)
    RelativeLayout navHeaderLayout;

    private FragmentDrawer.NavigationListener listener;
    private NavDrawerAdapter adapter;
    public DrawerLayout drawerLayout;
    private View drawerView;
    public ActionBarDrawerToggle drawerToggle;

    public FragmentDrawer() {

    }

    public interface NavigationListener {

    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Each title i is paired with icons[i]; icons must be at least as long as titles, or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public static List<NavDrawerItem> buildNavItems() {
        List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(titles[i]);
            item.imageID = icons[i];
            data.add(item);
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getActivity().getResources().getStringArray(R.array.nav_list_array);
        icons = AppConstants.NAV_ICONS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ButterKnife.bind(this, view);

        Typeface tp = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
        textHeaderMenu.setTypeface(tp, Typeface.BOLD);

        // Setting a listener makes the header clickable; the handler only prints an empty string.
        navHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.print("");
            }
        });

        adapter = new NavDrawerAdapter(getActivity(), buildNavItems());
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
               ((BaseActivity)getActivity()).showFragment(position);
                // The drawer closes 300 ms after the tap. drawerLayout and drawerView come from
                // setupDrawer, which must have run before any row is tapped.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        drawerLayout.closeDrawer(drawerView);
                    }
                }, 300);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setupDrawer(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar) {
        // The id names the drawer's container view in the activity layout; it is looked up here so
        // closeDrawer can target it.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                try {
                    // Invalidating makes the activity rebuild its options menu; failures are
                    // printed, and drawerOpen is still set afterwards.
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                ((BaseActivity) getActivity()).drawerOpen = false;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        this.drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted rather than called directly, so it runs on a later pass of the main
        // thread's message queue, after the current work finishes.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }
}

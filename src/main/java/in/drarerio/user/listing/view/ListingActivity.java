/*
 * Hosts the listing screen for one category. It reads the category and subcategory ids and the
 * selected subcategory index from the starting Intent, injects homeStore, and sets up the toolbar.
 * It then loads the category's subcategories and places a VideoListingTabStrip in R.id.content. Up
 * and back both finish the activity, and the search menu item opens SearchActivity.
 */
package in.drarerio.user.listing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.home.presenter.CategoriesPresenter;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.search.view.SearchActivity;

import java.util.ArrayList;

import javax.inject.Inject;

@SuppressLint("NewApi")
public class ListingActivity extends ActionBarActivity {


    @BindView(R.id.toolbar_title) TextView titleTextView;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @Inject CategoriesPresenter homeStore;
    public Typeface typeface;

    Intent intent;

    VideoListingTabStrip tabStrip;
    PopupWindow popupWindow;
    Context context;
    int selectedSubcat = 0;
    public ArrayList<Subcategories> subcategories = new ArrayList<>();
    ArrayList<String> subcategoryNames = new ArrayList<>();
    public String selectedCategoryId = "0";
    String categoryId = "",subcategoryId = "";
    /**
     * Order matters: views must be bound before setupToolbar uses mToolbar and titleTextView, and
     * injection must run before it reads homeStore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        ButterKnife.bind(this);
        intent = getIntent();
        categoryId = intent.getStringExtra("cid");
        subcategoryId = intent.getStringExtra("scid");
        // Defaults to 0 when the extra is absent; cid and scid stay null when their extras are
        // missing.
        selectedSubcat = intent.getIntExtra("selectedSubcat", 0);
        injectDependencies();
        setupToolbar();
    }

    private void injectDependencies() {
        AppController app = (AppController) getApplication();
        app.getAppComponent().inject(this);
    }

    private void setupToolbar() {
        context = ListingActivity.this;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        titleTextView.setTypeface(typeface);
        titleTextView.setText("Discover");
        // The subcategories and their names come from homeStore, keyed by this activity's
        // categoryId.
        subcategories = homeStore.loadSubcategoriesFor(categoryId);
        subcategoryNames = homeStore.subcategoryNames.get(categoryId);
        tabStrip = VideoListingTabStrip.newInstance(categoryId, subcategoryId,selectedSubcat);

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the risk of the change being lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, tabStrip).commitAllowingStateLoss();
    }

    /**
     * Finishes at once instead of popping any fragment back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listing, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The up button finishes and then falls through to the superclass call; search starts
     * SearchActivity and returns true to mark the item handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                startActivity(new Intent(context, SearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the popup only when one has been assigned.
        if (popupWindow != null)
            popupWindow.dismiss();
    }
}

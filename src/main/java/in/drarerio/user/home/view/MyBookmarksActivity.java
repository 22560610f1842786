/*
 * Hosts a single MyVideosFragment that lists either bookmarked or watched videos. The choice comes
 * from the "type" intent extra, which MyProfileFragment sets to PrefKeys.BOOKMARK or
 * PrefKeys.WATCHED. onCreate reads that extra once to set the title, send analytics and attach the
 * fragment. Each onResume checks the same stored type and sends a fire-and-forget log request to
 * the server. The toolbar's up button finishes the activity with a slide-down animation.
 */
package in.drarerio.user.home.view;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookmarksActivity extends ActionBarActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.toolbar_title)
	TextView titleTextView;

	ContentDatabase bookmarkManager;

	private  Context context;
	String type;
	MyVideosFragment videosFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.activity_mybookmarks);

		ButterKnife.bind(this);

		bookmarkManager = new ContentDatabase(this);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);

		Typeface proximaNowFont = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Reg.otf");
		titleTextView.setTypeface(proximaNowFont);



		// Callers must pass a "type" extra that equals BOOKMARK or WATCHED. Any other value leaves
		// videosFragment null before the fragment transaction below.
		type = getIntent().getStringExtra("type");
		if(type.equals(PrefKeys.BOOKMARK)) {
			// Only the bookmark path posts this event, so subscribers are told to reload bookmarks
			// when this screen opens.
			EventBus.getDefault().post(new BookmarksChangedEvent("Added"));

			 NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the notification posted with id 0.
			notificationManager.cancel(0);


			titleTextView.setText("Bookmarks");
			AnalyticsUtil.sendEvent("Bookmarks", "Play", "BookmarksPlay", 1L);
			AnalyticsUtil.sendScreenName("Bookmarks");
			videosFragment = MyVideosFragment.newInstance(PrefKeys.BOOKMARK);
		}
		else if(type.equals(PrefKeys.WATCHED)){
			titleTextView.setText("Watched");
			AnalyticsUtil.sendEvent("Watched", "Play", "WatchPlay", 1L);
			AnalyticsUtil.sendScreenName("Watched");
			videosFragment = MyVideosFragment.newInstance(PrefKeys.WATCHED);
		}
		// Puts the chosen list fragment into the R.id.content container, replacing anything
		// already there.
		getSupportFragmentManager().beginTransaction().replace(R.id.content,videosFragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				// Sets the slide-down exit animation used when this activity finishes.
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				finish();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs on every resume, so returning to this screen sends one more log request each
			// time. Any exception, including from a missing type, is caught and printed.
			if (type.equals(PrefKeys.BOOKMARK)) {
				logBookmarksOpen();
			} else if (type.equals(PrefKeys.WATCHED)) {
				logWatchedOpen();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void logBookmarksOpen() {
		// The path is relative, so it resolves against the base URL of RetrofitClient2's client.
		// Both callbacks are empty, so success and failure are ignored.
		LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
		String url = "/log/my_bookmarked" + "?v=47"
				+ "&device_id="
				+ AppConstants.getAndroidId(context)
				+ AppConstants.getUserIdParam(context);
		logAction.logAction(url).enqueue(new Callback<com.google.gson.JsonObject>() {
			@Override
			public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
			}

			@Override
			public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
			}
		});
	}

	/**
	 * Same as logBookmarksOpen but logs the watched screen.
	 */
	public void logWatchedOpen(){
		LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
		String url = "/log/my_watched" + "?v=47"
				+ "&device_id="
				+ AppConstants.getAndroidId(context)
				+ AppConstants.getUserIdParam(context);
		logAction.logAction(url).enqueue(new Callback<com.google.gson.JsonObject>() {
			@Override
			public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
			}

			@Override
			public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
			}
		});
	}
}

/*
 * Builds the "Me" menu at runtime, adding one row for each title and icon pair to the fragment's
 * root view. Each row's view id is set to its array index. One shared click listener switches on
 * that id to open the details, interest, bookmarks or watched screens. Analytics events go out on
 * each start and on each click.
 */
package in.drarerio.user.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.profile.view.MyDetailsActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.PrefKeys;

public class MyProfileFragment extends Fragment {
	Typeface typeface;
	Context context;
	/**
	 * Parallel arrays: index i pairs a title with its icon, and the loop walks menuTitles.length,
	 * so menuIcons needs at least as many entries.
	 */
	String[] menuTitles = {"My Details", "Refine Interests", "Bookmarks","Watched"};
	Integer[] menuIcons = {R.drawable.ic_editdetails_me, R.drawable.ic_refine_me, R.drawable.ic_bookmark_me,R.drawable.ic_watched_me};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate layout for my profile fragment
		View v = inflater.inflate(R.layout.me_fragment_pager, container, false);
		// create custom fonts
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();

		// add one row per menu entry, its id being the entry's index
		final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		RelativeLayout relativeLayout;
		// The inflated root must be a ViewGroup; rows are appended after any children it already
		// has.
		ViewGroup container = (ViewGroup) view;
		for (int i = 0; i < menuTitles.length; i++) {
			// Inflated without a parent, so the row's own layout_ attributes are dropped and the
			// container's default layout params apply when it is added.
			relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.my_profile_list, null);
			relativeLayout.setPadding(0,35,0,35);
			// Ids 0 to 3 are the keys onClick switches on. Example: "Bookmarks" is at index 2, so
			// tapping it reaches case 2.
			relativeLayout.setId(i);
			TextView txt = ButterKnife.findById(relativeLayout, R.id.txt);
			ImageView img = ButterKnife.findById(relativeLayout, R.id.img);
			txt.setText(menuTitles[i]);
			txt.setTypeface(typeface);
			img.setImageResource(menuIcons[i]);
			relativeLayout.setOnClickListener(itemClickListener);

			container.addView(relativeLayout);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible again, so these events repeat on
		// every return.
		AnalyticsUtil.sendEvent("Home", "Open", "Me", 1L);
		AnalyticsUtil.sendScreenName("Me");

	}


	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			Intent intent;
			switch (view.getId()) {
				case 0:
					// My details of user
					intent = new Intent(getActivity(), MyDetailsActivity.class);
					AnalyticsUtil.sendEvent("ME", "Open", "Mydetails", 1L);
					AnalyticsUtil.sendEvent("MyProfile", "Click", "MyDetails", 1L);

					startActivity(intent);
					break;
				case 1:
					// edit interests
					intent = new Intent(getActivity(), EditInterestsActivity.class);
					AnalyticsUtil.sendEvent("ME", "Open", "Refine", 1L);
					AnalyticsUtil.sendEvent("MyProfile", "Click", "Refine Interest", 1L);
					// PrefKeys.ME is passed as "from", and the result is requested with code 10.
					intent.putExtra("from", PrefKeys.ME);
					startActivityForResult(intent, 10);
					break;
				case 2:
					// bookmarks
					intent = new Intent(getActivity(), MyBookmarksActivity.class);
					AnalyticsUtil.sendEvent("ME", "Open", "Bookmarks", 1L);
					AnalyticsUtil.sendEvent("MyProfile", "Click", "Bookmarks", 1L);
					// MyBookmarksActivity reads this "type" extra to choose the list and title;
					// the watched case passes PrefKeys.WATCHED the same way.
					intent.putExtra("type",PrefKeys.BOOKMARK);
					startActivity(intent);
					break;
				case 3:
					// watched
					intent = new Intent(getActivity(), MyBookmarksActivity.class);
					AnalyticsUtil.sendEvent("ME", "Open", "Watched", 1L);
					AnalyticsUtil.sendEvent("MyProfile", "Click", "Watched", 1L);
					intent.putExtra("type",PrefKeys.WATCHED);
					startActivity(intent);
					break;

				// Views whose id is outside 0 to 3 are ignored.
				default:
					break;
			}
		}
	};
}

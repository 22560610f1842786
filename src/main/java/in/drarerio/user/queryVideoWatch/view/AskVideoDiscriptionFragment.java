/*
 * Shows a video's description in a fragment, using the host activity's description field as a
 * cache that is shared between fragment instances. newInstance puts the video id into the
 * arguments, and onCreate keeps the activity as context. onCreateView then either renders the
 * cached text or starts a GetAbout request. That request's callback writes the reply back into the
 * activity before displaying it. The progress bar is shown while the request runs and hidden on
 * success or failure.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.retrofit.GetAbout;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.model.DescResponse;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a video's description. The text comes from the host activity's description field, or is
 * fetched from GetAbout when that cache is empty or a fetch is still owed.
 */
public class AskVideoDiscriptionFragment extends Fragment {

  /**
   * Cleared only after a fetched description has been applied.
   */
  boolean pendingFetch = false;
  @BindView(R.id.progressBarDiscription)
  ProgressBar pDialog;
  @BindView(R.id.videoDiscriptionText)
  TextView videoDiscription;
  /**
   * Set in onCreate and used in onCreateView to look up the user id sent with the request.
   */
  Context context;

  public AskVideoDiscriptionFragment() {

  }

  /**
   * pendingFetch is set only here. A fragment rebuilt through the empty constructor starts with
   * false, so it fetches only if the activity's description is empty.
   */
  public static AskVideoDiscriptionFragment newInstance(String vID) {
    AskVideoDiscriptionFragment fragmentDemo = new AskVideoDiscriptionFragment();
    Bundle args = new Bundle();
    args.putString("videoID", vID);
    fragmentDemo.pendingFetch = true;
    fragmentDemo.setArguments(args);
    return fragmentDemo;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // Expects the arguments bundle that newInstance fills; getArguments returning null would throw
    // here.
    String videoID = getArguments().getString("videoID");
    // Loaded on each view creation and captured by the callback, so fetched text gets the same
    // font as cached text.
    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
    View view = inflater.inflate(R.layout.fragment_askdoctors_discription, container, false);
    ButterKnife.bind(this, view);
    // This adds 0.7 pixels of extra spacing to each line and keeps the multiplier at 1.
    videoDiscription.setLineSpacing(0.7f,1);
    AnalyticsUtil.sendEvent("WatchResponse", "Click", "Desctiption", 1L);
    AnalyticsUtil.sendEvent("WatchResponseAB", "Click", "Desctiption", 1L);
    // Both the cast and equals need the host to be an AskDoctorsWatchVideoActivity whose
    // description is non-null. With description "" a request is made; with description "abc" but
    // pendingFetch true, as in a fresh newInstance fragment, a request is made too.
    if (((AskDoctorsWatchVideoActivity) getActivity()).description.equals("") || pendingFetch) {
      showProgress();
      // The first argument fills the v query parameter; the others are the user id, device id and
      // this fragment's video id.
      Call<DescResponse> getAboutCall = RetrofitClient.getClient().create(GetAbout.class).getAbout("47", AppConstants.getUserId(context), AppConstants.getAndroidId(getActivity()), videoID);

      // enqueue returns at once, so the view is returned with the progress bar showing and the
      // text is filled in when the callback runs on Android's main thread.
      getAboutCall.enqueue(new Callback<DescResponse>() {
        @Override
        public void onResponse(Call<DescResponse> call, Response<DescResponse> response) {
          hideProgress();
          // A null body, as for an error status, or a detached fragment makes the block below
          // throw. The catch swallows this, so the text stays empty and pendingFetch stays true.
          DescResponse res = response.body();
          try {
            ((AskDoctorsWatchVideoActivity) getActivity()).description = res.desc;
            videoDiscription.setTypeface(typeface);
            // toString drops the spans built by fromHtml, so markup is removed and only plain text
            // is shown; for example "<b>Hi</b> there" appears as "Hi there".
            videoDiscription.setText(Html.fromHtml(((AskDoctorsWatchVideoActivity) getActivity()).description).toString());
            pendingFetch = false;
          } catch (Exception ignored) {
          }
        }

        @Override
        public void onFailure(Call<DescResponse> call, Throwable t) {
          // Failure only hides the progress bar: there is no retry, and pendingFetch stays as it
          // was.
          hideProgress();
        }
      });
    } else {
      // Cached path: no request is made and no progress is shown.
      videoDiscription.setTypeface(typeface);
      videoDiscription.setText(Html.fromHtml(((AskDoctorsWatchVideoActivity) getActivity()).description).toString());
    }
    return view;
  }

  /**
   * pDialog is null until ButterKnife.bind has run in onCreateView, hence the check in both
   * helpers.
   */
  private void hideProgress() {
    if (pDialog != null) {
      pDialog.setVisibility(View.GONE);
    }
  }

  private void showProgress() {
    if (pDialog != null) {
      pDialog.setVisibility(View.VISIBLE);
    }
  }
}

package in.drarerio.user.Widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.event.IntPair;
import in.drarerio.user.retrofit.IsSatisfactoryService;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.model.SimpleResponse;
import in.drarerio.user.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks whether a doctor's answer satisfied the user, with Yes (1) and No (0). A response of 2
 * means not yet rated and shows the question; any other value shows a thank-you instead.
 * queryId and videoId must be numeric and set before a tap.
 */
public class IsSatisfactoryLayout extends LinearLayout implements View.OnClickListener {
    private static final int RESPONSE_NO = 0;
    private static final int RESPONSE_YES = 1;
    private static final int RESPONSE_PENDING = 2;

    /**
     * Sent as the displayMode of the posted IntPair: 1 (the default) for a pane on the screen,
     * 2 for the pane in the satisfaction dialog.
     */
    public int displayMode = 1;
    public String queryId;
    public String videoId;
    /**
     * When true, a tap posts IntPair(response, displayMode) on the default EventBus.
     */
    public boolean sendUpdateEvent = false;
    Context context;
    TextView labelView;
    TextView yesView;
    TextView noView;

    public IsSatisfactoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = addText("Did this answer your query?", 1);
        yesView = addText("Yes", 0);
        noView = addText("No", 0);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTypeface(Typeface typeface) {
        labelView.setTypeface(typeface);
        yesView.setTypeface(typeface);
        noView.setTypeface(typeface);
    }

    /**
     * Shows the state for a stored response. In the dialog (displayMode 2) the question label is
     * hidden, since the dialog asks it.
     */
    public void setResponse(int response) {
        boolean pending = response == RESPONSE_PENDING;
        yesView.setVisibility(pending ? VISIBLE : GONE);
        noView.setVisibility(pending ? VISIBLE : GONE);
        labelView.setText(pending ? "Did this answer your query?" : "Thank you for your feedback.");
        labelView.setVisibility(pending && displayMode == 2 ? GONE : VISIBLE);
    }

    /**
     * A tap shows the new state at once, stores it, sends it to the server (the reply is not read)
     * and then posts the event.
     */
    @Override
    public void onClick(View v) {
        int response = v == yesView ? RESPONSE_YES : RESPONSE_NO;
        setResponse(response);
        new AppDataStore(context).updateResponseSatisfied(Integer.parseInt(queryId), Integer.parseInt(videoId), response);
        RetrofitClient.getClient().create(IsSatisfactoryService.class).isSatisfactory("47",
                AppConstants.getUserId(context), AppConstants.getAndroidId(context), queryId, videoId,
                "" + response, null).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {

            }
        });
        if (sendUpdateEvent) {
            EventBus.getDefault().post(new IntPair(response, displayMode));
        }
    }
}

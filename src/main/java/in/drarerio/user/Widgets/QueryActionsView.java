package in.drarerio.user.Widgets;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import in.drarerio.user.adapter.ResponseVideoAdapter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.model.Question;
import in.drarerio.user.model.VideoObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds the state view of one row in the queries list: the server's status text for the question
 * and, once doctors have answered, a grid of the answer videos (ResponseVideoAdapter, labelled with
 * the doctor's name). question must be set before buildView.
 */
public class QueryActionsView {
    Context context;
    public Question question;

    public QueryActionsView(Context context) {
        this.context = context;
    }

    /**
     * The answers are the question's stored responses, in the server's order, whose videos are
     * cached; a tap on one opens it in AskDoctorsWatchVideoActivity.
     */
    public View buildView() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView stateView = new TextView(context);
        stateView.setText(question.mStatus);
        view.addView(stateView);

        LinkedHashMap<String, VideoObject> answers = new LinkedHashMap<>();
        HashMap<String, String> doctors = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        ContentDatabase videos = new ContentDatabase(context);
        Cursor responses = new AppDataStore(context).getResponses(question.mSID);
        try {
            while (responses.moveToNext()) {
                Cursor video = videos.getVideoObject(responses.getString(0));
                if (video.moveToNext()) {
                    VideoObject answer = new Gson().fromJson(video.getString(0), VideoObject.class);
                    answers.put(answer.getID(), answer);
                    doctors.put(answer.getID(), answer.getDoctorName());
                    ids.add(answer.getID());
                }
                video.close();
            }
        } finally {
            responses.close();
        }
        if (answers.size() > 0) {
            NonScrollableGridView grid = new NonScrollableGridView(context);
            grid.setNumColumns(2);
            grid.setAdapter(new ResponseVideoAdapter(context, answers, "" + question.mSID, doctors, false, ids, ""));
            view.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}

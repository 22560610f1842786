package in.drarerio.user.Widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import in.drarerio.user.model.Question;

/**
 * Builds the state view of one row in the queries list. question must be set before buildView.
 */
public class QueryActionsView {
    Context context;
    public Question question;

    public QueryActionsView(Context context) {
        this.context = context;
    }

    /**
     * Returns a new TextView showing the server's status text for the question, for example that it
     * was answered.
     */
    public View buildView() {
        TextView stateView = new TextView(context);
        stateView.setText(question.mStatus);
        return stateView;
    }
}

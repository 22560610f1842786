/*
 * Lists the user's questions. Each row shows the question text, how long ago it was created, a
 * state view built by QueryActionsView, and a button that opens a mail app about that question.
 * Rows reuse a holder kept in the view tag. The list can be emptied in place with clear or swapped
 * for another with setQuestions, and neither one notifies the view.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.QueryActionsView;
import in.drarerio.user.model.Question;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QueriesAdapter extends BaseAdapter {

    ArrayList<Question> questions;
    public Question selectedQuestion;
    Activity activity;
    Typeface typeface;
    private LayoutInflater inflater;
    AppDataStore queryStore;
    ContentDatabase database;

    public QueriesAdapter(Activity activity, ArrayList<Question> questions) {
        this.activity = activity;
        this.questions = questions;
        // At this point the inflater field is always null, so only a non-null activity decides
        // whether the inflater and font are set. With no activity, the typeface stays null.
        if (inflater == null && this.activity != null) {
            inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        queryStore = new AppDataStore(this.activity);
        database = new ContentDatabase(this.activity);
    }

    @Override
    public int getCount() {
        // Falls back to zero when reading the size throws, as with a null list.
        int i = 0;

        try {
            i = this.questions.size();
        } catch (Exception e) {
        }

        return i;
    }

    @Override
    public Object getItem(int position) {
        return this.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueriesAdapter.QueryViewHolder holder = null;
        if (convertView == null) {
            // The inflater is fetched again from the activity for every new row.
            inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_queries_row, null);
            holder = new QueriesAdapter.QueryViewHolder(convertView, this.activity);
            convertView.setTag(holder);
        } else
            holder = (QueriesAdapter.QueryViewHolder) convertView.getTag();

        if (holder != null) {
            // The selected question ends up as the question of the row bound last, not one the
            // user picked.
            this.selectedQuestion = this.questions.get(position);
            applyTypeface(holder);
            // A new actions view replaces the one made in the holder on every bind. The state
            // layout was cleared just before, so only the new view is shown.
            holder.actionsView = new QueryActionsView(this.activity);
            holder.questionText.setText(this.selectedQuestion.mQuestion);
            // The position is stored in the tag, so the click looks up the question in the current
            // list at click time.
            holder.gmailButton.setTag(Integer.valueOf(position));
            holder.stateLayout.removeAllViews();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The creation time must match "yyyy-MM-dd HH:mm:ss". It is shown to the minute
                // relative to now, such as "5 minutes ago". A value that does not parse, such as
                // an empty string, is shown as it is.
                String dateAgo = (String) DateUtils.getRelativeTimeSpanString(format.parse(this.selectedQuestion.mCreated).getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                holder.createdDate.setText(dateAgo);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.createdDate.setText(this.selectedQuestion.mCreated);
            }

            holder.actionsView.question = this.selectedQuestion;
            holder.stateLayout.addView(holder.actionsView.buildView());

            // Opens a mail client to ask for help about this query
            holder.gmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String recipientList = "care@support.example";
                    // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipientList));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Can you help me?");
                    intent.putExtra(Intent.EXTRA_TEXT, "This message is about my query - \"" + questions.get((int) view.getTag()).mQuestion + "\"" + "\n");
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public void clear() {
        // Empties the list object itself, which the caller may also hold.
        this.questions.clear();
    }

    public void setQuestions(ArrayList<Question> questions) {
        // Swaps in the caller's list by reference.
        this.questions = questions;
    }

    private void applyTypeface(QueryViewHolder holder) {
        holder.createdDate.setTypeface(typeface);
        holder.questionText.setTypeface(typeface);
        holder.label.setTypeface(typeface);
        holder.gmailButton.setTypeface(typeface);

    }

    public static class QueryViewHolder {
        TextView createdDate;
        TextView questionText;
        TextView label;
        LinearLayout responsesLayout;
        TextView gmailButton;
        RelativeLayout stateLayout;
        QueryActionsView actionsView;

        public QueryViewHolder(View root, Context context) {
            questionText = (TextView) root.findViewById(R.id.questionText);
            createdDate = (TextView) root.findViewById(R.id.queryCreatedDate);
            label = (TextView) root.findViewById(R.id.QLable);
            responsesLayout = (LinearLayout) root.findViewById(R.id.responsesLayout);
            stateLayout = (RelativeLayout) root.findViewById(R.id.questionStateLayout);
            actionsView = new QueryActionsView(context);
            gmailButton = (TextView) root.findViewById(R.id.gmailClientQuery);
        }
    }

}

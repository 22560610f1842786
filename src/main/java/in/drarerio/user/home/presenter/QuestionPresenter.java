/*
 * Syncs a question list from server JSON into AppDataStore, caches each response video in
 * ContentDatabase, and returns the questions in the server's order. setView must run first,
 * because it stores the view and opens both stores. parseQuestions rebuilds every row when the
 * cached row count differs from the server's. Otherwise it compares each question by position with
 * its cached row and rewrites only those whose response list or status changed. The Observer
 * callbacks send results to storeData, completion to clearData, and error messages to removeData.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.Question;
import in.drarerio.user.model.VideoObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

public class QuestionPresenter extends BasePresenter<com.google.gson.JsonObject> implements Observer<com.google.gson.JsonObject> {
    public Context context;
    /**
     * Holds the list position of the row whose id matched readCachedQuestions' index argument. It
     * is left unchanged when that argument is 0.
     */
    public int selectedIndex = 0;
    DataStore view;
    AppDataStore database;
    ContentDatabase cache;

    public QuestionPresenter(Context context) {
        this.context = context;
    }

    public void setView(DataStore view) {
        this.view = view;
        database = new AppDataStore(context);
        cache = new ContentDatabase(context);
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onNext(com.google.gson.JsonObject jsonObject) {
        deliverResult(jsonObject);
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    public void deliverResult(com.google.gson.JsonObject response) {
        view.storeData(response);
    }

    public void loadQuestions(String metadata) {
        unsubscribe();
        // unsubscribe() from BasePresenter runs first, then this presenter subscribes to the
        // view's observable for metadata.
        Observable<com.google.gson.JsonObject> loadFeedSubscription = view.loadData(metadata);
        subscribe(loadFeedSubscription, this);
    }

    public ArrayList<Question> parseQuestions(JSONObject response) {
        ArrayList<Question> questions = new ArrayList<>();
        try {
            JSONArray order = response.getJSONArray("order");
            Cursor countCursor = database.getAllQuestions();
            int cachedCount = countCursor.getCount();
            countCursor.close();
            // For example, three ids in order against two cached rows clears the table and
            // reinserts all three through parseQuestionList.
            if (order.length() != cachedCount) {
                database.clearQuestions();
                questions = parseQuestionList(order, response);
            } else if (order.length() == cachedCount) {
                // The i-th server question is compared with the i-th cached row, so this branch
                // relies on getAllQuestions returning rows in the server's order.
                ArrayList<Question> cached = readCachedQuestions(0);
                for (int i = 0; i < order.length(); i++) {
                    JSONObject question = response.getJSONObject((String) order.get(i));
                    int questionId = question.getInt("id");
                    String questionQuery = question.getString("query");
                    String questionCreated = question.getString("created");
                    String questionModified = question.getString("modified");
                    String questionStatus = question.getString("status");
                    String questionStatusCode = question.getString("status_code");
                    JSONObject responses = question.getJSONObject("responses");
                    JSONArray responseIds = responses.getJSONArray("order");
                    String responseIdList = buildResponseIds(responseIds, responses);
                    Question quest = new Question(questionId, questionQuery, questionCreated, questionModified,
                            questionStatus, questionStatusCode);
                    quest.mResponseIds = responseIdList;

                    // A cached list shorter than order throws from cached.get(i). The error is
                    // printed, and the question is still returned without being written.
                    try {
                        if (!isSameQuestion(cached.get(i), quest)) {
                            database.updateQuestionStatus(questionId, questionStatus, questionStatusCode);
                            responseIdList = buildResponseIds(responseIds, responses);
                            database.updateResponseIds(questionId, responseIdList);
                            saveResponses(questionId, responses, responseIds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questions.add(i, quest);
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a missing order key, ends parsing silently and returns
            // the questions collected so far.
            System.out.print("");
        }

        return questions;

    }

    /**
     * Each question is inserted first, then its response ids are stored and its responses saved. A
     * failing question is printed and skipped, and the rest continue. A failure after
     * insertQuestion leaves that row inserted but missing from the returned list.
     */
    private ArrayList<Question> parseQuestionList(JSONArray order, JSONObject response) {
        ArrayList<Question> parsedQuestions = new ArrayList<>();
        for (int i = 0; i < order.length(); i++) {
            try {
                JSONObject question = response.getJSONObject((String) order.get(i));
                int questionId = question.getInt("id");
                String questionQuery = question.getString("query");
                String questionCreated = question.getString("created");
                String questionModified = question.getString("modified");
                String questionStatus = question.getString("status");
                String questionStatusCode = question.getString("status_code");
                database.insertQuestion(questionId, questionQuery, 0, questionCreated, questionModified,
                        questionStatus, questionStatusCode);

                JSONObject responses = question.getJSONObject("responses");
                JSONArray responseIds = responses.getJSONArray("order");
                String responseIdList = buildResponseIds(responseIds, responses);
                Question quest = new Question(questionId, questionQuery, questionCreated, questionModified,
                        questionStatus, questionStatusCode);
                quest.mResponseIds = buildResponseIds(responseIds, responses);
                parsedQuestions.add(quest);
                database.updateResponseIds(questionId, responseIdList);
                saveResponses(questionId, responses, responseIds);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsedQuestions;
    }

    private void saveResponses(int questionId, JSONObject responses, JSONArray responseIds) {
        // Existing responses for the question are deleted first, so the loop below rebuilds them
        // from the server's list.
        database.deleteResponses(questionId);
        for (int j = 0; j < responseIds.length(); j++) {
            try {
                String responseId = (String) responseIds.get(j);
                JSONObject response = responses.getJSONObject(responseId);
                VideoObject item = VideoParser.parseVideo(response);
                if (item != null) {
                    item.mIsRead = 1;
                    item.mNew = 0;
                    String videoObject = new Gson().toJson(item);
                    cache.saveVideoObject(responseId, videoObject);
                    // Boolean.parseBoolean returns true only for the text "true", ignoring case.
                    boolean isWatched = Boolean.parseBoolean(response.getString("is_watched"));
                    String isSatisfactory = response.getString("is_satisfactory");
                    String responded = response.getString("responded");
                    // The second argument counts down from the list length, so with three
                    // responses the first in order gets 3 and the last gets 1. The response id
                    // must be an integer string. Any failure from the is_watched read onward is
                    // caught after the video is already cached.
                    database.insertResponse(questionId, responseIds.length() - j, Integer.parseInt(responseId), isWatched,
                            isSatisfactory, responded);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds "id:status_code" pairs joined by commas, with double quotes stripped. For example,
     * ids 7 and 9 with status codes s1 and s2 give "7:s1,9:s2". A response that fails to read is
     * left out. This string is what isSameQuestion compares with the stored column.
     */
    private String buildResponseIds(JSONArray order, JSONObject responses) {
        String ids = "";
        for (int i = 0; i < order.length(); i++) {
            try {
                JSONObject response = responses.getJSONObject((String) order.get(i));
                String responseStatus = response.getString("status_code");
                ids += ("" + order.get(i)).replace("\"", "") + ":" + responseStatus.replace("\"", "") + ",";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Returns true only when both the response id strings and the statuses match. A null field
     * throws inside the try and yields false, which makes parseQuestions update that question.
     */
    private boolean isSameQuestion(Question question, Question question1) {
        boolean sameQuestion = false;

        try {
            if (question.mResponseIds.equals(question1.mResponseIds)) {
                if (question.mStatus.equals(question1.mStatus)) {
                    sameQuestion = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sameQuestion;
    }

    /**
     * Reads every question row, mapping columns 0 to 5 onto id, text, created, status, status code
     * and response ids.
     */
    public ArrayList<Question> readCachedQuestions(int index) {
        ArrayList<Question> questions = new ArrayList<>();
        Cursor data = database.getAllQuestions();
        // questions is still empty here, so this only tests whether any row exists. Both branches
        // close the cursor.
        if (data.getCount() > questions.size()) {
            try {
                while (data.moveToNext()) {
                    Question question = new Question();
                    question.mSID = data.getInt(0);
                    if (question.mSID == index) {
                        if (index != 0) {
                            // selectedIndex is set before the duplicate check below. If this row
                            // is then skipped, it points at the next row added, or past the end.
                            selectedIndex = questions.size();
                        }
                    }
                    question.mQuestion = data.getString(1);
                    question.mCreated = data.getString(2);
                    question.mStatus = data.getString(3);
                    question.mResponseIds = data.getString(5);
                    question.mStatusCode = data.getString(4);
                    if (!questions.contains(question)) {
                        questions.add(question);
                    }
                }
            } finally {
                data.close();
            }
        } else {
            data.close();
        }
        return questions;
    }


}

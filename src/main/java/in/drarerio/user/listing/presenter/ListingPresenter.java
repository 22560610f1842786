/*
 * Splits the work between a status store that tracks the highest video id per category and
 * subcategory on the server and on the device, and a content database that holds the selected
 * filter, saved id lists and video JSON. loadVideos picks the source. A server request is
 * subscribed with this presenter as observer: each page goes to view.handleResponse, completion to
 * view.clearData, and failure to view.removeData. parseResponse fills the shared cache, saves
 * videos and the list row, and raises the local highest id. attachView must run before any load,
 * since every path calls the view.
 */
package in.drarerio.user.listing.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.listing.model.ListingCache;
import in.drarerio.user.listing.view.VideoListingView;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.utils.PrefKeys;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Loads the videos of a category and subcategory. It reads the local database when it is current,
 * otherwise the server, and keeps per-filter results in cache.
 */
public class ListingPresenter extends BasePresenter implements Observer {
    AppDataStore statusDb;
    ContentDatabase cacheDb;
    VideoListingView view;
    public Context context;

    //To convert JSON responses to Objects and back
    Gson gson = new Gson();

    /**
     * Public and shared with the view. Filter id lists from the database replace the cache's maps
     * wholesale, while server pages merge into them.
     */
    public ListingCache cache = new ListingCache();

    public ListingPresenter(Context context) {
        this.context = context;
        cacheDb = new ContentDatabase(this.context);
        statusDb = new AppDataStore(this.context);
    }

    public void attachView(VideoListingView view) {
        this.view = view;
    }


    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        onResponse((JsonObject) o);
    }

    public void onResponse(JsonObject response) {
        view.handleResponse(response);
    }

    public void loadVideos(String categoryId, String subCategoryId, boolean refresh) {
        int highestVidServ = statusDb.getHighestVidServer(categoryId, subCategoryId);
        int highestVidLoc = statusDb.getHighestVidLocal(categoryId, subCategoryId);
        String filterId = cacheDb.getSelectedFilter(categoryId);
        // Either highest id being 0 forces a server fetch. With server 120 and local 120 and no
        // refresh, the list comes from the database; with server 130 and local 120, it is fetched.
        if (highestVidServ == 0 || highestVidLoc == 0) {
            // Fetch From Server
            fetchFromServer(filterId);
        } else if (highestVidLoc == highestVidServ && !refresh) {
            // Fetch From Cache
            loadFromDb(categoryId, subCategoryId, filterId);
            // The database path is synchronous, so clearData is called here directly; on the
            // server path onCompleted calls it instead.
            view.clearData();
        } else {
            // Refresh requested or server has newer videos
            fetchFromServer(filterId);

        }
    }

    private void loadFromDb(String categoryId, String subCategoryId, String filterId) {
        Cursor cursor = cacheDb.getVideoList(categoryId, subCategoryId);
        try {
        if (cursor.moveToNext()) {
            // Column 1 holds the JSON written by parseResponse, with fidVidMap (filter id to
            // id-list text) and moreResults (filter id to flag).
            String json = cursor.getString(1);
            // Each part is turned back into text and parsed again as its own HashMap, because the
            // first untyped parse leaves it as a nested map.
            HashMap stored = gson.fromJson(json, HashMap.class);
            json = gson.toJson(stored.get("fidVidMap"));
            String morejson = gson.toJson(stored.get("moreResults"));
            cache.videoIdsByFilter = gson.fromJson(json, HashMap.class);
            cache.moreResults = gson.fromJson(morejson, HashMap.class);
            fillVideosByFilter();
            String filtersAvailable = cursor.getString(2);
            // Column 2 is "1" when the saved list had filters. Then the selected filter's videos
            // are shown along with the filter control; otherwise filter "0" is used. If the chosen
            // filter has no entry, nothing is shown.
            if (filtersAvailable.equals("1")) {
                if (cache.videosByFilter.get(filterId) != null) {
                    view.showVideos(cache.videosByFilter.get(filterId));
                    view.showFilter();
                }
            } else {
                if (cache.videosByFilter.get("0") != null) {
                    view.showVideos(cache.videosByFilter.get("0"));
                }
            }
        }
        } finally {
            cursor.close();
        }
    }


    private void fillVideosByFilter() {
        // Rebuilds the video map of each filter that has a saved id list, replacing any map
        // already in the cache for that filter.
        for (Map.Entry<String, String> entry : cache.videoIdsByFilter.entrySet()) {
            String currKey = entry.getKey();
            cache.videosByFilter.put(currKey, toVideoMap(cache.videoIdsByFilter.get(currKey)));
        }
    }

    private LinkedHashMap<String, VideoObject> toVideoMap(String json) {
        LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();
        // Removes brackets and quotes and splits on commas with optional spaces, so ["12", "15"]
        // gives 12 and 15.
        String[] idsList = json.replace("[", "").replace("]", "").replace("\"", "").split("\\s*,\\s*");

        List<String> videoIds = Arrays.asList(idsList);

        for (int i = 0; i < videoIds.size(); i++) {
            String id = videoIds.get(i).replace("[", "").replace("]", "").replace("\"", "");
            Cursor cr = cacheDb.getVideoObject(id);

            try {
                if (cr.moveToNext()) {
                    String videoJson = cr.getString(0);
                    VideoObject video = gson.fromJson(videoJson, VideoObject.class);
                    // Videos read from the database are never marked new; ids with no saved row
                    // are skipped.
                    video.mNew = 0;
                    videos.put(video.getID(), video);
                }
            } finally {
                cr.close();
            }
        }
        return videos;
    }


    private void fetchFromServer(String filterId) {
        unsubscribe();
        view.showProgress();
        int loadedVideos = 0;
        try {
            // If no videos are cached for the filter, get returns null and size throws. The
            // exception is swallowed, so the count stays 0.
            loadedVideos = cache.videosByFilter.get(filterId).size();
        } catch (Exception e) {

        }

        // The count of cached videos is passed to the view's request builder, and this presenter
        // receives the reply as its observer.
        subscribe(view.createVideoRequest(loadedVideos, filterId), this);
    }

    /**
     * Stores the per-filter id lists and videos from a server page and saves the list when
     * loadedCount (the number of videos already loaded) is 0. Returns the selected filter's
     * videos.
     */
    public LinkedHashMap<String, VideoObject> parseResponse(JSONObject result, boolean refresh, String categoryId, String subCategoryId, int loadedCount) {
        try {

            boolean filters_available = result.getBoolean("filters_available");
            view.setFooterEnabled(filters_available);

            // filters maps each filter id to an object that has a results id array and a
            // more_results flag; without filters only key "0" is read.
            JSONObject res = result.getJSONObject("filters");

            if (filters_available) {
                parseFilters(res);
                // Must run after parseFilters, because it walks the videoIdsByFilter that
                // parseFilters fills.
                parseAllFilters(result, categoryId, subCategoryId);

                String filterId = cacheDb.getSelectedFilter(categoryId);
                LinkedHashMap<String, VideoObject> videos = cache.videosByFilter.get(filterId);
                view.showVideos(videos);
                view.showFilter();
            } else {
                JSONObject rdata = res.getJSONObject("0");
                JSONArray resObj = rdata.getJSONArray(PrefKeys.RESULTS);
                cache.videoIdsByFilter.put("0", resObj.toString());
                cache.moreResults.put("0", rdata.getBoolean("more_results"));
                cache.addVideos(parseVideos(result, categoryId, subCategoryId, cache.videoIdsByFilter.get("0")), "0");
                view.showVideos(cache.videosByFilter.get("0"));
            }


            // The JSON is built by hand in the same shape that loadFromDb reads back.
            String listJson =
                    "{\"fidVidMap\":" + gson.toJson(cache.videoIdsByFilter) +
                            ", \"moreResults\":" + gson.toJson(cache.moreResults) + "}";

            // Written to the database only when no videos were loaded before this response.
            if (loadedCount == 0)
                cacheDb.insertVideoList(categoryId, subCategoryId, "0", listJson, filters_available);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read again after the try block, so a value is still returned when parsing failed
        // partway. The result is null if the selected filter has no entry.
        String filterId = cacheDb.getSelectedFilter(categoryId);
        return cache.videosByFilter.get(filterId);
    }

    private void parseAllFilters(JSONObject result, String categoryId, String subCategoryId) {
        // Video objects are looked up by id at the top level of the whole result, not inside each
        // filter.
        for (Map.Entry<String, String> entry : cache.videoIdsByFilter.entrySet()) {
            String filterId = entry.getKey();
            cache.addVideos(parseVideos(result, categoryId, subCategoryId, cache.videoIdsByFilter.get(filterId)), filterId);
        }
    }

    public String getSelectedFilterId(String categoryId) {

        return cacheDb.getSelectedFilter(categoryId);
    }

    private void parseFilters(JSONObject resObj) {
        Iterator<String> iter = resObj.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            // Each filter is parsed on its own, so a malformed one is skipped without losing the
            // others. put replaces that filter's id-list text with this page's ids.
            try {
                JSONObject rdata = resObj.getJSONObject(key);
                cache.videoIdsByFilter.put(key, rdata.getJSONArray(PrefKeys.RESULTS).toString());
                cache.moreResults.put(key, rdata.getBoolean("more_results"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private LinkedHashMap<String, VideoObject> parseVideos(JSONObject resObj, String categoryId, String subCategoryId, String page) {

        LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<String, VideoObject>();
        try {
            String[] idsList = page.replace("[", "").replace("]", "").replace("\"", "").split("\\s*,\\s*");

            List<String> videoIds = Arrays.asList(idsList);

            // Read once and then raised in memory as ids are walked, so each id is compared with
            // the highest seen so far.
            int mHighestVideo = statusDb.getHighestVidLocal(categoryId, subCategoryId);

            for (int i = 0; i < videoIds.size(); i++) {
                String singleVideoId = videoIds.get(i);
                // An id missing from the result throws JSONException, which ends the loop and
                // returns the videos gathered so far.
                JSONObject singleVideo = resObj.getJSONObject(singleVideoId);
                VideoObject video = VideoParser.parseVideo(singleVideo);

                int newIndicator = 0;
                // Ids are compared as integers, and equal counts as new. Starting from 100, ids
                // 98, 101 and 105 give not new, new (highest 101) and new (highest 105). Each new
                // id is written to the status store at once.
                if (Integer.parseInt(singleVideoId) >= mHighestVideo) {
                    mHighestVideo = Integer.parseInt(singleVideoId);
                    statusDb.updateHighestVidLocal(categoryId, subCategoryId, Integer.parseInt(singleVideoId));
                    newIndicator = 1;
                }

                // A video that fails to parse is not saved, but its id has already raised the
                // highest id above.
                if (video != null) {
                    video.mNew = newIndicator;
                    if (newIndicator == 1)
                        video.mIsRead = 1;
                    else
                        video.mIsRead = 0;

                    videos.put(singleVideoId, video);

                    String videoJson = gson.toJson(video);

                    cacheDb.saveVideoObject(singleVideoId, videoJson);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videos;
    }


}

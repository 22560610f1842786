/*
 * Holds listing results per filter id: the JSON text of each filter's id list, its more-results
 * flag and its videos in order. The presenter fills the first two from server pages or from the
 * database, then builds the video maps with addVideos.
 */
package in.drarerio.user.listing.model;

import in.drarerio.user.model.Filter;
import in.drarerio.user.model.VideoObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ListingCache {
    public HashMap<String, String> videoIdsByFilter = new HashMap<>();
    public HashMap<String, Boolean> moreResults = new HashMap<>();
    public HashMap<String, Filter> filters = new HashMap<>();

    public HashMap<String, String> filterIds = new HashMap<>();
    public HashMap<String, LinkedHashMap<String, VideoObject>> videosByFilter = new HashMap<>();

    public String lastFilterId = "";

    /**
     * Merges into the existing map, so a repeated id keeps its first position and takes the new
     * object. For example, existing a,b plus incoming b,c gives a,b,c with the new b.
     */
    public void addVideos(LinkedHashMap<String, VideoObject> videos, String filterId) {
        LinkedHashMap<String, VideoObject> current = videosByFilter.get(filterId);
        if (current == null)
            current = new LinkedHashMap<>();

        for (Map.Entry<String, VideoObject> entry : videos.entrySet()) {
            current.put(entry.getKey(), entry.getValue());
        }

        videosByFilter.put(filterId, current);
    }
}

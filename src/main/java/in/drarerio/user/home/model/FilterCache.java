package in.drarerio.user.home.model;

/**
 * A category's filters as CategoryParser reads them, ready for a FILTERS row: filterIds is the
 * filters_order JSON array, filterNames the JSON map of filter name to Filter.
 */
public class FilterCache {

    public String categoryId;
    public String filterIds;
    public String filterNames;
    public boolean override;
    public String selectedFilter;
    public boolean filterType;

    public FilterCache(String categoryId, String filterIds, String filterNames, boolean override,
                       String selectedFilter, boolean filterType) {
        this.categoryId = categoryId;
        this.filterIds = filterIds;
        this.filterNames = filterNames;
        this.override = override;
        this.selectedFilter = selectedFilter;
        this.filterType = filterType;
    }
}

package in.drarerio.user.model;

/**
 * One row of the navigation drawer: its title and icon drawable id.
 */
public class NavDrawerItem {

    private String title;
    public int imageID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package in.drarerio.user.model;

/**
 * One video tag from get_tags: its numeric id and display name.
 */
public class TagObject {

    public int id;
    public String name;

    public TagObject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getTagName() {
        return name;
    }
}

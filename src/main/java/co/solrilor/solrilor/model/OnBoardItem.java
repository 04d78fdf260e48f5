package co.solrilor.solrilor.model;

/**
 * One onboarding page: an image resource, a title and a description.
 */
public class OnBoardItem {
    private int imageID;
    private String title;
    private String description;

    public OnBoardItem(int imageID, String title, String description) {
        this.imageID = imageID;
        this.title = title;
        this.description = description;
    }

    public int getImageID() {
        return imageID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

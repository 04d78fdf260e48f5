package co.solrilor.solrilor.model;

/**
 * A user's review of a place: name, message, date and a rating out of five.
 */
public class Review {
    private String code;
    private String user;
    private String message;
    private String date;
    private int rating;

    public Review(String code, String user, String message, String date, int rating) {
        this.code = code;
        this.user = user;
        this.message = message;
        this.date = date;
        this.rating = rating;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public int getRating() {
        return rating;
    }
}

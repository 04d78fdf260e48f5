/*
 * Opens the place detail screen with the extras a card or map info window gives, then checks what
 * it shows and what it starts. It covers price, company, address, localized description, photos,
 * tips and reviews, and the rows it hides when a field or list is empty. The category extra
 * chooses between a reservation card with a call button and a contact block with a navigate
 * button. Two flows cross screens: a review is validated and sent from ReviewActivity, then listed
 * when the place reopens, and a reservation sent from ReserveActivity returns a number. An unknown
 * place code ends in a connection-error toast.
 */
package co.solrilor.solrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.solrilor.solrilor.activities.MarkerActivity;
import co.solrilor.solrilor.activities.ReserveActivity;
import co.solrilor.solrilor.activities.ReviewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkerActivityTest extends AppTest {
    /** Opens a place as a card or an info window does, and waits for its detail. */
    private static ActivityController<MarkerActivity> open(Intent intent) throws InterruptedException {
        ActivityController<MarkerActivity> controller = Robolectric.buildActivity(MarkerActivity.class, intent).setup();
        TextView value = controller.get().findViewById(R.id.marker_value);
        waitFor(() -> value.getText().length() > 0);
        return controller;
    }

    /**
     * Puts all five extras a list card or info window gives. The review test uses the Intent
     * overload instead, to leave out the coordinates.
     */
    private static MarkerActivity open(int code, String name, double lat, double lon, int category) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), MarkerActivity.class).putExtra("markerCode", code)
                .putExtra("markerName", name).putExtra("markerLat", lat).putExtra("markerLon", lon).putExtra("markerType", category)).get();
    }

    private static String text(MarkerActivity marker, int id) {
        return ((TextView) marker.findViewById(id)).getText().toString();
    }

    /**
     * Waits on the adapter's item count rather than on laid-out children, so size is the number of
     * loaded entries.
     */
    private static void waitForList(MarkerActivity marker, int id, int size) throws InterruptedException {
        RecyclerView list = marker.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == size);
    }

    @Test
    public void showsThePlaceWithItsPhotosTipsAndReviews() throws InterruptedException {
        MarkerActivity museum = open(1, "Gold Museum", 4.6019, -74.072, 2);
        // The price is the value with two decimals and a COP suffix. Here a space follows the
        // dollar sign, unlike the city list cards in PlacesTest, which show "$4000.00 COP".
        assertEquals("$ 4000.00 COP", text(museum, R.id.marker_value));
        assertEquals("Banco de la República", text(museum, R.id.marker_company));
        assertEquals("Cra. 6 #15-88", text(museum, R.id.marker_address));
        assertEquals("Gold pieces of the pre-Hispanic cultures.", text(museum, R.id.marker_description));
        ViewPager photos = museum.findViewById(R.id.foto);
        assertEquals(3, photos.getAdapter().getCount());
        // Swiped to the last photo, the pager keeps that page and its neighbour only.
        photos.setCurrentItem(2, false);
        assertEquals(2, photos.getChildCount());
        // Tips and reviews load apart from the detail, so each list gets its own wait before its
        // texts are read.
        waitForList(museum, R.id.recycler_tabs, 2);
        assertEquals(Arrays.asList("Closed on Mondays", "Free on Sundays"), texts(museum.findViewById(R.id.recycler_tabs), R.id.marker_tips_text));
        waitForList(museum, R.id.recycler_reviews, 2);
        assertEquals(Arrays.asList("Wonderful collection", "Too crowded"), texts(museum.findViewById(R.id.recycler_reviews), R.id.review_itemMessage));
        // Category 2: the contact block and the "go to" button, no reservation.
        assertEquals(View.VISIBLE, museum.findViewById(R.id.layout_contact).getVisibility());
        assertEquals(View.GONE, museum.findViewById(R.id.marker_cardreserve).getVisibility());
        // The fab's icon is compared by the resource id it was created from, since the category
        // decides which icon the fab shows.
        assertEquals(R.drawable.icon_goto, shadowOf(((android.widget.ImageView) museum.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "es")
    public void showsTheSpanishDescriptionAndTipsUnderSpanish() throws InterruptedException {
        // Only the description and tips change under Spanish: the same place code 1 gives their
        // translated texts.
        MarkerActivity museum = open(1, "Gold Museum", 4.6019, -74.072, 2);
        assertEquals("Piezas de oro de las culturas prehispánicas.", text(museum, R.id.marker_description));
        waitForList(museum, R.id.recycler_tabs, 2);
        assertEquals(Arrays.asList("Cerrado los lunes", "Gratis los domingos"), texts(museum.findViewById(R.id.recycler_tabs), R.id.marker_tips_text));
    }

    @Test
    public void hidesTheEmptyPhoneSiteTipsAndReviews() throws InterruptedException {
        // Park 2 has no phone, site, tips or reviews. The phone and URL rows are gone as soon as
        // the detail shows, but the tips and reviews blocks hide only after their own loads come
        // back empty, hence the waits.
        MarkerActivity park = open(2, "Simón Bolívar Park", 4.6584, -74.0937, 2);
        assertEquals(View.GONE, park.findViewById(R.id.markerlayout_phone).getVisibility());
        assertEquals(View.GONE, park.findViewById(R.id.markerlayout_url).getVisibility());
        waitFor(() -> park.findViewById(R.id.markerlayout_tips).getVisibility() == View.GONE);
        waitFor(() -> park.findViewById(R.id.markerlayout_reviews).getVisibility() == View.GONE);
    }

    @Test
    public void anActivityToDoOffersTheReservationAndItsButtonCalls() throws InterruptedException {
        // Category 1 shows the reservation card and hides the contact block, the reverse of the
        // museum's category 2.
        MarkerActivity rafting = open(11, "Fonce River Rafting", 6.556, -73.13, 1);
        assertEquals(View.VISIBLE, rafting.findViewById(R.id.marker_cardreserve).getVisibility());
        assertEquals(View.GONE, rafting.findViewById(R.id.layout_contact).getVisibility());

        // Without CALL_PHONE, the first tap must ask for that permission and start something other
        // than ACTION_CALL. Reading that intent off here also leaves only the second tap's intent
        // for the next check.
        rafting.findViewById(R.id.fab).performClick();
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(rafting).getNextStartedActivity().getAction()));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(rafting).getLastRequestedPermission().requestedPermissions[0]);

        // After the grant, the same tap places the call, with the place's number as a tel: URI.
        shadowOf(rafting.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rafting.findViewById(R.id.fab).performClick();
        Intent call = shadowOf(rafting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:6077240001", call.getDataString());
    }

    @Test
    public void navigatesToThePlaceAndOpensItsSite() throws InterruptedException {
        MarkerActivity museum = open(1, "Gold Museum", 4.6019, -74.072, 2);
        // For category 2 the fab starts a Google Maps directions URL, with daddr built from the
        // lat and lon extras: 4.6019,-74.072.
        museum.findViewById(R.id.fab).performClick();
        Intent navigation = shadowOf(museum).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("http://maps.google.com/maps?daddr=4.6019,-74.072", navigation.getDataString());

        // The site row opens the place's URL, which comes from the loaded detail because no extra
        // carries it.
        museum.findViewById(R.id.markerlayout_url).performClick();
        assertEquals("http://goldmuseum.example", shadowOf(museum).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewReviewIsPostedAndListedOnThePlace() throws InterruptedException {
        // Opened without coordinates and kept as a controller, so the café can be paused, stopped
        // and restarted around the review.
        ActivityController<MarkerActivity> cafe = open(new Intent(RuntimeEnvironment.getApplication(), MarkerActivity.class)
                .putExtra("markerCode", 3).putExtra("markerName", "Origin Café").putExtra("markerType", 4));
        waitForList(cafe.get(), R.id.recycler_reviews, 1);

        // goToReview hands the place code on to ReviewActivity as marcod.
        cafe.get().goToReview(null);
        Intent toReview = shadowOf(cafe.get()).getNextStartedActivity();
        assertEquals(3, toReview.getIntExtra("marcod", 0));
        // Pausing and stopping the café puts it behind ReviewActivity, so that the later restart
        // runs its return path.
        cafe.pause().stop();
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, toReview).setup().get();
        ((EditText) review.findViewById(R.id.review_name)).setText("Rosa");
        // A name without a message is refused: the empty_review toast shows and the screen stays
        // open.
        review.sendReview(null);
        assertEquals(review.getString(R.string.empty_review), ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        ((EditText) review.findViewById(R.id.review_message)).setText("Lovely terrace");
        ((RatingBar) review.findViewById(R.id.review_rating)).setRating(4);
        // With a message and 4 stars the review is posted, and the screen finishes only after the
        // post, so the test waits for isFinishing instead of asserting it at once.
        review.sendReview(null);
        waitFor(review::isFinishing);

        // On restart, the café starts a fresh copy of itself and finishes. That copy lists two
        // reviews, the new one second with its 4 stars.
        cafe.restart();
        Intent reloaded = shadowOf(cafe.get()).getNextStartedActivity();
        assertTrue(cafe.get().isFinishing());
        MarkerActivity again = open(reloaded).get();
        waitForList(again, R.id.recycler_reviews, 2);
        assertEquals("Lovely terrace", texts(again.findViewById(R.id.recycler_reviews), R.id.review_itemMessage).get(1));
        RecyclerView reviews = again.findViewById(R.id.recycler_reviews);
        assertEquals(4, ((RatingBar) reviews.getChildAt(1).findViewById(R.id.review_itemRanking)).getRating(), 0);
    }

    @Test
    public void aReservationIsPostedAndItsNumberShown() throws InterruptedException {
        MarkerActivity hotel = open(5, "Candelaria Hotel", 4.587, -74.065, 3);
        // goToReserve passes the place's reservation email to ReserveActivity; the email comes
        // from the loaded detail, not from the extras.
        hotel.goToReserve(null);
        Intent toReserve = shadowOf(hotel).getNextStartedActivity();
        assertEquals("booking@candelariahotel.example", toReserve.getStringExtra("markerEmail"));
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, toReserve).setup().get();
        TextView answer = reserve.findViewById(R.id.reserve_answer);
        ((EditText) reserve.findViewById(R.id.reserve_name)).setText("Rosa");
        ((EditText) reserve.findViewById(R.id.reserve_email)).setText("rosa@mail.example");
        ((EditText) reserve.findViewById(R.id.reserve_date)).setText("2027-01-10");
        // Name, email and date without a people count are refused with the empty_reserve toast.
        reserve.sendReserve(null);
        assertEquals(reserve.getString(R.string.empty_reserve), ShadowToast.getTextOfLatestToast());

        ((EditText) reserve.findViewById(R.id.reserve_people)).setText("2");
        // Once all four fields are filled, the reservation is posted, and the answer starts with
        // "Reservation number " when the reply arrives.
        reserve.sendReserve(null);
        waitFor(() -> answer.getText().toString().startsWith("Reservation number "));
    }

    @Test
    public void aReviewsErrorSaysSo() throws InterruptedException {
        // Code 99 names no known place, so the error_connection toast comes only after a failed
        // load, hence the wait rather than an immediate check.
        ActivityController<MarkerActivity> unknown = Robolectric.buildActivity(MarkerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarkerActivity.class).putExtra("markerCode", 99).putExtra("markerType", 2)).setup();
        String error = unknown.get().getString(R.string.error_connection);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }
}

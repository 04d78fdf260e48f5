/*
 * Checks the list-and-map screens for a city, a sport and the places near a point. It covers which
 * places each screen lists, their prices and distances, the markers on the map, filtering by
 * category, and the intent that a card or info window starts. Each screen is opened with extras
 * and waited on until its list has items. Its map is fetched through getMapAsync, and marker
 * titles are sorted before comparing, since marker order need not follow list order. A last test
 * moves the sliding panel frame by frame and checks its label and arrow.
 */
package co.solrilor.solrilor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.activities.CityActivity;
import co.solrilor.solrilor.activities.MarkerActivity;
import co.solrilor.solrilor.activities.NearHereActivity;
import co.solrilor.solrilor.activities.SportActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends AppTest {
    /**
     * extras are read as name, value pairs. Integer and Double values go in as int and double, and
     * anything else is cast to String. So an odd count or, say, a long value throws. All three
     * screens are waited on through the same city_recyclerview id.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen, Object... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) extras[i + 1]);
            else if (extras[i + 1] instanceof Double) intent.putExtra((String) extras[i], (double) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.city_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static GoogleMap map(FragmentActivity activity) throws InterruptedException {
        // A one-slot array lets the lambda store the map, since a captured local must be
        // effectively final. The wait covers a callback that arrives later.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        // A null comparator sorts by natural String order, so the check does not depend on the
        // order in which markers were added.
        titles.sort(null);
        return titles;
    }

    private static List<String> names(Activity activity) {
        return texts(activity.findViewById(R.id.city_recyclerview), R.id.city_cardviewtitle);
    }

    private static CityActivity bogota() throws InterruptedException {
        return open(CityActivity.class, "city", 1, "cityName", "Bogotá", "lat", 4.632, "lon", -74.076, "zoom", 12);
    }

    @Test
    public void cityListsItsPlacesOnTheListAndTheMapAndFiltersThemByCategory() throws InterruptedException {
        CityActivity city = bogota();
        List<String> all = Arrays.asList("Gold Museum", "Simón Bolívar Park", "Origin Café", "Andean Kitchen", "Candelaria Hotel", "Climbing Wall");
        assertEquals(all, names(city));
        assertEquals(Arrays.asList("$4000.00 COP", "", "$8000.00 COP", "$45000.00 COP", "$180000.00 COP", "$35000.00 COP"),
                texts(city.findViewById(R.id.city_recyclerview), R.id.citycardviewvalue));
        GoogleMap map = map(city);
        List<String> sorted = new ArrayList<>(all);
        sorted.sort(null);
        waitFor(() -> titles(map).equals(sorted));

        BottomNavigationView navigation = city.findViewById(R.id.navigation);
        // The eat tab narrows both the list and the map to that category's two places. The list
        // keeps Origin Café first, while the sorted titles put Andean Kitchen first.
        navigation.setSelectedItemId(R.id.navigation_city_toeat);
        List<String> eat = Arrays.asList("Origin Café", "Andean Kitchen");
        waitFor(() -> names(city).equals(eat));
        waitFor(() -> titles(map).equals(Arrays.asList("Andean Kitchen", "Origin Café")));

        // Going back to all restores the full list and marker set, so each filter starts from all
        // places rather than from the last result.
        navigation.setSelectedItemId(R.id.navigation_city_all);
        waitFor(() -> names(city).equals(all));
        waitFor(() -> titles(map).equals(sorted));
    }

    @Test
    public void twoCityScreensOpenAtOnceEachListOnlyTheirOwnPlaces() throws InterruptedException {
        // San Gil is created first but started only after Bogotá has loaded, so the two screens
        // overlap. Each must still end with its own places: 5 for San Gil and 6 for Bogotá.
        ActivityController<CityActivity> sanGilScreen = Robolectric.buildActivity(CityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CityActivity.class).putExtra("city", 3).putExtra("lat", 6.5557).putExtra("lon", -73.1339).putExtra("zoom", 11)).create();
        CityActivity bogota = bogota();
        CityActivity sanGil = sanGilScreen.start().resume().visible().get();
        GoogleMap sanGilMap = map(sanGil);
        waitFor(() -> sanGilMap.getMarkers().size() == 5);
        assertEquals(5, names(sanGil).size());
        assertEquals(6, names(bogota).size());
    }

    @Test
    public void sportListsThatTypeFromEveryCity() throws InterruptedException {
        // Sport 12 lists the kayak places of both cities, Guatapé then Curití in the list, while
        // the sorted map titles put Curití first.
        SportActivity sport = open(SportActivity.class, "sport", 12, "sportName", "Kayak", "lat", 5.5, "lon", -74.3, "zoom", 7);
        assertEquals(Arrays.asList("Guatapé Kayak", "Curití Kayak"), names(sport));
        GoogleMap map = map(sport);
        waitFor(() -> titles(map).equals(Arrays.asList("Curití Kayak", "Guatapé Kayak")));
    }

    @Test
    public void aPlaceOnTheMapHasItsTypesIconAndItsInfoWindowOpensIt() throws InterruptedException {
        CityActivity sanGil = open(CityActivity.class, "city", 3, "cityName", "San Gil", "lat", 6.5557, "lon", -73.1339, "zoom", 11);
        GoogleMap map = map(sanGil);
        waitFor(() -> map.getMarkers().size() == 5);
        Marker curiti = null;
        for (Marker marker : map.getMarkers()) if (marker.getTitle().equals("Curití Kayak")) curiti = marker;
        // Curití's marker carries the kayak drawable, the icon for its type.
        assertEquals(R.drawable.kayak, curiti.getIcon().resourceId);

        // With no listener consuming the tap, the map shows the info window, whose view holds the
        // title and the price.
        map.tapMarker(curiti);
        assertEquals("Curití Kayak", ((TextView) curiti.getInfoWindow().findViewById(R.id.info_window_title)).getText().toString());
        assertEquals("$90000.00 COP", ((TextView) curiti.getInfoWindow().findViewById(R.id.info_window_snippet)).getText().toString());

        // The info-window tap opens place code 12 with its own coordinates and category 1.
        map.tapInfoWindow(curiti);
        assertOpensPlace(sanGil, 12, "Curití Kayak", 6.605, -73.068, 1);
    }

    @Test
    public void nearHereListsThePlacesWithin100KmNearestFirstAndACardOpensItsPlace() throws InterruptedException {
        // Distances are from 6.5557,-73.1339, nearest first. Fonce is about 0.4 km away and shows
        // 0 Km. Curití is about 5.5 km north and 7.3 km east, giving 9 Km. Pescaderito is about
        // 8.3 km north and 10.4 km east, giving 13 Km.
        NearHereActivity near = open(NearHereActivity.class, "lat", 6.5557, "lon", -73.1339, "zoom", 8);
        assertEquals(Arrays.asList("Fonce River Rafting", "Curití Kayak", "Pescaderito Camping", "Juan Curí Falls", "Chicamocha Trek"), names(near));
        assertEquals(Arrays.asList("0 Km", "9 Km", "13 Km", "20 Km", "28 Km"), texts(near.findViewById(R.id.city_recyclerview), R.id.city_cardviewpos));

        ((RecyclerView) near.findViewById(R.id.city_recyclerview)).getChildAt(2).performClick();
        assertOpensPlace(near, 13, "Pescaderito Camping", 6.63, -73.04, 3);
    }

    /**
     * Each call takes one intent off the queue, and the coordinates must match exactly, with a
     * delta of 0.
     */
    private static void assertOpensPlace(Activity from, int code, String name, double lat, double lon, int category) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MarkerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getIntExtra("markerCode", 0));
        assertEquals(name, intent.getStringExtra("markerName"));
        assertEquals(lat, intent.getDoubleExtra("markerLat", 0), 0);
        assertEquals(lon, intent.getDoubleExtra("markerLon", 0), 0);
        assertEquals(category, intent.getIntExtra("markerType", 0));
    }

    @Test
    public void thePanelLabelAndArrowFollowTheStateItLeaves() throws InterruptedException {
        CityActivity city = bogota();
        SlidingUpPanelLayout panel = city.findViewById(R.id.sliding_layout);
        TextView label = city.findViewById(R.id.action_menu);
        ImageView arrow = city.findViewById(R.id.image_slide);

        // Resting expanded, the label reads active_map with the down arrow; collapsed gives
        // active_list with the up arrow.
        slide(panel, SlidingUpPanelLayout.PanelState.EXPANDED);
        assertEquals(city.getString(R.string.active_map), label.getText().toString());
        assertEquals(R.drawable.icon_slidedown, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        slide(panel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertEquals(city.getString(R.string.active_list), label.getText().toString());
        assertEquals(R.drawable.icon_slideup, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /** Slides the panel as the screen's frames would, until it rests in that state. */
    private static void slide(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        // setPanelState only starts the slide. Each round advances the main looper 20 ms and calls
        // computeScroll to move the panel, for at most 100 rounds (2 s), after which the assert
        // fails if the panel has not settled.
        panel.setPanelState(state);
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
        assertEquals(state, panel.getPanelState());
    }
}

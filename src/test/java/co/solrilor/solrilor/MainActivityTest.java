/*
 * Drives the home screen: it waits for the city and sport lists to fill, then checks their titles,
 * the onboarding pager, and the extras that each card, search result and the near-here button pass
 * to the screen they start. The sports list is checked under the default and the Spanish locale,
 * since sport names change with the language. The near-here check grants the location permission
 * first, then feeds a last known GPS fix through the shadow LocationManager.
 */
package co.solrilor.solrilor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.solrilor.solrilor.activities.CityActivity;
import co.solrilor.solrilor.activities.MainActivity;
import co.solrilor.solrilor.activities.NearHereActivity;
import co.solrilor.solrilor.activities.SportActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * Both recycler views may still have no adapter when setup returns, so every test waits for
     * the two adapters before reading children. Without this wait, getChildAt would find nothing
     * to click.
     */
    private MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView sports = main.findViewById(R.id.sports_recyclerview);
        waitFor(() -> sports.getAdapter() != null && ((RecyclerView) main.findViewById(R.id.cities_recyclerview)).getAdapter() != null);
        return main;
    }

    @Test
    public void showsCitiesAndSportsAndOpensTheirScreens() throws InterruptedException {
        MainActivity main = start();
        RecyclerView cities = main.findViewById(R.id.cities_recyclerview);
        RecyclerView sports = main.findViewById(R.id.sports_recyclerview);
        assertEquals(Arrays.asList("Bogotá", "Medellín", "San Gil"), texts(cities, R.id.country_cardviewtitle));
        assertEquals(Arrays.asList("Kayak", "Paragliding", "Rafting", "Trekking"), texts(sports, R.id.country_cardviewtitle));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.onboard_pager)).getAdapter().getCount());

        // The second city card is Medellín, and its intent must carry city code 2, its coordinates
        // as doubles and zoom 11.
        cities.getChildAt(1).performClick();
        Intent city = shadowOf(main).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(2, city.getIntExtra("city", 0));
        assertEquals("Medellín", city.getStringExtra("cityName"));
        assertEquals(6.2442, city.getDoubleExtra("lat", 0), 0);
        assertEquals(-75.5812, city.getDoubleExtra("lon", 0), 0);
        assertEquals(11, city.getIntExtra("zoom", 0));

        // Sport codes are not list positions: Paragliding at index 1 gives 15, and Rafting gives
        // 16 in the search test.
        sports.getChildAt(1).performClick();
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(SportActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals(15, sport.getIntExtra("sport", 0));
        assertEquals("Paragliding", sport.getStringExtra("sportName"));
    }

    @Test
    @Config(qualifiers = "es")
    public void sportsAreNamedInSpanishUnderSpanish() throws InterruptedException {
        MainActivity main = start();
        RecyclerView sports = main.findViewById(R.id.sports_recyclerview);
        assertEquals(Arrays.asList("Kayak", "Parapente", "Rafting", "Senderismo"), texts(sports, R.id.country_cardviewtitle));
        sports.getChildAt(3).performClick();
        assertEquals("Senderismo", shadowOf(main).getNextStartedActivity().getStringExtra("sportName"));
    }

    @Test
    public void searchKeepsTheNamesThatContainTheTextAndOpensThem() throws InterruptedException {
        MainActivity main = start();
        EditText search = main.findViewById(R.id.search);
        RecyclerView results = main.findViewById(R.id.search_recyclerview);
        // Matching ignores case. "ING" keeps Paragliding, Rafting and Trekking but no city,
        // because none of Bogotá, Medellín and San Gil contains it.
        search.setText("ING");
        waitFor(() -> texts(results, R.id.nameTxt).equals(Arrays.asList("Paragliding", "Rafting", "Trekking")));

        // "gil" matches only San Gil, so result 0 opens CityActivity with city code 3 and zoom 11,
        // as a city card would.
        search.setText("gil");
        waitFor(() -> texts(results, R.id.nameTxt).equals(Arrays.asList("San Gil")));
        results.getChildAt(0).performClick();
        Intent city = shadowOf(main).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(3, city.getIntExtra("city", 0));
        assertEquals(11, city.getIntExtra("zoom", 0));

        // "raft" matches only Rafting, which shows that the one result list mixes sports with
        // cities; a sport result opens SportActivity with code 16.
        search.setText("raft");
        waitFor(() -> texts(results, R.id.nameTxt).equals(Arrays.asList("Rafting")));
        results.getChildAt(0).performClick();
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(SportActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals(16, sport.getIntExtra("sport", 0));
    }

    @Test
    public void nearHereOpensAtTheLastKnownLocationOrSaysItIsUnknown() throws InterruptedException {
        MainActivity main = start();
        // The permission is granted but no fix is set yet, so the first click must end in the
        // no_location toast.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.near_here).performClick();
        assertEquals(main.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(6.5557);
        location.setLongitude(-73.1339);
        // Once a GPS last known location is set, the second click starts NearHereActivity with
        // that fix's latitude and longitude as lat and lon.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        main.findViewById(R.id.near_here).performClick();
        Intent near = shadowOf(main).getNextStartedActivity();
        assertEquals(NearHereActivity.class.getName(), near.getComponent().getClassName());
        assertEquals(6.5557, near.getDoubleExtra("lat", 0), 0);
        assertEquals(-73.1339, near.getDoubleExtra("lon", 0), 0);
    }
}

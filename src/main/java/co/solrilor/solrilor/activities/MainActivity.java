/*
 * Builds the start screen in onCreate: three onboarding pages in a pager, three vertical lists and
 * a search box, then fires two GET requests through the shared Volley queue. Each response parses
 * a JSON array, fills the city or sport list and appends matching entries to the shared search
 * list. It then sets that list's adapter and reapplies the current search text, so text typed
 * earlier picks up the new entries. The near-here button checks the fine-location permission and
 * asks for it if missing; the permission callback retries the button once it is granted.
 */
package co.solrilor.solrilor.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.adapters.CitiesAdapter;
import co.solrilor.solrilor.adapters.OnBoardAdapter;
import co.solrilor.solrilor.adapters.SearchAdapter;
import co.solrilor.solrilor.adapters.SportsAdapter;
import co.solrilor.solrilor.conection.VolleySingleton;
import co.solrilor.solrilor.conection.WebServices;
import co.solrilor.solrilor.model.City;
import co.solrilor.solrilor.model.ItemSearch;
import co.solrilor.solrilor.model.OnBoardItem;
import co.solrilor.solrilor.model.Sport;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: onboarding pages, the cities and the sports from the web service, a search over
 * both by name, and the places near the device's last known location.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code linking requestPermissions to onRequestPermissionsResult; results carrying any
     * other code are ignored there.
     */
    private static final int RequestPermissionLocation = 1;
    private List<City> cities = new ArrayList<>();
    /**
     * Filled by the sports response with both names of each sport; only one of the two names goes
     * into the search list.
     */
    private List<Sport> sports = new ArrayList<>();
    // Cities (type 2) and sports (type 1) for the search; SearchFilter keeps it whole.
    private List<ItemSearch> items = new ArrayList<>();
    private RecyclerView citiesRecyclerview;
    private RecyclerView sportsRecyclerview;
    private RecyclerView searchRecyclerview;
    /**
     * Its filter is rerun on each edit of the search box and after each response.
     */
    private SearchAdapter searchAdapter;
    private EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Titles and descriptions come from string resources, so they follow the device language.
        ArrayList<OnBoardItem> pages = new ArrayList<>();
        pages.add(new OnBoardItem(R.drawable.marker, getString(R.string.onboard_title_cities), getString(R.string.onboard_desc_cities)));
        pages.add(new OnBoardItem(R.drawable.trekking, getString(R.string.onboard_title_sports), getString(R.string.onboard_desc_sports)));
        pages.add(new OnBoardItem(R.drawable.park, getString(R.string.onboard_title_near), getString(R.string.onboard_desc_near)));
        ViewPager onBoardPager = findViewById(R.id.onboard_pager);
        onBoardPager.setAdapter(new OnBoardAdapter(this, pages));

        citiesRecyclerview = findViewById(R.id.cities_recyclerview);
        // The cities and sports lists get their adapters only when their responses arrive; until
        // then they show nothing.
        citiesRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        sportsRecyclerview = findViewById(R.id.sports_recyclerview);
        sportsRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerview = findViewById(R.id.search_recyclerview);
        searchRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Built before any data arrives, on the items list that both responses later append to.
        searchAdapter = new SearchAdapter(this, items);
        searchRecyclerview.setAdapter(searchAdapter);

        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the results altogether, because an empty filter text would
                // match every entry.
                searchRecyclerview.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Filtering is asynchronous; the matches replace the adapter's displayed list when
                // they are published.
                searchAdapter.getFilter().filter(s);
            }
        });

        // Both requests are in flight at once and may answer in either order, so the search list
        // holds cities and sports in whichever order the answers came.
        getCities();
        getSports();
    }

    private void getCities() {
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.WSGetCities, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A malformed body stops parsing at the bad element, and the cities read
                    // before it stay in both lists.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The picture URL is the WebServices city-image base followed by the
                        // CiuIma value.
                        City city = new City(object.getInt("CiuCod"), object.getString("CiuNom"),
                                object.getDouble("CiuLat"), object.getDouble("CiuLon"), object.getInt("CiuZoo"),
                                WebServices.ImagenesCiudades + object.getString("CiuIma"));
                        cities.add(city);
                        // Type 2 marks a city in the search list; the other fields are copied from
                        // the city.
                        items.add(new ItemSearch(2, city.getCode(), city.getName(), city.getUrl(), city.getLat(), city.getLon(), city.getZoom()));
                    }
                } catch (JSONException e) {
                    Log.d("Error cities", e.toString());
                }
                // Runs after a parse error too, so whatever was parsed is still shown.
                citiesRecyclerview.setAdapter(new CitiesAdapter(MainActivity.this, cities));
                // Reapplying the current text makes cities that arrived after the user started
                // typing appear in the results.
                searchAdapter.getFilter().filter(search.getText());
            }
        }, new ConnectionErrorToast(this));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    private void getSports() {
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.WSGetSports, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Decided once per response from the default locale: "es" puts the Spanish name in
                // the search list, and any other language puts the English one.
                boolean spanish = Locale.getDefault().getLanguage().equals("es");
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // TipMarNomEsp is the Spanish name and TipMarNom the English one, in the
                        // order the Sport constructor takes them.
                        Sport sport = new Sport(object.getInt("TipMarCod"), object.getString("TipMarNomEsp"),
                                object.getString("TipMarNom"), WebServices.ImagenesTiposMarcadores + object.getString("TipMarIma"),
                                object.getDouble("TipMarLat"), object.getDouble("TipMarLon"), object.getInt("TipMarZoo"));
                        sports.add(sport);
                        // Type 1 marks a sport in the search list.
                        items.add(new ItemSearch(1, sport.getCode(), spanish ? sport.getNameSpanish() : sport.getNameEnglish(),
                                sport.getUrl(), sport.getLat(), sport.getLon(), sport.getZoom()));
                    }
                } catch (JSONException e) {
                    Log.d("Error sports", e.toString());
                }
                sportsRecyclerview.setAdapter(new SportsAdapter(MainActivity.this, sports));
                // As with cities, the sports list is shown even after a parse error, and the
                // search is rerun so that it includes the new sports.
                searchAdapter.getFilter().filter(search.getText());
            }
        }, new ConnectionErrorToast(this));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Opens NearHereActivity at the device's last known location, once the location permission is
     * granted.
     */
    public void goToNearHere(View view) {
        // Without the permission it asks and returns; when the permission is granted,
        // onRequestPermissionsResult calls back in with a null view, which this method never
        // reads.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RequestPermissionLocation);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // These return cached fixes only, so both the GPS and the network provider give null when
        // no fix has been made yet.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, getResources().getString(R.string.no_location), Toast.LENGTH_SHORT).show();
            return;
        }
        // NearHereActivity receives lat and lon as doubles and a fixed zoom of 8 as an int.
        Intent intent = new Intent(this, NearHereActivity.class);
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lon", location.getLongitude());
        intent.putExtra("zoom", 8);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted result for this request code retries; a denial does nothing until
        // the user taps again and is asked again.
        if (requestCode == RequestPermissionLocation && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToNearHere(null);
        }
    }
}

/*
 * Shows one city's places on a Google map with marker clustering, and in a list inside a
 * sliding-up panel. The city code, coordinates and zoom come from the launching intent. onCreate
 * reads those extras and requests the map. onMapReady centers the camera, wires a ClusterManager
 * to the map's listeners and only then posts a Volley request for the city's markers. The response
 * handler fills the shared markers list, the cluster items and an image-URL map, then installs the
 * list adapter and a custom info window adapter. Bottom navigation tabs then filter both the list
 * and the map by category, and tapping an info window opens MarkerActivity for that place.
 */
package co.solrilor.solrilor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.adapters.MarkersAdapter;
import co.solrilor.solrilor.conection.VolleySingleton;
import co.solrilor.solrilor.conection.WebServices;
import co.solrilor.solrilor.model.Marker;
import co.solrilor.solrilor.model.MarkerClusterItem;
import co.solrilor.solrilor.model.TipMarker;
import co.solrilor.solrilor.tools.ClusterRender;
import co.solrilor.solrilor.tools.CustomInfoWindowAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.clustering.ClusterManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerClusterItem> {

    /**
     * Each screen has its own list. It is replaced with an empty list on every onCreate and filled
     * by getMarkers.
     */
    private ArrayList<Marker> markers;
    /**
     * Sent as the city form field of the markers request.
     */
    private int codeCity;
    private double lat;
    private double lon;
    /**
     * Used both when the map becomes ready and again after the markers have loaded.
     */
    private int zoom;
    private String cityName;

    private GoogleMap mMap;
    private ClusterManager<MarkerClusterItem> mClusterManager;
    /**
     * Image URL per marker, keyed by name followed by latitude and longitude as text; a later
     * marker with the same name and coordinates overwrites the earlier entry.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private SlidingUpPanelLayout slidingLayout;
    private ImageView imageSlide;
    private TextView actionMenu;
    private RecyclerView markerRecyclerview;
    /**
     * Stays null until a markers response is parsed; the adapter that onCreate sets on the
     * RecyclerView is not stored here.
     */
    private MarkersAdapter markersAdapter;

    /**
     * Rebuilds the clusters from the full markers list for one category. mMap.clear removes every
     * drawn marker and clearItems empties the cluster manager, then each marker whose category
     * equals value is re-added, with 99 matching every marker. For example, value 4 adds only
     * markers of category 4. Needs onMapReady to have run, since mMap and mClusterManager are set
     * there.
     */
    public void filterCluster(int value) {

        mMap.clear();
        mClusterManager.clearItems();

        for (Marker m : markers) {

            if (m.getCategory() == value || value == 99) {
                // Items are built the same way as in getMarkers, with the icon taken from the
                // marker type rather than from its category.
                MarkerClusterItem offsetItem = new MarkerClusterItem(m.getCode(), m.getName(), m.getValue(), m.getLat(), m.getLon(), TipMarker.getImage(m.getType()), m.getCategory());
                mClusterManager.addItem(offsetItem);
            }
        }
        // cluster must run after the items change so the renderer redraws from the new item set.
        mClusterManager.cluster();
    }

    //  Bottom Navigation Filters
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each tab passes the same category to the list adapter's filter as a string and to
            // filterCluster as an int, with 99 for all. The size check skips filtering until at
            // least one marker has been parsed.
            switch (item.getItemId()) {
                case R.id.navigation_city_all:

                    if (markers.size() > 0) {
                        markersAdapter.getFilter().filter("99");
                        filterCluster(99);


                    }
                    // Returning true lets the tab show as selected even when nothing was filtered.
                    return true;
                case R.id.navigation_city_toeat:
                    if (markers.size() > 0) {

                        filterCluster(4);
                        markersAdapter.getFilter().filter("4");

                    }
                    return true;
                case R.id.navigation_city_todo:

                    if (markers.size() > 0) {
                        markersAdapter.getFilter().filter("1");
                        filterCluster(1);

                    }
                    return true;
                case R.id.navigation_city_tosee:
                    if (markers.size() > 0) {
                        markersAdapter.getFilter().filter("2");
                        filterCluster(2);

                    }

                    return true;
                case R.id.navigation_city_tosleep:
                    if (markers.size() > 0) {
                        markersAdapter.getFilter().filter("3");
                        filterCluster(3);

                    }
                    return true;
            }
            // An unknown item id returns false, so no tab is marked selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        //Obtener los parámetros enviados por el Intent
        Bundle parameters = this.getIntent().getExtras();

        //Guardados en variables, Código Ciudad,latitud,longitud y zoom
        codeCity = parameters.getInt("city");
        lat = parameters.getDouble("lat");
        lon = parameters.getDouble("lon");
        zoom = parameters.getInt("zoom");
        cityName = parameters.getString("cityName");
        markers = new ArrayList<>();

        slidingLayout = findViewById(R.id.sliding_layout);
        slidingLayout.addPanelSlideListener(onSlideListener());


        //Establecer listener a Bottom Navigation
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, after onCreate returns, and that is where the markers request
        // starts.
        mapFragment.getMapAsync(this);

        actionMenu = findViewById(R.id.action_menu);
        imageSlide = findViewById(R.id.image_slide);
        imageSlide.setImageResource(R.drawable.icon_slideup);
        markerRecyclerview = findViewById(R.id.city_recyclerview);

        // The list first shows the still-empty markers list; getMarkers later replaces this
        // adapter with the one kept in markersAdapter.
        markerRecyclerview.setAdapter(new MarkersAdapter(this, markers));


        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so the action bar shows the city name.
        toolbar.setTitle(cityName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap map) {

        // The response handler in getMarkers uses mMap and mClusterManager, so the request starts
        // at the end of this callback.
        mMap = map;

        //Mover la camara del mapa segun las coordenadas de la ciudad
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));

        // The ClusterManager receives the map's camera-idle, marker-click and info-window-click
        // events. It uses them to regroup markers when the camera stops and to route info window
        // clicks to onClusterItemInfoWindowClick.
        mClusterManager = new ClusterManager<>(this, mMap);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        mClusterManager.setRenderer(new ClusterRender(this, mMap, mClusterManager));

        //Estableciendo listeners para el ClusterGrouping

        mMap.setOnCameraIdleListener(mClusterManager);

        mMap.setOnMarkerClickListener(mClusterManager);

        //El MarkerManager del ClusterManager maneja el cuadro de informacion
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

        //Viendo cuando existe Click en el Cuadro de informacion
        mMap.setOnInfoWindowClickListener(mClusterManager);

        //Obtener los marcadores de la ciudad seleccionada
        getMarkers(WebServices.WS_GetMarkers);
    }

    /**
     * Public, with a View argument, so a layout can bind it as a click handler; it opens
     * ChatActivity on top of this screen.
     */
    public void goToChat(View view) {

        Intent i = new Intent(this, ChatActivity.class);
        startActivity(i);

    }

    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            // Slide progress is ignored; only state changes update the label and icon.
            @Override
            public void onPanelSlide(View panel, float slideOffset) {


            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.d("estado", previousState.toString());
                // Only previousState is checked. Leaving EXPANDED shows active_list with the
                // slide-up icon, and leaving COLLAPSED shows active_map with the slide-down icon.
                // Leaving any other state changes nothing.
                if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    actionMenu.setText(getResources().getString(R.string.active_list));
                    imageSlide.setImageResource(R.drawable.icon_slideup);


                }
                if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    actionMenu.setText(getResources().getString(R.string.active_map));
                    imageSlide.setImageResource(R.drawable.icon_slidedown);


                }


            }
        };

    }

    //Para la flecha hacia atrás del ActionBar


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Posts the city code and tip 0 as form fields and parses the reply as a JSON array of marker
     * objects. It runs from onMapReady because the handler writes to mMap and mClusterManager.
     * Volley delivers the response on the main thread, so the views can be updated directly.
     */
    private void getMarkers(String URL) {

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // An empty body is ignored, leaving the list and map empty with nothing logged.
                if (response.length() > 0) {
                    try {

                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element has its own try, so an element with a missing or
                            // mistyped field is logged and skipped while the rest still load.
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // MarVal is read first, so an element without it fails before any
                                // marker is built.
                                String price = jsonObject.getString("MarVal");

                                Marker marker = new Marker();
                                marker.setCode(jsonObject.getInt("MarCod"));
                                marker.setName(jsonObject.getString("MarNom"));
                                marker.setType(jsonObject.getInt("TipMarCod"));
                                marker.setCategory(jsonObject.getInt("CatCod"));
                                marker.setCityCode(jsonObject.getInt("CiuCod"));
                                marker.setLat(jsonObject.getDouble("MarLat"));
                                marker.setLon(jsonObject.getDouble("MarLon"));
                                // Distance is not computed here and starts at 0.0.
                                marker.setDistance(0.0);
                                // The file name from MarIma is appended to the
                                // WebServices.ImagenesMarcadores prefix.
                                marker.setUrlImage(WebServices.ImagenesMarcadores + jsonObject.getString("MarIma"));

                                // Only the exact text 0.00 gives an empty value. Any other price
                                // string is wrapped, so 15000.00 becomes $15000.00 COP.
                                if (price.equals("0.00")) {
                                    marker.setValue("");

                                } else {
                                    marker.setValue("$" + price + " COP");
                                }

                                markers.add(marker);

                                //Se agrega el marcador al ClusterManager y su imagen al hashMap
                                MarkerClusterItem offsetItem = new MarkerClusterItem(marker.getCode(), marker.getName(), marker.getValue(), marker.getLat(), marker.getLon(), TipMarker.getImage(marker.getType()), marker.getCategory());
                                mClusterManager.addItem(offsetItem);
                                // For example, a marker named Cafe at 6.2 and -75.5 is stored
                                // under the key Cafe6.2-75.5.
                                hashMap.put(marker.getName() + marker.getLat() + marker.getLon(), marker.getUrlImage());
                            } catch (Exception e) {
                                Log.d("Error 1", e.toString());
                            }

                        }
                        //Después de insertar los marcadores mover la camara del mapa a la ciudad seleccionada
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
                        // A new adapter over the same markers list replaces the one set in
                        // onCreate and is kept so the navigation tabs can filter it.
                        markersAdapter = new MarkersAdapter(getApplicationContext(), markers);
                        markerRecyclerview.setHasFixedSize(true);
                        markerRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        markerRecyclerview.setAdapter(markersAdapter);

                        // cluster draws the added items. After that, the info window adapter from
                        // onMapReady is replaced by a CustomInfoWindowAdapter built with the
                        // image-URL map.
                        mClusterManager.cluster();
                        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(CityActivity.this, hashMap);
                        mMap.setInfoWindowAdapter(adapter);


                    } catch (JSONException e) {
                        // If the body is not a JSON array, nothing is added, and the list adapter,
                        // clusters and info window adapter stay as they were.
                        Log.d("Error 2", e.toString());

                    }

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, and the map stays empty.
                Log.d("Error 3", error.toString());

            }
        }) {
            // Volley sends these as the POST body; tip is always 0.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("city", String.valueOf(codeCity));
                parameters.put("tip", String.valueOf(0));
                return parameters;

            }
        };
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    //Al hacer click en el cuadro de informacion se abre MarkerActivity
    @Override
    public void onClusterItemInfoWindowClick(MarkerClusterItem markerClusterItem) {

        // MarkerActivity receives the item's code, title and coordinates; the markerType extra
        // carries the item's category, not its marker type.
        Intent intent = new Intent(this, MarkerActivity.class);
        intent.putExtra("markerCode", markerClusterItem.getCode());
        intent.putExtra("markerName", markerClusterItem.getTitle());
        intent.putExtra("markerLat", markerClusterItem.getLat());
        intent.putExtra("markerLon", markerClusterItem.getLon());
        intent.putExtra("markerType", markerClusterItem.getCategory());
        startActivity(intent);
    }
}

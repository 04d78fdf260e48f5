/*
 * Shows the places for one sport on a Google map, with markers grouped into clusters, and in a
 * sliding list panel below it. onCreate reads the sport code, start position, zoom and title from
 * the launching intent, wires the views and asks for the map. onMapReady sets up the camera and a
 * ClusterManager, and only then starts a POST request for the markers. The response handler fills
 * the shared markers list, the cluster items and the name-to-image map, builds the list adapter
 * and swaps in a custom info window. Tapping an item's info window opens MarkerActivity for that
 * item.
 */
package co.solrilor.solrilor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the map-ready callback for the map fragment and as the click listener for info
 * windows of clustered items.
 */
public class SportActivity extends AppCompatActivity implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerClusterItem> {
    private GoogleMap mMap;
    private RecyclerView markerRecyclerview;
    private MarkersAdapter markersAdapter;
    private TextView actionMenu;
    /**
     * Each screen has its own list. Each onCreate replaces it with a new empty list before
     * loading.
     */
    private ArrayList<Marker> markers;
    /**
     * Sent to the server as the "tip" form parameter in getMarkers.
     */
    private int codeSport;
    private String sportName;
    private SlidingUpPanelLayout slidingLayout;
    private ClusterManager<MarkerClusterItem> mClusterManager;
    private ImageView imageSlide;
    /**
     * lat, lon and zoom set the camera twice: once when the map is ready and again after the
     * markers load.
     */
    private double lat;
    private double lon;
    private int zoom;
    /**
     * Maps name+lat+lon to the image URL for CustomInfoWindowAdapter; for example "Park", 4.6 and
     * -74.1 give the key "Park4.6-74.1".
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);

        // The intent must carry extras, because getExtras returns null when there are none; a
        // missing int key reads as 0 and a missing sportName reads as null.
        Bundle bundle = getIntent().getExtras();
        codeSport = bundle.getInt("sport");
        lat = bundle.getDouble("lat");
        lon = bundle.getDouble("lon");
        zoom = bundle.getInt("zoom");
        sportName = bundle.getString("sportName");
        markers = new ArrayList<>();
        slidingLayout = findViewById(R.id.sliding_layout);
        slidingLayout.addPanelSlideListener(onSlideListener());
        actionMenu = findViewById(R.id.action_menu);
        imageSlide = findViewById(R.id.image_slide);
        imageSlide.setImageResource(R.drawable.icon_slideup);
        markerRecyclerview = findViewById(R.id.city_recyclerview);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap and mClusterManager stay null until
        // then.
        mapFragment.getMapAsync(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(sportName);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Swaps the label text and the arrow icon according to the state the panel is leaving.
     */
    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                Log.d("estado",previousState.toString());
                // Leaving EXPANDED shows the active_list text and an up arrow; leaving COLLAPSED
                // shows the active_map text and a down arrow.
                if(previousState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    actionMenu.setText(getResources().getString(R.string.active_list));
                    imageSlide.setImageResource(R.drawable.icon_slideup);
                }
                if(previousState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    actionMenu.setText(getResources().getString(R.string.active_map));
                    imageSlide.setImageResource(R.drawable.icon_slidedown);
                }
            }
        };
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        // The ClusterManager needs the ready map, and the map's camera-idle, marker-click and
        // info-window listeners are routed to it so it can re-cluster and pass clicks on to its
        // items.
        mClusterManager = new ClusterManager<MarkerClusterItem>(this, mMap);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        mClusterManager.setRenderer(new ClusterRender(this, mMap, mClusterManager));
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        // This info window adapter holds only until markers load; the response handler replaces it
        // with CustomInfoWindowAdapter.
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(mClusterManager);

        // The request starts once the map is ready: its response handler uses mMap and
        // mClusterManager.
        getMarkers(WebServices.WS_GetMarkers);
    }

    @Override
    public void onClusterItemInfoWindowClick(MarkerClusterItem item) {
        // Sends the same extra keys that MarkersAdapter uses, so the map and the list open
        // MarkerActivity the same way; "markerType" carries the category code.
        Intent markerIntent = new Intent(this,MarkerActivity.class);
        markerIntent.putExtra("markerCode", item.getCode());
        markerIntent.putExtra("markerName", item.getTitle());
        markerIntent.putExtra("markerLat", item.getLat());
        markerIntent.putExtra("markerLon", item.getLon());
        markerIntent.putExtra("markerType", item.getCategory());
        startActivity(markerIntent);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and returns to the previous screen.
        onBackPressed();
        return true;
    }

    /**
     * The View parameter fits the signature that a layout's android:onClick attribute requires.
     */
    public void goToChat(View view){
        Intent intent = new Intent(this,ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Posts codeSport to url and turns the JSON array reply into Marker objects for the list and
     * cluster items for the map.
     */
    private void getMarkers(String url) {
        RequestQueue requestQueue= VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is ignored, leaving the map and the list empty.
                if(response.length()>0){
                    try{
                        // The body must be a JSON array; anything else throws the JSONException
                        // caught below, and nothing is added.
                        JSONArray jsonMarker  = new JSONArray(response);
                        for(int i = 0;i<jsonMarker.length();i++) {
                            // Each entry has its own try, so an entry with a missing or mistyped
                            // field is logged and skipped while the rest still load.
                            try {
                                JSONObject object = jsonMarker.getJSONObject(i);
                                String value = object.getString("MarVal");
                                Marker marker = new Marker();
                                marker.setCode(object.getInt("MarCod"));
                                marker.setName(object.getString("MarNom"));
                                marker.setType(object.getInt("TipMarCod"));
                                marker.setCategory(object.getInt("CatCod"));
                                marker.setCityCode(object.getInt("CiuCod"));
                                marker.setLat(object.getDouble("MarLat"));
                                marker.setLon(object.getDouble("MarLon"));
                                // Distance 0 makes MarkersAdapter leave the km label blank.
                                marker.setDistance(0.0);
                                marker.setUrlImage(WebServices.ImagenesMarcadores + object.getString("MarIma"));

                                // Only the exact string "0.00" gives an empty price; "15000.00"
                                // becomes "$15000.00 COP", and "0" would still be formatted.
                                if(value.equals("0.00"))
                                    marker.setValue("");
                                else
                                    marker.setValue("$" + value + " COP");

                                markers.add(marker);

                                hashMap.put(marker.getName()+marker.getLat()+marker.getLon(),marker.getUrlImage());

                                // The marker's type code picks the item's icon through
                                // TipMarker.getImage.
                                mClusterManager.addItem(new MarkerClusterItem(marker.getCode(), marker.getName(), marker.getValue(), marker.getLat(), marker.getLon(), TipMarker.getImage(marker.getType()),marker.getCategory()));
                            } catch (Exception e) {
                                Log.d("Error 1", e.toString());
                            }
                        }
                        // Resets the camera to the start position after loading.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
                        // The adapter gets the activity's markers list, filled in by the loop
                        // above.
                        markersAdapter = new MarkersAdapter(getApplicationContext(), markers);
                        markerRecyclerview = findViewById(R.id.city_recyclerview);
                        markerRecyclerview.setHasFixedSize(true);
                        markerRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        markerRecyclerview.setAdapter(markersAdapter);
                        // Without cluster(), the newly added items would not be drawn until the
                        // next camera-idle event.
                        mClusterManager.cluster();
                        // Replaces the marker manager's info window adapter, so info windows now
                        // get their images from hashMap.
                        CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(SportActivity.this,hashMap);
                        mMap.setInfoWindowAdapter(customInfoWindow);
                    }
                    catch(JSONException e){
                        Log.d("Error 2", e.toString());
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the screen keeps its empty map and
                // list.
                Log.d("Error 3", error.toString());
            }}) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tip", String.valueOf(codeSport));
                params.put("city", String.valueOf(0));
                return params;
            }
        };

        // Volley runs the request off the main thread and calls the listeners above on the main
        // thread.
        requestQueue.add(stringRequest);
    }
}

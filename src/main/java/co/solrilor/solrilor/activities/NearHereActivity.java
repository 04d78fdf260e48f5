/*
 * Shows points near a given location both on a Google map, grouped by a clustering manager, and as
 * a list inside a sliding-up panel. onCreate reads the center and zoom from the intent and
 * requests the map asynchronously. onMapReady centers the camera, registers the cluster manager as
 * the map's camera, marker and info-window listener, and only then starts the POST request,
 * because the response handler adds items to that manager. The response fills the shared markers
 * list and the cluster manager in one loop, sorts the list by distance, and binds it to the
 * recycler. Tapping an item's info window opens MarkerActivity with that item's data.
 */
package co.solrilor.solrilor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearHereActivity extends AppCompatActivity implements OnMapReadyCallback,ClusterManager.OnClusterItemInfoWindowClickListener<MarkerClusterItem>{

    private SlidingUpPanelLayout slidingLayout;
    private TextView actionMenu;
    /**
     * Filled only by the getMarkers response; after the sort it is ordered nearest first.
     */
    private ArrayList<Marker> markers;
    private RecyclerView markerRecyclerview;
    private MarkersAdapter markersAdapter;
    private GoogleMap mMap;
    private double lat;
    private double lon;
    private int zoom;
    private ImageView imageSlide;
    /**
     * Created in onMapReady; getMarkers adds to it, so it must exist before the response arrives.
     */
    private ClusterManager<MarkerClusterItem> mClusterManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);

        // getExtras() must be non-null; missing values default to 0, which would center the map at
        // 0,0 with zoom 0.
        lat = getIntent().getExtras().getDouble("lat");
        lon = getIntent().getExtras().getDouble("lon");
        zoom = getIntent().getExtras().getInt("zoom");

        markers = new ArrayList<>();

        slidingLayout = findViewById(R.id.sliding_layout);
        slidingLayout.addPanelSlideListener(onSlideListener());
        actionMenu = findViewById(R.id.action_menu);
        imageSlide = findViewById(R.id.image_slide);
        imageSlide.setImageResource(R.drawable.icon_slideup);
        markerRecyclerview = findViewById(R.id.city_recyclerview);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);



        // onMapReady is called later on this activity, and all map-dependent setup waits for it.
        mapFragment.getMapAsync(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_nearhere));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private SlidingUpPanelLayout.PanelSlideListener onSlideListener(){
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // The labels depend on the state being left: leaving EXPANDED restores the "list"
                // label with the slide-up icon, and leaving COLLAPSED shows the "map" label with
                // the slide-down icon; any other previous state changes nothing.
                Log.d("estado",previousState.toString());

                // Labels are switched on the state the panel is leaving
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


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The camera starts at the center passed in the intent.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));

        mClusterManager = new ClusterManager<MarkerClusterItem>(this,mMap);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        // The custom renderer decides how the items and clusters are drawn on the map.
        mClusterManager.setRenderer(new ClusterRender(this,mMap,mClusterManager));

        // The my-location layer is enabled only if location permission is already granted; this
        // screen never requests it.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            mMap.setMyLocationEnabled(true);
        }
        // The manager receives camera-idle, marker-click and info-window events, which is what
        // makes re-clustering and onClusterItemInfoWindowClick work.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(mClusterManager);

        // Started last so that mMap and mClusterManager are both set when the response is handled.
        getMarkers(WebServices.WS_GetMarkersNearMe);
    }

    @Override
    public void onClusterItemInfoWindowClick(MarkerClusterItem markerClusterItem) {
        // The extra keys match the ones MarkerActivity reads, and the item's category is passed as
        // markerType.
        Intent intentMarker = new Intent(this, MarkerActivity.class);
        intentMarker.putExtra("markerCode",markerClusterItem.getCode());
        intentMarker.putExtra("markerName",markerClusterItem.getTitle());
        intentMarker.putExtra("markerLat",markerClusterItem.getLat());
        intentMarker.putExtra("markerLon",markerClusterItem.getLon());
        intentMarker.putExtra("markerType",markerClusterItem.getCategory());
        startActivity(intentMarker);
    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void goToChat(View v){
        startActivity(new Intent(this,ChatActivity.class));
    }


    private void getMarkers(String url){
        // Posts the current center and radius and turns each returned element into both a list
        // entry and a map item.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if(response.length()>0){
                    try{
                        JSONArray array = new JSONArray(response);
                        for(int i=0;i<array.length();i++){
                            try{
                                JSONObject object = array.getJSONObject(i);
                                String value = object.getString("MarVal");
                                Marker m = new Marker();
                                m.setCode(object.getInt("MarCod"));
                                m.setName(object.getString("MarNom"));
                                m.setType(object.getInt("TipMarCod"));
                                m.setCategory(object.getInt("CatCod"));
                                m.setCityCode(object.getInt("CiuCod"));
                                m.setLat(object.getDouble("MarLat"));
                                m.setLon(object.getDouble("MarLon"));
                                m.setDistance(object.getDouble("Distance"));
                                m.setUrlImage(WebServices.ImagenesMarcadores + object.getString("MarIma"));
                                // A zero price is shown as blank text; otherwise, e.g. "15000.00"
                                // becomes "$15000.00 COP".
                                if(value.equals("0.00"))
                                    m.setValue("");
                                else
                                    m.setValue("$"+value+" COP");

                                markers.add(m);

                                // The map item uses the same code, name, formatted value and
                                // coordinates, with an icon chosen by the marker type.
                                mClusterManager.addItem(new MarkerClusterItem(
                                        m.getCode(),
                                        m.getName(),
                                        m.getValue(),
                                        m.getLat(),
                                        m.getLon(),
                                        TipMarker.getImage(m.getType()),
                                        m.getCategory()));

                            }catch (Exception e){
                                // A malformed element is logged and skipped, so it appears neither
                                // in the list nor on the map.
                                Log.d("Error 1",e.toString());
                            }

                        }

                        // Distances are rounded before comparing, e.g. 1.6 and 2.4 both give 2 and
                        // compare equal, and the stable sort then keeps their server order.
                        Collections.sort(markers, new Comparator<Marker>() {
                            public int compare(Marker marker1, Marker marker2) {
                                return Integer.compare((int) Math.round(marker1.getDistance()), (int) Math.round(marker2.getDistance()));
                            }
                        });

                        // The camera is set back to the requested center after loading.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),zoom));
                        markersAdapter = new MarkersAdapter(getApplicationContext(),markers);
                        markerRecyclerview = findViewById(R.id.city_recyclerview);
                        markerRecyclerview.setHasFixedSize(true);
                        markerRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
                        markerRecyclerview.setAdapter(markersAdapter);
                        // The items are clustered and drawn only after they have all been added.
                        mClusterManager.cluster();

                    }catch (JSONException e){

                        Log.d("Error 2",e.toString());
                    }

                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are only logged, leaving an empty map and list.
                Log.d("Error 3",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the center as text and a fixed radius of 100 in the km field.
                Map<String, String> params = new HashMap<>();
                params.put("lat", String.valueOf(lat));
                params.put("lon", String.valueOf(lon));
                params.put("km", "100");
                return params;
            }
        };

        VolleySingleton.getInstance(this).getRequestQueue().add(stringRequest);

    }

}

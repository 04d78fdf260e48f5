/*
 * Shows the detail screen for one map marker. onCreate reads the marker's code, name, coordinates
 * and type from the launching intent, binds the views, and then queues three independent Volley
 * requests whose callbacks fill the screen. getData fills the price, the company contact fields, a
 * language-dependent HTML description and the image pager. getTips and getReviews fill two
 * recycler lists and hide their section when nothing was added. The type read at launch decides
 * whether the reservation card or the contact block is shown, and whether navigation opens map
 * directions or places a call, which passes through a CALL_PHONE permission check first.
 */
package co.solrilor.solrilor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.adapters.ImagesAdapter;
import co.solrilor.solrilor.adapters.ReviewsAdapter;
import co.solrilor.solrilor.adapters.TipsAdapter;
import co.solrilor.solrilor.conection.VolleySingleton;
import co.solrilor.solrilor.conection.WebServices;
import co.solrilor.solrilor.model.Review;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private RecyclerView mRecyclerView,recyclerViewReview;
    /**
     * Filled only by the getReviews callback, then handed to a new ReviewsAdapter.
     */
    ArrayList<Review> reviews;
    private ImagesAdapter adapter;
    private CircleIndicator indicator;
    private ArrayList<String> tips;
    /**
     * Set only from the EmpCor field in the getData response, so it stays null until that response
     * has been handled.
     */
    private String markerEmail;
    /**
     * Taken from the "markerType" extra; 1 and 3 select the reservation layout, and 1 also makes
     * goToNavigation call instead of navigate.
     */
    private int type;
    private int markerCode;
    private String markerName;
    private double markerLat;
    private  double markerLon;

    private TextView description;
    private TextView value;
    private TextView company;
    private TextView address;
    private TextView phone;
    private TextView url;
    private LinearLayout lUrl;
    private LinearLayout lPhone;
    private LinearLayout lTips;
    private LinearLayout lreviews;
    private FloatingActionButton fab;
    /**
     * Starts as a one-slot array in onCreate and is replaced by getData with one image address per
     * server image.
     */
    private String[] images;
    private ReviewsAdapter  reviewsAdapter;
    private Locale locale;

    private CardView cardViewReserve;
    private LinearLayout linearLayoutpadding,linearLayoutMarkerContact;
    private MenuItem menuItemWeb;
    /**
     * Request code that links requestPermisionCall to the check in onRequestPermissionsResult.
     */
    private static int RequestPermisionCallPhone=2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locale = Locale.getDefault();
        // getExtras() must be non-null here; a missing key yields 0, 0.0 or null instead of
        // failing.
        markerCode = getIntent().getExtras().getInt("markerCode");
        markerName = getIntent().getExtras().getString("markerName");
        markerLat = getIntent().getExtras().getDouble("markerLat");
        markerLon = getIntent().getExtras().getDouble("markerLon");
        type = getIntent().getExtras().getInt("markerType");
        // The single slot is still null; it only gives the pager an adapter until getData supplies
        // real addresses.
        images = new String[1];

        setContentView(R.layout.activity_marker);
        viewPager = findViewById(R.id.foto);
        description = findViewById(R.id.marker_description );
        value = findViewById(R.id.marker_value );
        company = findViewById(R.id.marker_company);
        address = findViewById(R.id.marker_address);
        phone = findViewById(R.id.marker_phone);
        url = findViewById(R.id.marker_url);
        indicator = findViewById(R.id.indicator);
        lUrl = findViewById(R.id.markerlayout_url);
        lPhone  = findViewById(R.id.markerlayout_phone);
        lTips = findViewById(R.id.markerlayout_tips);
        lreviews = findViewById(R.id.markerlayout_reviews);
        mRecyclerView = findViewById(R.id.recycler_tabs);
        recyclerViewReview = findViewById(R.id.recycler_reviews);
        Toolbar toolbar = findViewById(R.id.toolbar);
        cardViewReserve = findViewById(R.id.marker_cardreserve);
        linearLayoutpadding = findViewById(R.id.linear_padding);
        linearLayoutMarkerContact =findViewById(R.id.layout_contact);
        fab=findViewById(R.id.fab);

        // Types 1 and 3 keep the reservation card and drop the contact block; every other type
        // drops the card and its padding and shows the "go to" icon on the floating button.
        if(type==1||type==3){
            linearLayoutMarkerContact.setVisibility(View.GONE);
        }else{
            cardViewReserve.setVisibility(View.GONE);
            linearLayoutpadding.setVisibility(View.GONE);
            fab.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_goto));
        }


        // Empty lists with adapters are attached first so both recyclers have a layout before any
        // response; the callbacks later swap in new adapters over these same lists.
        tips = new ArrayList<>();
        reviews = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(new TipsAdapter(this,tips));

        recyclerViewReview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
        recyclerViewReview.setAdapter(new ReviewsAdapter(this,reviews));

        viewPager.setAdapter(new ImagesAdapter(this, images));

        toolbar.setTitle(markerName);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The three requests run concurrently and their callbacks can arrive in any order; each
        // one touches only its own views, apart from getData also setting markerEmail.
        getData();
        getTips();
        getReviews();

        // The phone row starts a call through the same permission path used by goToNavigation for
        // type 1.
        lPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotToCall();
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reload the screen by restarting the activity
        finish();
        // The relaunch uses the same intent, so a new instance with fresh lists repeats all three
        // requests instead of appending to the old tips and reviews.
        startActivity(getIntent());

    }

    private void getData(){

        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // The marker code is appended directly to the query URL, so code 42 requests that base
        // address followed by "42".
        StringRequest stringRequest = new StringRequest(Request.Method.GET,WebServices.WSConsultarMarcador+markerCode,new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // An empty body is ignored and the screen keeps its placeholders.
                if(response.length()>0){
                    try{
                        JSONArray array = new JSONArray(response);
                        try{
                            // Only the first array element is read; any further elements are
                            // ignored.
                            JSONObject object = array.getJSONObject(0);
                            // The price is shown between fixed currency text, e.g. "15000" becomes
                            // "$ 15000 COP".
                            value.setText("$ " + object.getString("MarVal") +" COP");
                            markerEmail= object.getString("EmpCor");
                            company.setText(object.getString("EmpNom"));
                            address.setText(object.getString("EmpDir"));
                            phone.setText(object.getString("EmpTel"));
                            url.setText(object.getString("EmpUrl"));
                            // The image count is capped by the object's total key count, which
                            // includes every text field, e.g. Cantidad 3 with 12 keys gives 3
                            // images.
                            int imageCount = Math.min(object.getInt("Cantidad"), object.length());

                            // Each check compares the text just set with the empty string and, on
                            // a match, hides that row.
                            if(phone.getText().equals("")) {
                                lPhone.setVisibility(View.GONE);
                            }
                            if(url.getText().equals("")){
                                lUrl.setVisibility(View.GONE);
                            }
                            // A Spanish device locale selects the MarDesEsp field, any other
                            // locale selects MarDes; API 24 and above use the mode-taking
                            // fromHtml, older versions the single-argument form.
                            if(locale.getLanguage().equals("es")){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    description.setText(Html.fromHtml(object.getString("MarDesEsp"), Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    description.setText(Html.fromHtml(object.getString("MarDesEsp")));
                                }
                            }else{
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    description.setText(Html.fromHtml(object.getString("MarDes"), Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    description.setText(Html.fromHtml(object.getString("MarDes")));
                                }
                            }

                            // Image names are stored under keys "1" to n, so a count of 3 reads
                            // keys "1", "2" and "3" and prefixes each with the image base address.
                            images = new String[imageCount];
                            for(int i=0;i<imageCount; i++) {
                                images[i] = WebServices.ImagenesMarcadores + object.getString(String.valueOf(i + 1));
                            }

                            // A new adapter replaces the placeholder, and the indicator is bound
                            // again so its dots match the new page count.
                            adapter = new ImagesAdapter(getApplicationContext(), images);
                            viewPager.setAdapter(adapter);
                            indicator.setViewPager(viewPager);

                        }catch (Exception e){
                            // A missing or mistyped field stops the remaining fields from being
                            // set and shows the exception text as a short toast.
                            Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e){
                        Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                    }
                }

            }
        },new ConnectionErrorToast(this));
        // Caching is off, so each opening of the screen fetches the marker again.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the options menu displayed.
        menuItemWeb = menu.findItem(R.id.menu_marker_web);
        return true;
    }

    public void getTips(){
        // Fetches the marker's tips by GET with the code appended to the URL, picking each tip's
        // text by device language.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,WebServices.WSConsultarRequisitos+markerCode,new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if(response.length()>0){
                    try{
                        JSONArray array = new JSONArray(response);
                        for(int i=0;i<array.length();i++){
                            // A bad element is reported and skipped, and the loop continues with
                            // the next one.
                            try{
                                JSONObject object = array.getJSONObject(i);


                                    if(locale.getLanguage().equals("es")) {
                                        tips.add(object.getString("MarRecDesEsp"));
                                    }else {
                                        tips.add(object.getString("MarRecDes"));
                                    }

                            }catch (Exception e){
                                Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The adapter is rebuilt over the shared list, and the whole tips section
                        // is hidden when nothing was added.
                        TipsAdapter recyclerViewAdapter = new TipsAdapter(getBaseContext(), tips);
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setAdapter(recyclerViewAdapter);
                        if (tips.size() == 0) {
                            lTips.setVisibility(View.GONE);
                        }
                    }catch (JSONException e){

                        Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                    }

                }
            }
        },new Response.ErrorListener() {
            // Failures of this request show nothing, and the tips section stays visible with its
            // empty list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }

    public void getReviews(){
        // Fetches the reviews by POST; the marker code travels as a form field instead of in the
        // URL.
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.WSGetReviews, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (response.length() > 0) {
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject object = array.getJSONObject(i);
                                // Each review is built with an empty first field, followed by user
                                // name, message, date and integer rating.
                                reviews.add(
                                    new Review(
                                            "",
                                            object.getString("UsuNom"),
                                            object.getString("ValMes"),
                                            object.getString("ValFec"),
                                            object.getInt("ValCal")));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                    }

                    // This runs even after a parse failure, so any reviews already added are
                    // shown, and the section is hidden only when the list is empty.
                    ReviewsAdapter recyclerViewAdapter = new ReviewsAdapter(getBaseContext(), reviews);
                    recyclerViewReview.setHasFixedSize(true);
                    recyclerViewReview.setAdapter(recyclerViewAdapter);
                    if (reviews.size() == 0) {
                        lreviews.setVisibility(View.GONE);
                    }
                }

            }
        }, new ConnectionErrorToast(this)){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Cod", markerCode+"");
                return params;
            }
        };
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    public void goToChat(View v){
        startActivity(new Intent(this,ChatActivity.class));
    }

    public void goToReview(View v){
        Intent intent = new Intent(this,ReviewActivity.class);
        // The code is sent under the key "marcod", unlike the "markerCode" key used for
        // reservations.
        intent.putExtra("marcod",markerCode);
        startActivity(intent);
    }

    public void goToReserve(View v){
        Intent intent = new Intent(this,ReserveActivity.class);
        intent.putExtra("markerCode",markerCode);
        // The email is whatever getData has set so far, which is null if the marker response has
        // not been handled yet.
        intent.putExtra("markerEmail", markerEmail);
        intent.putExtra("markerNom", markerName);
        startActivity(intent);
    }

    public void goToNavigation(View v){
        // For types other than 1 a directions view to the marker's coordinates opens, e.g. 4.6 and
        // -74.1 become the daddr value "4.6,-74.1".
        if(type!=1){
            String navigation = "http://maps.google.com/maps?daddr="+markerLat+","+markerLon;
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(navigation)));
        }else{
            gotToCall();
        }

    }


    public void goToUrl(View v){
        // The scheme is always prefixed, so the stored URL text is expected without one.
        String urlSite = "http://"+url.getText();
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlSite)));
    }

    public void gotToCall(){

        // The call is placed directly only when CALL_PHONE is already granted; otherwise a
        // permission request is made and the call is retried from the result callback.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
          startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone.getText())));

        }
        else{
            requestPermisionCall();
        }
    }

    public void requestPermisionCall(){
        // The result of the request arrives in onRequestPermissionsResult with request code 2.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},RequestPermisionCallPhone);
        }
        else{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},RequestPermisionCallPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==RequestPermisionCallPhone){
            // Only a single granted result retries the call, which now passes the permission
            // check; a denial leaves the screen as it is.
            if(grantResults.length==1&& grantResults[0]==PackageManager.PERMISSION_GRANTED){
                gotToCall();

            }
        }
    }
}

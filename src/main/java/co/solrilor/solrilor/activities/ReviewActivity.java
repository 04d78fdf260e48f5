/*
 * Takes a place's code from the launching intent and, on the send button, checks that the name and
 * message are non-blank after trimming. It then POSTs the code, name, message and star rating as
 * form parameters through the shared Volley queue. Any answer closes the screen, whatever its
 * body; a failed request shows the error toast and leaves the form open.
 */
package co.solrilor.solrilor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.conection.VolleySingleton;
import co.solrilor.solrilor.conection.WebServices;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the user's review of a place (extra "marcod") and goes back to it.
 */
public class ReviewActivity extends AppCompatActivity {

    private int markerCode;
    private EditText name;
    private EditText message;
    private RatingBar rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // A missing marcod extra reads as 0.
        markerCode = getIntent().getExtras().getInt("marcod");
        name = findViewById(R.id.review_name);
        message = findViewById(R.id.review_message);
        rating = findViewById(R.id.review_rating);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.write_review);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void sendReview(View v) {
        final String user = name.getText().toString().trim();
        final String text = message.getText().toString().trim();
        // Fields holding only spaces count as empty, since both were trimmed.
        if (user.isEmpty() || text.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.empty_review), Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.WSNewReview, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                finish();
            }
        }, new ConnectionErrorToast(this)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the rating bar is read at that
                // point, not at the moment the button was tapped.
                Map<String, String> params = new HashMap<>();
                params.put("Cod", String.valueOf(markerCode));
                params.put("UsuNom", user);
                params.put("ValMes", text);
                // The rating is cut to a whole number, so 3.5 stars sends "3".
                params.put("ValCal", String.valueOf((int) rating.getRating()));
                return params;
            }
        };
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

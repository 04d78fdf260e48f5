/*
 * Reads the place's code, contact e-mail and name from the launching intent and shows the name as
 * the toolbar title. On the send button it collects the four form fields; if any is blank after
 * trimming, it warns and sends nothing. Otherwise it adds the place's three fields and POSTs all
 * seven as form parameters through the shared Volley queue. The answer's ResCod is shown in the
 * answer view; a body without it shows the connection-error text, and a failed request shows the
 * error toast.
 */
package co.solrilor.solrilor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reserves a place (extras markerCode, markerEmail, markerNom) for the user's name, e-mail, date
 * and number of people, and shows the reservation's number.
 */
public class ReserveActivity extends AppCompatActivity {

    private int markerCode;
    private String markerEmail;
    private String markerName;
    private EditText name;
    private EditText email;
    private EditText date;
    private EditText people;
    private TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none; a missing markerCode reads as 0.
        markerCode = extras.getInt("markerCode");
        markerEmail = extras.getString("markerEmail");
        markerName = extras.getString("markerNom");
        name = findViewById(R.id.reserve_name);
        email = findViewById(R.id.reserve_email);
        date = findViewById(R.id.reserve_date);
        people = findViewById(R.id.reserve_people);
        answer = findViewById(R.id.reserve_answer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(markerName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void sendReserve(View v) {
        final Map<String, String> params = new HashMap<>();
        params.put("ResNom", name.getText().toString().trim());
        params.put("ResCor", email.getText().toString().trim());
        params.put("ResFec", date.getText().toString().trim());
        params.put("ResCan", people.getText().toString().trim());
        // The place's own fields are added only after this check, so only the user's four inputs
        // can trip it; for example, a date of "  " trims to "" and blocks the send.
        if (params.containsValue("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_reserve), Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("MarCod", String.valueOf(markerCode));
        params.put("EmpCor", markerEmail);
        params.put("MarNom", markerName);
        // Volley sends the map returned by getParams as the form body of this POST.
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.WSReservar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // reserve_done formats the reservation number into the message; an answer
                    // without ResCod, or one that is not JSON, goes to the catch block.
                    answer.setText(getResources().getString(R.string.reserve_done, new JSONObject(response).getString("ResCod")));
                } catch (JSONException e) {
                    answer.setText(getResources().getString(R.string.error_connection));
                }
            }
        }, new ConnectionErrorToast(this)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar acts as Back and returns to the screen that opened this one.
        onBackPressed();
        return true;
    }
}

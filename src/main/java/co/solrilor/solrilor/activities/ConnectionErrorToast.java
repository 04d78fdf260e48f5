/*
 * Shows a long toast with the connection-error string whenever a Volley request fails; the
 * activities hand one to each request as its error listener.
 */
package co.solrilor.solrilor.activities;

import android.content.Context;
import android.widget.Toast;

import co.solrilor.solrilor.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Says that the web service could not be reached.
 */
class ConnectionErrorToast implements Response.ErrorListener {
    private Context context;

    ConnectionErrorToast(Context context) {
        // Holds the application context rather than the activity while the request waits in the
        // queue.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, context.getResources().getString(R.string.error_connection), Toast.LENGTH_LONG).show();
    }
}

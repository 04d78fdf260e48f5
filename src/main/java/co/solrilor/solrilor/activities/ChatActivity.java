/*
 * Shows a tawk.to chat page inside a WebView under a toolbar with an up button. onCreate sets the
 * toolbar title and then configures the WebView. JavaScript is enabled, and a client keeps tawk.to
 * pages in the view while handing any other link to an outside app through an ACTION_VIEW intent.
 */
package co.solrilor.solrilor.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.solrilor.solrilor.R;

public class ChatActivity extends AppCompatActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        showToolBar(getResources().getString(R.string.title_JivoChat), true);

        webview = findViewById(R.id.webview);

        webView();
    }

    //Metodo que configura el WebView
    private void webView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebViewClient());

        //url del chat

        webview.loadUrl("https://tawk.to/chat/YOUR_TAWK_PROPERTY_ID/default");

    }

    public void showToolBar(String title, boolean upButton){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }


    //me identifica el host
    private class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if("tawk.to".equals(Uri.parse(url).getHost())){
                //Si es mi sitio queda dentro del webview
                return false;
            }
            //Si es otro lo mando al browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //Si ninguna app lo abre se queda en la pagina
            }
            // Returning true stops the WebView from loading the URL itself, whether or not an app
            // was found, so the current chat page stays shown.
            return true;
        }
    }
}

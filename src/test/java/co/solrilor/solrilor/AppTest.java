package co.solrilor.solrilor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What the tests share: the web-service stand-in, Picasso's provider and waiting for answers. */
public abstract class AppTest {
    private static Process server;

    @Before
    public void startHost() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        startServer();
    }

    /** Starts stubs/webservice/server.py once, at the port that WebServices is pointed at, on a fresh copy of its data. */
    private static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("solrilor.ws.port"));
        server = new ProcessBuilder("python3", "stubs/webservice/server.py", String.valueOf(port))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(new File("target/ws-stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the web-service stand-in did not start");
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of each TextView in the recycler's rows, laid out. */
    public static List<String> texts(RecyclerView recycler, int id) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 480, recycler.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}

// The app's host for the README's start command, not a test: Robolectric starts the launcher,
// MapActivity, as Android would, with the server stand-in on localhost:8080 (or one already running
// there), and this prints what the screen then shows. It asserts nothing; `mvn test` leaves it out, as
// its name matches none of Surefire's test patterns. Run: see README.
package standin;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.obrovel.ugandainternet.MapActivity;
import com.obrovel.ugandainternet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        InternetSourceServer server = null;
        try {
            server = new InternetSourceServer(8080);
        } catch (BindException e) {
            System.out.println("Using the server already running on port 8080");
        }
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView hotspots = activity.findViewById(R.id.hotspotsNumber);
        long deadline = System.currentTimeMillis() + 15000;
        while (hotspots.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GoogleMap map = ((MapView) activity.findViewById(R.id.map)).getGoogleMap();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println(hotspots.getText());
        System.out.println("Map type " + map.getMapType() + ", camera at " + map.getCameraPosition().target);
        for (Marker marker : map.getMarkers()) {
            System.out.println("Marker: " + marker.getTitle() + " | " + marker.getSnippet() + " | " + marker.getPosition());
        }
        if (server != null) {
            server.stop();
        }
    }
}

/*
 * Shows a clinic on a Google map using details passed in the starting intent. onCreate sets the
 * layout, gets the map and builds a location client and a high-accuracy request; onResume connects
 * the client, and onPause stops updates and disconnects it. Once the client connects, a known last
 * location leads straight to showClinicLocation. Otherwise one location update is awaited, after
 * which updates are removed and the clinic is shown. Map setup is retried on each resume until the
 * map fragment returns a map.
 */
package in.drarerio.user.doctorProfile.view;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.drarerio.user.R;

/**
 * A class is for showing map view
 */
public class MapActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = MapActivity.class.getSimpleName();
    private GoogleMap map;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragemnt_map);
        setUpMapIfNeeded();
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
        // Asks for updates every 10,000 ms and accepts them as often as every 1,000 ms.
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000).setFastestInterval(1 * 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        apiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeLocationUpdates needs a connected client, so it is only called when connected;
        // disconnect runs either way.
        if (apiClient.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
    }

    private void setUpMapIfNeeded() {
        // The null check keeps the default marker from being added again on every resume.
        if (map == null) {
            map =
                    ((SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map)).getMap();
            if (map != null) {
                addDefaultMarker();
            }
        }
    }

    private void addDefaultMarker()
    {
        map.addMarker(new MarkerOptions()
                .position(new LatLng(0, 0))
                .title("Marker"));
    }

    /**
     * Takes all its data from the intent: name and area form the marker title, and the LatLng
     * under KEY_LATLONG inside the bundle extra places both the marker and the camera.
     */
    private void showClinicLocation(Location mLastLocation) {

        //get info from intent
        Intent intent = getIntent();

        try {
            // get clinic info
            String clinicName = intent.getStringExtra("KEY_CLINICNAME");
            String clinicAreaName = intent.getStringExtra("KEY_CLINICAREANAME");

            //get latlng
            Bundle args = getIntent().getParcelableExtra("bundle");
            LatLng clinicLocation = args.getParcelable("KEY_LATLONG");

            //create clinic marker
            MarkerOptions options = new MarkerOptions().position(clinicLocation).title(clinicName + ", " + clinicAreaName);
            map.addMarker(options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            map.moveCamera(CameraUpdateFactory.newLatLng(clinicLocation));
            // The camera moves to the clinic first, then the zoom animates to level 12 around it.
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);
            map.animateCamera(zoom);

        } catch (Exception e) {
            // A missing bundle or LatLng ends here with a printed stack trace and no clinic
            // marker.
            e.printStackTrace();
        }

    }
    @Override
    public void onConnected(Bundle connectionHint) {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (mLastLocation == null) {
            // With no cached fix, updates follow locationRequest, and onLocationChanged receives
            // the first fix.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);


        } else {
            showClinicLocation(mLastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only resolvable failures start a resolution activity, with request code 9000; other
        // failures get no action here.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Stops further updates after the first one, so the clinic is shown once per connection.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        showClinicLocation(location);
    }
}

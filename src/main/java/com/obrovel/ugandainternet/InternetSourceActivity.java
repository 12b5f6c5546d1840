/*
 * Shows the details of the source held in MapActivity.currentInternetSource, which must be set
 * before this screen starts. onCreate reads every field once, turns stored codes into text and
 * colors, shows the note card only for a non-empty note, and wires four face icons to onClick.
 * Each face click posts a happy or unhappy count update through userFeedback, then thanks the user
 * and vibrates. The menu either opens PasswordActivity or says no password is available.
 * getDirections hands the stored coordinates to a maps URL, and banner and interstitial ads are
 * loaded alongside.
 */
package com.obrovel.ugandainternet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

public class InternetSourceActivity extends AppCompatActivity implements  View.OnClickListener {

    private ImageView uploaderImage;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_source);
        getSupportActionBar().setTitle("Uganda Internet");
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true); //Activate a button in the actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        uploaderImage = findViewById(R.id.uploaderImage);
        TextView internetName = findViewById(R.id.internetName),
                password = findViewById(R.id.password),
                internetNameHeading = findViewById(R.id.internetNameHeading),
                internetSpeed = findViewById(R.id.internetSpeed),
                place = findViewById(R.id.place),
                rating = findViewById(R.id.rating),
                internetType = findViewById(R.id.internetType),
                internetProvider = findViewById(R.id.internetProvider),
                wifiType = findViewById(R.id.wifiType),
                uploader = findViewById(R.id.uploader),
                users = findViewById(R.id.users),
                unhappyUsers = findViewById(R.id.unhappyUsers),
                happyUsers = findViewById(R.id.happyUsers);
        ImageView internetColor = findViewById(R.id.internetColor);

        happyUsers.setText(MapActivity.currentInternetSource.getHappyUsers());
        unhappyUsers.setText(MapActivity.currentInternetSource.getUnhappyUsers());
        internetName.setText(MapActivity.currentInternetSource.getInternetName());
        internetNameHeading.setText(MapActivity.currentInternetSource.getInternetName());
        internetSpeed.setText(MapActivity.currentInternetSource.getInternetSpeed());
        place.setText(MapActivity.currentInternetSource.getPlace());
        // Example: a rating of "4" shows "4 out of 5".
        rating.setText(MapActivity.currentInternetSource.getRating() + " out of 5");
        uploader.setText(MapActivity.currentInternetSource.getUploader());
        internetProvider.setText(MapActivity.currentInternetSource.getInternetProvider());
        // Only "1" means wireless; every other value, including an empty one, is shown as cable.
        internetType.setText(MapActivity.currentInternetSource.getInternetType().equals("1") ? "Wireless Internet"
                : "Cable Internet");
        // Only "3" means paid; any other value reads as free.
        wifiType.setText(MapActivity.currentInternetSource.getWifiType().equals("3") ? "Internet is Paid"
                : "Internet is Free");
        // The password itself is not shown here, only whether one is stored.
        if(MapActivity.currentInternetSource.getPassword().isEmpty()){
            password.setText("Absent");
        } else {
            password.setText("Present");
        }
        //set the color based on the wifiType
        // Red marks paid and green everything else, matching the wifiType text above.
        if (MapActivity.currentInternetSource.getWifiType().equals("3")) {
            internetColor.setImageResource(R.drawable.point_red);
        } else {
            internetColor.setImageResource(R.drawable.point_green);
        }

        //show the note if available
        // An empty note skips showNote, so the note views keep their layout visibility.
        if(!MapActivity.currentInternetSource.getNote().equals("")){
           showNote(MapActivity.currentInternetSource.getNote());
        }

        //show verified badge
        if(MapActivity.currentInternetSource.getUploader().toLowerCase().trim().equals("administrator")){
           uploaderImage.setImageResource(R.drawable.administrator);
        }

        //show users
        int users_int = Integer.valueOf(MapActivity.currentInternetSource.getUsers());
        switch (users_int){
            case 1:
                users.setText("Students");
                break;
            case 2:
                users.setText("Everyone");
                break;
            case 3:
                users.setText("Staff");
            default:
                break;
        }
        // Get references to ImageViews
        ImageView userVeryHappy = findViewById(R.id.userVeryHappy);
        ImageView userHappy = findViewById(R.id.userHappy);
        ImageView userSad = findViewById(R.id.userSad);
        ImageView userVerySad = findViewById(R.id.userVerySad);
        //Add on click listener to it
        userHappy.setOnClickListener(this);
        userVeryHappy.setOnClickListener(this);
        userSad.setOnClickListener(this);
        userVerySad.setOnClickListener(this);


        //setup ad

        mAdView = findViewById(R.id.adView);
        // The banner is made visible only once an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //check if ads can be and show

        MapActivity.checkAndShowAds(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_internet_source, menu);
        return true;
    }

    /**
     * Makes the note heading and card visible and fills in the text; onCreate calls it only for a
     * non-empty note.
     */
    public void showNote(String note) {
        TextView noteText = findViewById(R.id.note);
        CardView noteCard = findViewById(R.id.noteCard);
        TextView noteHeading = findViewById(R.id.noteHeading);
        noteHeading.setVisibility(View.VISIBLE);
        noteCard.setVisibility(View.VISIBLE);
        noteText.setText(note);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_unlocked:
                //check if the password does not exist and the internet type is open
                String password = MapActivity.currentInternetSource.getPassword();
                String wifiType = MapActivity.currentInternetSource.getWifiType();
                // The message shows only when there is no password and wifiType is "1"; otherwise
                // PasswordActivity opens.
                if(password.isEmpty() && wifiType.equals("1")){
                    Toast.makeText(this, "Wifi Password Not Available", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(this, PasswordActivity.class));
                }
                //show a full screen ad
                showInterstitialAd();

            default:
                break;
        }

        // Returning true marks every item as handled without calling super.
        return true;
    }

    private void showInterstitialAd() {
        // A new interstitial is created on each call and shown as soon as it finishes loading.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.instential_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both happy faces post the same "happyUsers" column and both sad faces post
            // "unhappyUsers", so the two strengths are counted alike.
            case R.id.userVeryHappy:
                //update the happy and unhappy users count;
                userFeedback(MapActivity.currentInternetSource.getId(), "happyUsers");
                break;
            case R.id.userHappy:
                //update the happy and unhappy users count;
                userFeedback(MapActivity.currentInternetSource.getId(), "happyUsers");
                break;
            case R.id.userSad:
                //update the happy and unhappy users count;
                userFeedback(MapActivity.currentInternetSource.getId(), "unhappyUsers");
                break;
            case R.id.userVerySad:
                //update the happy and unhappy users count;
                userFeedback(MapActivity.currentInternetSource.getId(), "unhappyUsers");
                break;
            default:
                break;
        }
        // The thanks and vibration happen without waiting for the server, since userFeedback
        // ignores the outcome.
        Toast.makeText(this, "Thanks for your Feedback.", Toast.LENGTH_SHORT).show();
        //add vibration
        Vibrator vibes = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibes.vibrate(200);
    }

    /**
     * Posts the source id and the counter column name. Response and errors are ignored, so the
     * thank-you toast shows either way. The request goes through MapActivity's shared queue.
     */
    private void userFeedback(final String id, final String column) {
        RequestQueue requestQueue = MapActivity.requestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,MainData.URL_SAVE_FEEDBACK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The column value is one of the two names chosen in onClick.
                Map<String, String> params = new ArrayMap<>();
                params.put("id", id);
                params.put("column", column);
                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Expects gpsCodes as latitude and longitude separated by a comma. With no comma the second
     * index is out of bounds, and non-numeric parts throw NumberFormatException. Example:
     * "0.347596 ,32.58252" splits into "0.347596 " and "32.58252". Float.valueOf ignores the
     * surrounding space, and the URL gets daddr=0.347596,32.58252.
     */
    public void getDirections(View view) {
        MapActivity.checkAndShowAds(this);
        String gpsCodes =  MapActivity.currentInternetSource.getGpsCodes();
        //split the gpsCodes into X and Y by the comma
        String[] gpsCodesArray = gpsCodes.split(",");
        //convert the gpsCodes to float
        float  gpsCodesX =  Float.valueOf(gpsCodesArray[0]),
                gpsCodesY =  Float.valueOf(gpsCodesArray[1]);
        // ACTION_VIEW lets whichever installed app handles this maps URL show directions to the
        // point.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr="+gpsCodesX+","+gpsCodesY));
        startActivity(intent);
    }
}

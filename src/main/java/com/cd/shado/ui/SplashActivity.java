/*
 * Splash screen that loads the app's startup settings, then opens HomeActivity. onCreate starts a
 * remote config fetch, shows the installed version name and signs in to Firebase anonymously. It
 * then attaches four Realtime Database listeners: the root "config" node, "ads/enabled", and the
 * "logo" and "cover" children of a path read from preferences. Each listener acts only on its
 * first snapshot, guarded by its own done flag. It copies values into static Constant fields, into
 * preferences or into the Picasso cache. When the last of the four flags is set, goToHome passes
 * the saved timer state to HomeActivity and finishes this screen. An auth state listener is
 * attached in onStart and detached in onStop.
 */
package com.cd.shado.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cd.shado.firebase.remoteconfig.RemoteConfigHelper;
import com.cd.shado.util.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.vpnuc.freevpn.R;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";
    public static final String ISFIRSTOPEN = "isfirstOpen";
    public static final String SWITCH_CNCT_ON = "switchconnecton";
    public static final String videoAdView = "videoAdView";
    /**
     * Name of the private preferences file that holds both the "first" ads flag written below and
     * the "yourAds" node name read below.
     */
    public static final String SHARED_ADS = "sharedAds";
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    public DatabaseReference databaseReference;
    public DatabaseReference myRef;
    public FirebaseDatabase firebaseDatabase;
    boolean IsVideoDone = false;
    boolean switch_connect_on = false;
    boolean isvideoAdShow;
    /**
     * One flag per database listener. Each is set once, on that listener's first snapshot, and
     * goToHome needs all four to be true before it leaves this screen.
     */
    boolean isConfigDone = false, isAdsEnabledDone = false, isLogoDone = false,isCoverDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // get remote config
        RemoteConfigHelper.get().fetch();


        switch_connect_on = true;
        saveData();
        isvideoAdShow = false;

        // get info version app
        PackageManager manager = getPackageManager();
        // Stays null if the package lookup throws.
        PackageInfo info = null;
        try {
            // With flags 0 the PackageInfo still carries versionName, which is all that is read
            // from it here.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView Version = findViewById(R.id.Version);
        // The label is the version string resource followed directly by versionName, with no
        // separator added in code.
        Version.setText(this.getString(R.string.version) + info.versionName);

        // taio doi tuong Firebase
        firebaseDatabase = FirebaseDatabase.getInstance();
        // getReference() with no path points at the database root, so myRef and databaseReference
        // are the same root reference.
        databaseReference = firebaseDatabase.getReference();
        myRef = databaseReference;

        // Firebase Authentication
        mAuth = FirebaseAuth.getInstance();
        // Sign-in runs asynchronously and its outcome is only logged, plus a toast on failure. The
        // database listeners below are registered right away and do not wait for it.
        mAuth.signInAnonymously().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                Log.d("TAG", "OnComplete : " + task.isSuccessful());
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Failed : ", task.getException());
                    Toast.makeText(SplashActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Only logs sign-in state changes. It takes effect once onStart registers it with mAuth.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    Log.d("TAG", "onAuthStateChanged:signed_in:" + user.getUid());

                } else {
                    // User is signed out
                    Log.d("TAG", "onAuthStateChanged:signed_out");
                }

            }
        };

        //get data array config
        myRef.child("config").addValueEventListener(new ValueEventListener() {
            // addValueEventListener keeps delivering on every change to "config". The isConfigDone
            // check makes every snapshot after the first a no-op.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isConfigDone) {

                    // A child that is absent from the snapshot yields null from getValue, so the
                    // matching Constant field below is set to null rather than left unchanged.
                    String id_admob = snapshot.child("id_admob").getValue(String.class);
                    String native_id_admob = snapshot.child("native_id_admob").getValue(String.class);
                    String banner_id_admob = snapshot.child("banner_id_admob").getValue(String.class);
                    String inter_id_admob = snapshot.child("inter_id_admob").getValue(String.class);
                    String video_id_admob = snapshot.child("video_id_admob").getValue(String.class);
                    String banner_id_admob2 = snapshot.child("banner_id_admob2").getValue(String.class);
                    String inter_id_admob2 = snapshot.child("inter_id_admob2").getValue(String.class);

                    String video_id_fb = snapshot.child("video_id_fb").getValue(String.class);
                    String banner_id_fb = snapshot.child("banner_id_fb").getValue(String.class);
                    String inter_id_fb = snapshot.child("inter_id_fb").getValue(String.class);
                    String native_id_fb = snapshot.child("native_id_fb").getValue(String.class);
                    String banner_id_fb2 = snapshot.child("banner_id_fb2").getValue(String.class);
                    String inter_id_fb2 = snapshot.child("inter_id_fb2").getValue(String.class);

                    String video_id_Fyber = snapshot.child("video_id_Fyber").getValue(String.class);
                    String banner_id_Fyber = snapshot.child("banner_id_Fyber").getValue(String.class);
                    String inter_id_Fyber = snapshot.child("inter_id_Fyber").getValue(String.class);
                    String banner_id_Fyber2 = snapshot.child("banner_id_Fyber2").getValue(String.class);
                    String inter_id_Fyber2 = snapshot.child("inter_id_Fyber2").getValue(String.class);

                    String video_id_MoPub = snapshot.child("video_id_MoPub").getValue(String.class);
                    String banner_id_MoPub = snapshot.child("banner_id_MoPub").getValue(String.class);
                    String inter_id_MoPub = snapshot.child("inter_id_MoPub").getValue(String.class);
                    String banner_id_MoPub2 = snapshot.child("banner_id_MoPub2").getValue(String.class);
                    String inter_id_MoPub2 = snapshot.child("inter_id_MoPub2").getValue(String.class);

                    String video_id_AdColony = snapshot.child("video_id_AdColony").getValue(String.class);
                    String banner_id_AdColony = snapshot.child("banner_id_AdColony").getValue(String.class);
                    String inter_id_AdColony = snapshot.child("inter_id_AdColony").getValue(String.class);
                    String banner_id_AdColony2 = snapshot.child("banner_id_AdColony2").getValue(String.class);
                    String inter_id_AdColony2 = snapshot.child("inter_id_AdColony2").getValue(String.class);

                    String banner_id_amazon = snapshot.child("banner_id_amazon").getValue(String.class);
                    String inter_id_amazon = snapshot.child("inter_id_amazon").getValue(String.class);
                    String banner_id_amazon2 = snapshot.child("banner_id_amazon2").getValue(String.class);
                    String inter_id_amazon2 = snapshot.child("inter_id_amazon2").getValue(String.class);

                    String mode_ads_page_home = snapshot.child("mode_ads_page_home").getValue(String.class);
                    String mode_ads_page_disconnect = snapshot.child("mode_ads_page_disconnect").getValue(String.class);
                    String mode_ads_page_server = snapshot.child("mode_ads_page_server").getValue(String.class);
                    String mode_ads_page_speedtest = snapshot.child("mode_ads_page_speedtest").getValue(String.class);
                    String mode_ads_page_gift = snapshot.child("mode_ads_page_gift").getValue(String.class);

                    String mode_ads_rewarded_video = snapshot.child("mode_ads_rewarded_video").getValue(String.class);

                    String mode_off_setting = snapshot.child("mode_off_setting").getValue(String.class);
                    String mode_off_setting2 = snapshot.child("mode_off_setting2").getValue(String.class);

                    String app_version = snapshot.child("app_version").getValue(String.class);
                    String app_version_on = snapshot.child("app_version_on").getValue(String.class);
                    String msg_update = snapshot.child("msg_update").getValue(String.class);


                    // The values go into static fields on Constant, so they stay available after
                    // this activity finishes.
                    Constant.id_admob = id_admob;
                     Constant.native_id_admob = native_id_admob;
                    Constant.banner_id_admob = banner_id_admob;
                    Constant.inter_id_admob = inter_id_admob;
                    Constant.video_id_admob = video_id_admob;
                    Constant.banner_id_admob2 = banner_id_admob2;
                    Constant.inter_id_admob2 = inter_id_admob2;
                    Constant.video_id_fb = video_id_fb;
                    Constant.banner_id_fb = banner_id_fb;
                    Constant.inter_id_fb = inter_id_fb;
                    Constant.native_id_fb = native_id_fb;
                    Constant.banner_id_fb2 = banner_id_fb2;
                    Constant.inter_id_fb2 = inter_id_fb2;

                    Constant.video_id_Fyber = video_id_Fyber;
                    Constant.banner_id_Fyber = banner_id_Fyber;
                    Constant.inter_id_Fyber = inter_id_Fyber;
                    Constant.banner_id_Fyber2 = banner_id_Fyber2;
                    Constant.inter_id_Fyber2 = inter_id_Fyber2;

                    Constant.video_id_MoPub = video_id_MoPub;
                    Constant.banner_id_MoPub = banner_id_MoPub;
                    Constant.inter_id_MoPub = inter_id_MoPub;
                    Constant.banner_id_MoPub2 = banner_id_MoPub2;
                    Constant.inter_id_MoPub2 = inter_id_MoPub2;

                    Constant.video_id_AdColony = video_id_AdColony;
                    Constant.banner_id_AdColony = banner_id_AdColony;
                    Constant.inter_id_AdColony = inter_id_AdColony;
                    Constant.banner_id_AdColony2 = banner_id_AdColony2;
                    Constant.inter_id_AdColony2 = inter_id_AdColony2;

                    Constant.banner_id_amazon = banner_id_amazon;
                    Constant.inter_id_amazon = inter_id_amazon;
                    Constant.banner_id_amazon2 = banner_id_amazon2;
                    Constant.inter_id_amazon2 = inter_id_amazon2;


                    Constant.mode_ads_page_home = mode_ads_page_home;
                    Constant.mode_ads_page_disconnect= mode_ads_page_disconnect;
                    Constant.mode_ads_page_server= mode_ads_page_server;
                    Constant.mode_ads_page_speedtest= mode_ads_page_speedtest;
                    Constant.mode_ads_page_gift= mode_ads_page_gift;

                    Constant.mode_ads_rewarded_video= mode_ads_rewarded_video;

                    Constant.mode_off_setting= mode_off_setting;
                    Constant.mode_off_setting2= mode_off_setting2;

                    Constant.app_version = app_version;
                    Constant.app_version_on = app_version_on;
                    Constant.msg_update = msg_update;

               // The flag is set before the check, so goToHome's own guard sees config as done. If
               // any of the other three listeners has not yet delivered, the toast appears now,
               // and navigation waits for whichever of those listeners delivers last.
               isConfigDone = true;
                    if (isAdsEnabledDone&&isLogoDone&&isCoverDone)
                        goToHome();
                    else
                    Toast.makeText(getContext(),"Failed to download data (check your internet connection)",Toast.LENGTH_LONG).show();
                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The "ads/enabled" node is read as a string, not a boolean.
        myRef.child("ads").child("enabled").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // First snapshot only, for the same reason as the config listener.
                if (!isAdsEnabledDone) {


                    String enabled_ads = snapshot.getValue(String.class);
                    SharedPreferences preferences = getSharedPreferences(SHARED_ADS, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    // Only the exact strings "true" and "false" change the stored "first" flag. A
                    // missing node (null) or any other text leaves the previously stored value
                    // untouched.
                    if (enabled_ads != null) {
                        if (enabled_ads.equals("true")) {
                            editor.putBoolean("first", true);
                            editor.apply();
                        } else if (enabled_ads.equals("false")) {
                            editor.putBoolean("first", false);
                            editor.apply();
                        }
                    }

                    // Unlike the config listener, this one shows no toast when the others are
                    // still pending. It just leaves navigation to the last listener to finish.
                    isAdsEnabledDone = true;
                    if (isConfigDone&&isLogoDone&&isCoverDone)
                    goToHome();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Database node whose logo and cover are preloaded. When "yourAds" was never written, the
        // default "ads1" is used, so the listeners watch /ads1/logo and /ads1/cover.
        SharedPreferences preferences = getSharedPreferences(SHARED_ADS, Context.MODE_PRIVATE);
        String name_path = preferences.getString("yourAds", "ads1");

        // getReference(path) is relative to the database root, so name_path must be a top-level
        // node name or a slash-separated path.
        DatabaseReference yourAdsRef = FirebaseDatabase.getInstance().getReference(name_path);
        yourAdsRef.child("logo").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isLogoDone) {

                    String logo = snapshot.getValue(String.class);
                    if (logo != null) {
                        // fetch() downloads the image into Picasso's cache without a target view,
                        // so a later load of the same URL can be served from cache.
                        Picasso.get().load(logo).fetch();
                    }

                    // The flag is set even when the logo value is null, so a missing node does not
                    // block navigation.
                    isLogoDone = true;
                    if (isAdsEnabledDone&&isConfigDone&&isCoverDone)
                    goToHome();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Same pattern as the logo listener, for the "cover" child of the same node.
        yourAdsRef.child("cover").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isCoverDone) {

                    String cover = snapshot.getValue(String.class);
                    if (cover != null) {
                        Picasso.get().load(cover).fetch();
                    }

                    // Set whether or not a cover URL existed.
                    isCoverDone = true;
                    if (isAdsEnabledDone&&isLogoDone&&isConfigDone)
                    goToHome();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The application context is used for the toasts, so they do not hold a reference to this
     * activity after it finishes.
     */
    private Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the auth listener is only registered while the
        // activity is visible.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check only guards the listener. mAuth itself is assumed to have been set in
        // onCreate.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Reads the timer state saved under "pref-timer", puts it in a Bundle for HomeActivity, starts
     * it and finishes this activity. It is called from each database listener after that listener
     * sets its flag.
     */
    private void goToHome() {
        // Repeats the four-flag check, so whichever listener delivers last is the one that
        // navigates.
        if (isConfigDone && isAdsEnabledDone && isLogoDone&&isCoverDone) {
            SharedPreferences preferences = getSharedPreferences("pref-timer", MODE_PRIVATE);
            // Defaults apply when nothing has been saved yet: all three times are 0 and the
            // running flag is false. For example, on a first launch HomeActivity receives
            // millisLeft = 0 and timerRunning = false.
            long mStartTime = preferences.getLong("mStartTime", 0);
            long mLeftTime = preferences.getLong("mLeftTime", 0);
            long mEndTime = preferences.getLong("mEndTime", 0);
            // The preference key read here is "mTimeRunning", while the Bundle key written below
            // is "timerRunning".
            boolean mTimerRunning = preferences.getBoolean("mTimeRunning", false);

                Log.e("SharedPreferences5", String.valueOf(mLeftTime));

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                Bundle bundle = new Bundle();
                // These four Bundle keys are the names HomeActivity must read, so renaming them on
                // either side alone breaks the hand-off.
                bundle.putLong("startTimeInMillis", mStartTime);
                bundle.putLong("millisLeft", mLeftTime);
                bundle.putLong("endTime", mEndTime);
                bundle.putBoolean("timerRunning", mTimerRunning);
                intent.putExtras(bundle);
                startActivity(intent);
            // Removes the splash from the back stack, so Back from HomeActivity does not return
            // here.
            finish();
        } else {
            // Reached only when goToHome is called before all four flags are true.
            Toast.makeText(getContext(), "Failed to download data (check your internet connection)", Toast.LENGTH_LONG).show();
            goToHome();
        }
    }


    public void saveData() {
    }
}

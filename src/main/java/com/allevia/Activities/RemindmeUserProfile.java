/*
 * Shows and edits the logged-in user's profile. onCreate fills the name, email, phone, city and
 * country fields from the application's login user, limits what can be typed into them, applies
 * the theme colours and starts a background download of the profile picture. When READ_PHONE_STATE
 * is held and the stored phone is empty, the device's line number goes into the phone field; if
 * the permission is missing it is requested, and onRequestPermissionsResult tries again.
 * saveUserProfile validates the fields, writes them into the shared user model, and passes that
 * model to the local database and then to RemindmeFirebase with this activity as its
 * UserDataUpdate listener. isUserDataUpdated stops the progress bar and shows the outcome.
 */
package com.allevia.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Interfaces.UserDataUpdate;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.RemindmePermissions.PermissionsStatus;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.FormValidation;
import com.allevia.Utilities.ProgressBarManager;
import com.allevia.Utilities.RemindMePopup;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RemindmeUserProfile extends AppCompatActivity implements UserDataUpdate {
    EditText userName, userEmail, userPhoneNumber, userCity , userCountry;
    ImageView userProfile;
    TextView userNameText;
    Button saveUser;
    RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    LinearLayout profileBackground;
    /**
     * Request code passed to askAllPermissions; onRequestPermissionsResult acts only on results
     * carrying this same code.
     */
    private static final int PERMISSION_CODE_READ_PHONE_STATE = 1111;
    /**
     * Last line number read from the device; it stays empty until getMobileNumber reads one.
     */
    private String mobileNumber = "";
    /**
     * The application's login user. saveUserProfile edits this same reference in place and then
     * hands it to both the database and RemindmeFirebase.
     */
    UserModel userData;
    PermissionsStatus permissionsStatus;
    ProgressBarManager progressBarManager;
    TelephonyManager tm;
    RemindmeFirebase remindmeFirebase;
    private DatabaseHandler remindeMeDatabase;
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindme_user_profile);
        userName = (EditText) findViewById(R.id.remindmeUserName);
        userEmail = (EditText) findViewById(R.id.remindmeUserEmail);
        userPhoneNumber = (EditText) findViewById(R.id.remindmeUserPhoneNumber);
        userCity = (EditText) findViewById(R.id.remindmeUserCity);
        userCountry = (EditText) findViewById(R.id.remindmeUserCountry);
        userProfile = (ImageView) findViewById(R.id.remindmeUserProfile);
        userNameText = (TextView) findViewById(R.id.remindmeUserNameText);
        profileBackground = (LinearLayout) findViewById(R.id.profileBackground);
        saveUser = (Button) findViewById(R.id.saveUserButton);
        // The country field keeps an inserted chunk only when every character in it is a letter or
        // a space. Returning the empty string makes the EditText insert nothing, so pasting
        // "Paris2" drops the whole chunk, not just the digit.
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        userCountry.setFilters(new InputFilter[]{filter});
        // The city field uses the same rule: a chunk with any character outside letters and spaces
        // is dropped whole.
        InputFilter cityFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        userCity.setFilters(new InputFilter[]{cityFilter});
        // The name field uses the same letters-and-spaces rule, applied to each inserted chunk as
        // a unit.
        InputFilter nameFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        userName.setFilters(new InputFilter[]{nameFilter});
        // The phone field keeps a chunk only when every character is in the class [0-9-+]. Typing
        // "555" is accepted, while pasting "(555)" inserts nothing.
        InputFilter phoneNumberFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[0-9-+]+")) {
                    return source;
                }
                return "";
            }
        };
        userPhoneNumber.setFilters(new InputFilter[]{phoneNumberFilter});
        this.mApplication = RemindmeApplication.getInstance();
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        progressBarManager = new ProgressBarManager(this);
        this.mApplication = RemindmeApplication.getInstance();
        this.currentTheme = mApplication.getCurrentTheme();
        userNameText.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        saveUser.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        this.remindeMeDatabase = mApplication.databaseInstance();
        permissionsStatus = new PermissionsStatus();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        remindmeFirebase = new RemindmeFirebase(this);
        userData = this.mApplication.getLoginUserData();
        new Gson();
        // The colour array for the saved theme setting; entry 5 tints the status bar, and entry 7
        // colours the profile background and the save button.
        String[] themeColorMap = com.allevia.Theme.RemindmeTheme.getThemeColorForList(this.mApplication.getSettings().getSettingTheme(), this);
        StatusBarColor.set(getWindow(), Color.parseColor(themeColorMap[5]));
        profileBackground.setBackgroundColor(Color.parseColor(themeColorMap[7]));
        saveUser.setBackgroundColor(Color.parseColor(themeColorMap[7]));
        // The fields are filled from the stored user before the permission step, so
        // getMobileNumber's setText replaces the phone field only when the stored phone is empty.
        userEmail.setText(userData.getUserEmail());
        userName.setText(userData.getUserName());
        userNameText.setText(userData.getUserName());
        userPhoneNumber.setText(userData.getUserPhone());
        userCity.setText(userData.getUserCity());
        userCountry.setText(userData.getUserCountry());
        // On Android M and later, a permission whose rationale should be shown is only logged, and
        // it is neither requested nor read. One not yet granted is collected for a single request.
        // One already granted leads to an immediate read of the number.
        final String[] permissionList = {Manifest.permission.READ_PHONE_STATE};
        ArrayList<String> reqPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissionList.length; i++) {
                if (permissionsStatus.checkShouldShowRequestPermissionRationale(permissionList[i], RemindmeUserProfile.this)) {
                    System.out.println("permission denied");
                } else {
                    if (!permissionsStatus.checkPermission(permissionList[i], RemindmeUserProfile.this)) {
                        reqPermission.add(permissionList[i]);
                    } else {
                        if (permissionList[i] == Manifest.permission.READ_PHONE_STATE) {
                            getMobileNumber();
                        }
                    }
                }
            }
            // The request is made only when something is missing; the result arrives in
            // onRequestPermissionsResult under PERMISSION_CODE_READ_PHONE_STATE.
            if (reqPermission.size() != 0) {
                String[] permission = new String[reqPermission.size()];
                permissionsStatus.askAllPermissions(reqPermission.toArray(permission), RemindmeUserProfile.this, PERMISSION_CODE_READ_PHONE_STATE);
                for (String reqPerm : permission) {
                    System.out.println("Requested permission " + reqPerm);
                }
            }
        } else {
            // Below Android M, permissions are granted at install time, so the number is read
            // directly; getMobileNumber still checks the permission.
            getMobileNumber();
        }
        // The download runs on its own thread because fireUrlGetBitmap blocks on network I/O. The
        // bitmap is handed back through runOnUiThread because views may only be touched on the
        // main thread. A null result, from any failure, keeps the layout's existing image.
        new Thread() {
            public void run() {
                final Bitmap bitmap = fireUrlGetBitmap(userData.getUserProfilePic());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            System.out.println("loadDrawersw1");
                            userProfile.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fills the phone field only when the stored phone is empty and READ_PHONE_STATE is held, so a
     * saved number is never overwritten. The lint suppression is there because the permission
     * check is made through PermissionsStatus.
     */
    @SuppressLint("MissingPermission")
    private void getMobileNumber() {
        if (userData.getUserPhone().equals("")) {

            if (permissionsStatus.checkPermission(Manifest.permission.READ_PHONE_STATE, this)) {
                mobileNumber = tm.getLine1Number();
                System.out.println("mobile num " + mobileNumber);
                userPhoneNumber.setText(mobileNumber);
            }
        }
    }

    /**
     * Runs only while the stored city is empty and both location permissions are held. A null last
     * location, meaning no recent fix, does nothing; otherwise the coordinates are
     * reverse-geocoded by getCountry. A listener tied to the activity runs on the main thread.
     */
    @SuppressLint("MissingPermission")
    private void getLatlang() {

        System.out.println("user city=> " + userData.getUserCity());
        if (userData.getUserCity().equals("")) {
            if (permissionsStatus.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this) &&
                    permissionsStatus.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this)) {
                fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            System.out.println("Current Location " + location.getLatitude() + ", " + location.getLongitude());
                            getCountry(location.getLatitude(), location.getLongitude());
                        }
                    }
                });
            }
        }
    }

    /**
     * Only one permission is requested under this code, so grantResults[0] is READ_PHONE_STATE.
     * The number is read only when that request was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionsStatus.checkPermission(Manifest.permission.READ_PHONE_STATE, this)) {
                getMobileNumber();
            }
        }
    }

    /**
     * Runs only with a network available. The checks run in this order: name empty, phone empty,
     * phone format, city empty, country empty. The first failure stops the progress bar and shows
     * its message. On success the progress bar keeps running until isUserDataUpdated. The email
     * field is never read.
     */
    public void saveUserProfile(View view) {
        if (isNetworkAvailable()) {
            progressBarManager.startProgressBar();
            System.out.println("test " + userName.getText().toString() + " " + userName.getText());
            if (TextUtils.isEmpty(userName.getText().toString())) {
                progressBarManager.stopProgressBar();
                showAlertMessage("Remind Me", "Please Enter user name");
            } else if (TextUtils.isEmpty(userPhoneNumber.getText().toString())) {
                progressBarManager.stopProgressBar();
                showAlertMessage("Remind Me", "Please Enter user phone number.");
            } else if (!FormValidation.isValidPhoneNumber(userPhoneNumber.getText().toString())) {
                progressBarManager.stopProgressBar();
                showAlertMessage("Remind Me", "Please Enter a valid phone number.");
            } else if (TextUtils.isEmpty(userCity.getText().toString())) {
                progressBarManager.stopProgressBar();
                showAlertMessage("Remind Me", "Please Enter user city.");
            } else if (TextUtils.isEmpty(userCountry.getText().toString())) {
                progressBarManager.stopProgressBar();
                showAlertMessage("Remind Me", "Please Enter user country.");
            } else {
                // Only the name, phone, city and country are copied from the fields; the model's
                // other values pass through unchanged.
                userData.setUserName(userName.getText().toString());
                userData.setUserPhone(userPhoneNumber.getText().toString());
                userData.setUserCity(userCity.getText().toString());
                userData.setUserCountry(userCountry.getText().toString());
                // The local database is updated before the remote call, whatever the remote
                // outcome later turns out to be.
                remindeMeDatabase.updateUser(userData);
                remindmeFirebase.addUpdateCurrentUser(userData, RemindmeUserProfile.this);
            }
        } else {
            progressBarManager.stopProgressBar();
            RemindMePopup.showPopup(this, "Sorry", "Network is not available. Please check your network connectivity and try again.");
        }
    }

    private void showAlertMessage(String title, String message) {
        RemindMePopup.showPopup(this, title, message);
    }

    /**
     * Blocks on the network, so call it off the main thread, as onCreate does. It returns null
     * when the URL is malformed, when any I/O step fails, or when BitmapFactory cannot decode the
     * stream.
     */
    public Bitmap fireUrlGetBitmap(String imageUrl) {
        URL url = null;
        Bitmap image = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            InputStream in = connection.getInputStream();
            connection.connect();
            image = BitmapFactory.decodeStream(in);
            in.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Asks the Geocoder for at most one address. An IOException leaves the list null, and an empty
     * result changes nothing. Otherwise the city field gets the address's admin area, such as a
     * state or province, and the country field gets its country name.
     */
    private void getCountry(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != addresses && addresses.size() > 0) {
            String address = addresses.get(0).getAddressLine(0);
            String address2 = addresses.get(0).getAddressLine(1);
            String address3 = addresses.get(0).getAddressLine(2);
            System.out.println("contry name=> " + addresses.get(0).getCountryName());
            userCity.setText(addresses.get(0).getAdminArea());
            userCountry.setText(addresses.get(0).getCountryName());
        }
    }

    /**
     * Finishes with the push_down_out animation used for both the entering and the leaving screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }

    /**
     * UserDataUpdate callback. Both branches stop the progress bar started in saveUserProfile,
     * then show the success or failure dialog through the same RemindMePopup method.
     */
    @Override
    public void isUserDataUpdated(boolean isUpdated) {
        if (isUpdated) {
            progressBarManager.stopProgressBar();
            RemindMePopup.userDataUpdatedSuccesfullyDialogWithAction(RemindmeUserProfile.this, "Congratulations", "Your profile is updated succcesfully");
        } else {
            progressBarManager.stopProgressBar();
            RemindMePopup.userDataUpdatedSuccesfullyDialogWithAction(RemindmeUserProfile.this, "Sorry", "There is a problem to update your profile data. Please try after some time.");
        }
    }
}

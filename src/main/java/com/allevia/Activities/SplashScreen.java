/*
 * Runs at launch: it enables the boot receiver, sets up Google Sign-In with Firebase Auth, and
 * either goes straight to the reminders screen when a login flag is saved or waits for the sign-in
 * button. A tap launches the Google account picker; onActivityResult turns the chosen account into
 * a Firebase credential, and on success saveUserAfterLogin stores the user locally. While the
 * SYNC_ALL_DATA_ONCE flag is unset, it also asks RemindmeFirebase whether this user already has
 * data. isUserDataExist then either uploads a new user or pulls the existing data, and
 * isUserAddedSuccessfully or isAllDataFetched opens the reminders screen. Alongside this, the
 * billing client is set up; once setup succeeds, purchases are queried and an owned ad-free SKU is
 * recorded in shared data.
 */
package com.allevia.Activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.allevia.BroadCastReceivers.RemindmeBootReceiver;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Interfaces.CheckUserDetailIsAvailable;
import com.allevia.Interfaces.SubscriptionProductDetails;
import com.allevia.Interfaces.UserDataUpdate;
import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.Product;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindMeBilling.Subscription;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.ProgressBarManager;

import java.util.List;

public class SplashScreen extends AppCompatActivity implements CheckUserDetailIsAvailable, SubscriptionProductDetails, UserDataUpdate {

    /**
     * Holds the REMINDME_USER_LOGIN_SESSION, SYNC_ALL_DATA_ONCE and IS_AD_FREE_AND_TTS_PURCHASED
     * flags, which decide where this screen goes and whether sync runs.
     */
    private SharedData remindmeSharedData;
    private ImageView signInButton;
    ProgressBarManager progressBarManager;
    /**
     * Request code checked in onActivityResult, so only the Google sign-in result reaches
     * firebaseAuthWithGoogle.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GOOGLE SIGNIN";
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private FirebaseUser user = null;
    TextView errorMessage;
    private FirebaseFirestore db;
    /**
     * Set true when the one-time sync was already done, or when a Firebase callback reports
     * completion. saveUserAfterLogin reads it to decide whether to navigate at once or wait for a
     * callback.
     */
    private boolean allDataSynced = false;
    private DatabaseHandler remindeMeDatabase;
    private static SplashScreen splash;
    private boolean isSecrectKeyGet =false;
    ActivitySwitcher activitySwitcher;
    RemindmeApplication mApplication ;
    RemindmeFirebase remindmeFirebase;

    private Subscription subscription;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        /* enable boot receiver */
        ComponentName receiver = new ComponentName(getApplication().getPackageName(), RemindmeBootReceiver.class.getName());
        PackageManager pm = getPackageManager();
        // The setting is written only when the receiver is not already enabled. DONT_KILL_APP
        // keeps the running process alive while the component state changes.
        if(pm.getComponentEnabledSetting(receiver) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED){
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        signInButton = findViewById(R.id.sign_in_button);
        progressBarManager = new ProgressBarManager(this);
        errorMessage = findViewById(R.id.networkProblem);

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        remindmeSharedData = mApplication.getSharedDataInstance();

        remindmeFirebase = new RemindmeFirebase(this);
        activitySwitcher = new ActivitySwitcher();

        /** initialize firebase */
        firebaseLoginInit();

        // The network error stays hidden until signIn finds no connection or Google sign-in
        // reports SIGN_IN_FAILED.
        errorMessage.setVisibility(View.GONE);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("button clicked");
                errorMessage.setVisibility(View.GONE);
                // The spinner started here is stopped by signIn when offline, by any failure path
                // in onActivityResult or firebaseAuthWithGoogle, or by goToAllReminder.
                progressBarManager.startProgressBar();
                signIn();
            }
        });

        // Runs after the views, shared data and Firebase are ready, because it may start the
        // spinner and finish this activity straight away.
        checkUserAuthentication();

        // This activity is passed as context and as the listener; the billing setup result comes
        // back through onBillingClientSetupFinished.
        subscription = new Subscription(this, this, this);
        subscription.initailizeBillingClient(this);

    }
    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * When offline, it shows the network error and stops the spinner from the click handler
     * instead of launching the account picker.
     */
    private void signIn() {
        if(isNetworkAvailable()){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }else {
            errorMessage.setVisibility(View.VISIBLE);
            progressBarManager.stopProgressBar();
        }

    }

    /**
     * The id token is requested with the web client id because firebaseAuthWithGoogle needs it to
     * build the Firebase credential. This must run before signIn or any use of mAuth.
     */
    private void firebaseLoginInit() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {

                // A cancel shows nothing, SIGN_IN_FAILED shows the generic error text, and any
                // other status code is only logged. Every failure path stops the spinner.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    // cancelled by the user: no error message

                } else if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                    errorMessage.setText(getString(R.string.errorMessage));
                    errorMessage.setVisibility(View.VISIBLE);

                }
                progressBarManager.stopProgressBar();
                // Google Sign In failed, update UI appropriately
                Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }



    /**
     * Exchanges the Google id token for a Firebase credential, with no access token. On success
     * the login flag is saved first, so the next launch skips sign-in through
     * checkUserAuthentication.
     */
    private void firebaseAuthWithGoogle(@NonNull final GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            /**
                             * If the login user is new then the following one will give response true
                             */
                            boolean isNewUser = task.getResult().getAdditionalUserInfo().isNewUser();
                            remindmeSharedData.setGeneralSaveSessionForBoolean(SharedData.REMINDME_USER_LOGIN_SESSION, true);
                            // New and returning users both go through saveUserAfterLogin; only
                            // returning users get the tutorial marked as completed.
                            if(isNewUser){
                                Log.d(TAG, "signInWithCredential:success111");
                                saveUserAfterLogin();
                            }else {
                                saveUserAfterLogin();
                                Log.d(TAG, "signInWithCredential:success2222");
                                remindmeSharedData.tutorialComleted();
                            }
                        } else {
                            // On a failed Firebase sign-in only the spinner stops; no error text
                            // is shown.
                            progressBarManager.stopProgressBar();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());

                        }
                    }
                });
    }



    /**
     * The Firestore lookup runs only while SYNC_ALL_DATA_ONCE is false, and its answer arrives in
     * isUserDataExist. Once that flag is set, allDataSynced is marked instead, so
     * saveUserAfterLogin navigates immediately.
     */
    public void checkPreviousDataOrAddNewData(){
        if(!remindmeSharedData.getGeneralSaveSessionForBoolean(SharedData.SYNC_ALL_DATA_ONCE)){
            FirebaseUser firebaseUser = mAuth.getCurrentUser();
            // getCurrentUser is not null-checked here; saveUserAfterLogin, the caller shown,
            // checks it before calling.
            UserModel user = new UserModel(firebaseUser.getUid(), firebaseUser.getDisplayName(), firebaseUser.getEmail(), firebaseUser.getPhoneNumber());
            remindmeFirebase.isCollectionExist(user, this);
        }else {
            allDataSynced =true;
        }

    }





    /*
  if user is already login then jump to homepage
    */
    private void checkUserAuthentication() {
        // A saved login flag skips the sign-in button entirely and finishes this activity.
        if(remindmeSharedData.getGeneralSaveSessionForBoolean(SharedData.REMINDME_USER_LOGIN_SESSION)){
            progressBarManager.startProgressBar();
            goToAllReminder();

        }
    }


    /**
     * checkPreviousDataOrAddNewData runs before the local save, so allDataSynced is already
     * decided when it is tested below. On the first sync, navigation waits for a Firebase callback
     * instead.
     */
    private void saveUserAfterLogin(){
        // Retrieve Google user's account information
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            progressBarManager.startProgressBar();

            checkPreviousDataOrAddNewData();

            // Name, email address, and profile photo Url
            String personUid = user.getUid(); // get this unique id from firebase
            String personName = user.getDisplayName();
            String personEmail = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            System.out.println("Data fcm = "+personUid +", "+ personName +", "+ personEmail);

            LoginSession session = new LoginSession();
            // An empty string is stored when the account has no photo.
            session.saveUser(remindeMeDatabase , personUid , personName , personEmail, photoUrl != null ? photoUrl.toString() : "");

            if(allDataSynced){
                goToAllReminder();
            }

            System.out.println("Data fcm = "+personUid +", "+ personName +", "+ personEmail);
        }else {
            System.out.println("user is not logged in" );

        }
    }
    /**
     * The spinner is stopped before this activity is finished and the reminders screen opens.
     */
    private void goToAllReminder(){
        progressBarManager.stopProgressBar();
        activitySwitcher.openActivityFinishCurrent(this, AllRemindersActivity.class);

    }

    /**
     * Takes a View so it can be bound as a layout click handler; it opens the reminders screen
     * without signing in.
     */
    public void appDefault(View view) {
        activitySwitcher.openActivityFinishCurrent(this, AllRemindersActivity.class);
    }

    @Override
    public void isUserAddedSuccessfully(boolean isUserAdded) {
        allDataSynced = true;
        goToAllReminder();
    }

    @Override
    public void isUserDataUpdated(boolean isUserAdded) {

    }

    @Override
    public void isUserDataExist(boolean isUserExist, UserModel firebaseUser) {
        // The flag is set before branching, so later logins skip the existence lookup whichever
        // branch runs.
        remindmeSharedData.setGeneralSaveSessionForBoolean(SharedData.SYNC_ALL_DATA_ONCE, true);


        // A new user gets runOnlyOnce, an upload of the user, the FCM token and all alarms. An
        // existing user has their settings, user data, family data and all data pulled down. This
        // activity is passed as the callback in both branches.
        if(!isUserExist){
            mApplication.runOnlyOnce();
            remindmeFirebase.addUpdateCurrentUser(firebaseUser , this);
            remindmeFirebase.setFcmTokenInUserData(firebaseUser);
            remindmeFirebase.addAllAlarms(firebaseUser.getFirebaseId() , this);
        }else {
            remindmeFirebase.getUserSettings();
            remindmeFirebase.getUserData();
            remindmeFirebase.setFcmTokenInUserData(firebaseUser);
            remindmeFirebase.getFamilyConnectsData(firebaseUser);
            remindmeFirebase.getAllData(firebaseUser, this);

        }

    }

    @Override
    public void isAllDataFetched(boolean isDataFetched) {
        // allDataSynced copies the result, but navigation happens whether or not fetching
        // succeeded.
        allDataSynced = isDataFetched;
        goToAllReminder();

    }

    @Override
    public void onBillingClientSetupFinished(boolean isSetup) {
        // Purchases are queried only after a successful billing setup; a failed setup leaves the
        // ad-free flag unchanged.
        if(isSetup){
            subscription.queryPurchases();
        }
    }

    @Override
    public void remindMeSubscriptionProducts(List<Product> product, BillingClient remindmeBillingClient) {
        // Only the billing client is kept; the product list is not used on this screen.
        this.billingClient = remindmeBillingClient;

    }

    @Override
    public void remindMeSubscriptionProductsFromFirebase(List<Product> product) {
        // no need to handle here
    }

    @Override
    public void onPurchaseUpdate(@Nullable List<Purchase> purchases) {
        for(int i=0; i<purchases.size(); i++){
            // The flag is set when any purchase in PURCHASED state has this SKU. Nothing here sets
            // it back to false.
            if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchases.get(i).getSku().equals("com.allevia.adfreeandtts")){
                remindmeSharedData.setGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED, true);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

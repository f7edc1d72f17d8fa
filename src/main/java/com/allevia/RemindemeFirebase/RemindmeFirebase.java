/*
 * Keeps the app's local DatabaseHandler and its Firestore collections in step: the constructor
 * resolves every collection and document reference from string resources, and the methods then
 * write users, settings, reminders, contacts, family connections and FCM tokens, or read them back
 * into the local database. The userId field is state shared between calls: addUpdateCurrentUser,
 * getAllData, isCollectionExist and the reminder and user update methods set it, while
 * getUserSettings, getUserData and the contact writers read it, so one of the setters has to run
 * first. Each Firestore call finishes asynchronously, so results reach callers through callback
 * interfaces or SplashScreen methods rather than through return values. Public holidays come from
 * the Google Calendar API through Retrofit, are stored locally, and are then written into the
 * user's document.
 */
package com.allevia.RemindemeFirebase;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.allevia.Activities.SplashScreen;
import com.allevia.BroadCastReceivers.RemindmeBootReceiver;
import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Interfaces.RemindmeAdDetails;
import com.allevia.Interfaces.SubscriptionProductDetails;
import com.allevia.Interfaces.UserDataUpdate;
import com.allevia.LoginInstanceData.SettingData;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.CalenderModel;
import com.allevia.Models.CalenderResponse;
import com.allevia.Models.ContactModel;
import com.allevia.Models.FCMModel;
import com.allevia.Models.FamilyModel;
import com.allevia.Models.Product;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.Models.RemindMeAdModel;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.retrofit_api.ApiClient;
import com.allevia.retrofit_api.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance builds its own Firestore references in the constructor, but the SharedData and
 * DatabaseHandler fields are static, so the most recently constructed instance sets them for all
 * instances.
 */
public class RemindmeFirebase {
    public FirebaseFirestore firebaseFirestore;
    /**
     * Used only to print the fetched user model as JSON in getUserData.
     */
    Gson gson = new Gson();
    /**
     * isExist and isAllDataUploaded are never assigned in this class. isRemindersUploaded turns
     * false when any reminder write of addAllAlarms fails; remindersSettled counts those writes.
     */
    boolean isExist, isAllDataUploaded, isRemindersUploaded;
    int remindersSettled;
    public FirebaseAuth mAuth;
    /**
     * Resolved once in the constructor from resource strings, so collection names are changed in
     * resources rather than in this class.
     */
    CollectionReference userDataCollection, reminderCollection, remindmeEmailContactsCollection, remindmePhoneNumberContactsCollection,
            advertisementCollection, settingsCollection,
            subcriptionProducts,
            familyConnectsDataCollection,
            fcmTokenDataCollection,
            publicHolidaysDataCollection;
    /**
     * Null until a method that assigns it runs; the contact writers and the settings and user
     * reads build document ids from it without checking.
     */
    String userId;
    /**
     * Single documents addressed by a collection key plus a document key, both from resources;
     * getAdvertisementData reads the ad document.
     */
    DocumentReference remindmeAdvertisementDocumentRef, remindMeSecretKeyDocumentRef;
    public Context context;
    RemindmeApplication mApplication;
    private List<ReminderModel> reminders;
    private RemindmeBootReceiver remindmeBootReceiver;
    private TimeUtility timeUtility;
    private final AddRemindersToDatabase reminderObjects;
    private final RemindemeAlarmManager alarmManagers;
    /**
     * Static, and reassigned by every constructor call from the application singleton.
     */
    static SharedData sharedData;
    private static DatabaseHandler remindeMeDatabase;

    /**
     * The context is kept because later calls resolve resource strings through it, for example
     * category names, field keys and sync markers.
     */
    public RemindmeFirebase(Context context) {
        firebaseFirestore = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();

        mAuth.getCurrentUser();
        userDataCollection = firebaseFirestore.collection(context.getString(R.string.remindmeUserDataFirebaseCollectionKey));
        reminderCollection = firebaseFirestore.collection(context.getString(R.string.remindmeUsersAlarmsFirebaseKey));
        remindmeEmailContactsCollection = firebaseFirestore.collection(context.getString(R.string.remindmeContactEmailCollectionFirebaseKey));
        remindmePhoneNumberContactsCollection = firebaseFirestore.collection(context.getString(R.string.remindmeContactsPhoneNumberFirebaseCollectionKey));
        settingsCollection = firebaseFirestore.collection(context.getString(R.string.remindmeUserSettingsFirebaseKey));
        remindmeAdvertisementDocumentRef = firebaseFirestore.collection(context.getString(R.string.remindmeAdvertisementCollectionKey))
                .document(context.getString(R.string.remindmeAdvertisementDocumentKey));
        remindMeSecretKeyDocumentRef = firebaseFirestore.collection(context.getString(R.string.remindmeSubscriptionKey))
                .document(context.getString(R.string.remindMeBase64SecretKey));
        // Uses the same collection key as the secret-key document, so getProductsFromFirebase maps
        // every document in that collection, including that one, to Product.
        subcriptionProducts = firebaseFirestore.collection(context.getString(R.string.remindmeSubscriptionKey));
        familyConnectsDataCollection = firebaseFirestore.collection(context.getString(R.string.remindmeFamilyConnectsCollectionFirebaseKey));
        fcmTokenDataCollection = firebaseFirestore.collection(context.getString(R.string.remindmeFCMCollectionFirebaseKey));
        publicHolidaysDataCollection = firebaseFirestore.collection(context.getString(R.string.remindmePublicHolidaysFirebaseKey));
        this.context = context;
        mApplication = RemindmeApplication.getInstance();
        remindmeBootReceiver = new RemindmeBootReceiver();
        // Both come from the application singleton, so every instance writes into the same local
        // database.
        sharedData = mApplication.getSharedDataInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        timeUtility = new TimeUtility();
        reminderObjects = new AddRemindersToDatabase();
        alarmManagers = new RemindemeAlarmManager();
    }

    /**
     * set replaces the whole user document keyed by the Firebase id, and the callback gets true or
     * false depending on the write's outcome.
     */
    public void addUpdateCurrentUser(UserModel userModel, UserDataUpdate userDataUpdate) {
        userId = userModel.getFirebaseId();
        userDataCollection.document(userModel.getFirebaseId())
                .set(userModel)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            userDataUpdate.isUserDataUpdated(true);
                        } else {
                            userDataUpdate.isUserDataUpdated(false);
                        }
                    }
                });
        // A separate write that nothing waits on: it stores the application's current settings
        // under the same id as the user document, whether or not the user write succeeds.
        settingsCollection.document(userModel.getFirebaseId()).set(mApplication.getSettings());

    }

    /**
     * The document is keyed by the settings' own Firebase id, not by the userId field, so this
     * works before any other method has set userId.
     */
    public void updateUserSettings(SettingModel settings) {
        settingsCollection.document(settings.getFirebaseId()).set(settings);
    }

    /**
     * Firestore's toObject returns null for a missing settings document; then only the default
     * settings are stored.
     */
    public void getUserSettings() {
        // The settings document shares its id with the user document, so userId must already hold
        // the signed-in user's id.
        settingsCollection.document(userId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            SettingModel settingModel = task.getResult().toObject(SettingModel.class);
                            if (settingModel != null) {
                                remindeMeDatabase.addSetting(settingModel);
                            }
                            SettingData settingData = new SettingData();
                            // This runs after the fetched settings are stored, using the id of the
                            // user whose settings document was read.
                            settingData.addDefaultSetting(context, remindeMeDatabase, userId);
                        } else {
                            System.out.println("Error getting documents: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Reads the user document for the current userId and hands the mapped model to updateUser; a
     * missing document maps to null, which is passed on unchanged.
     */
    public void getUserData() {
        userDataCollection.document(userId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            UserModel userModel = task.getResult().toObject(UserModel.class);
                            System.out.println("aaaaaaaaaa000000=> " + gson.toJson(userModel));
                            remindeMeDatabase.updateUser(userModel);
                        } else {
                            System.out.println("Error getting documents: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Reads the single ad document and builds the model from four fields; on a failed read it only
     * prints, and the callback is not called.
     */
    public void getAdvertisementData(RemindmeAdDetails remindmeAdDetails) {
        remindmeAdvertisementDocumentRef
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot snapshot = task.getResult();
                            // showTime and delayDays go through toString then parseInt, so a
                            // stored 5 becomes "5" and then 5, while a stored 5.0 would become
                            // "5.0" and throw NumberFormatException.
                            RemindMeAdModel adModel = new RemindMeAdModel(snapshot.getData().get("bannerUrl").toString(),
                                    snapshot.getData().get("clickUrl").toString(),
                                    Integer.parseInt(snapshot.getData().get("showTime").toString()),
                                    Integer.parseInt(snapshot.getData().get("delayDays").toString())
                            );
                            remindmeAdDetails.remindMeAdResult(adModel);

                        } else {
                            System.out.println("Error getting Ads: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Uploads every local reminder under the id "<userId>_<reminderId>", for example "abc_7", and
     * calls isUserAddedSuccessfully once every write has settled, with false if any failed. With an
     * empty local list it is called at once with true.
     */
    public void addAllAlarms(String userId, SplashScreen splashScreen) {
        // Reset at the start of each pass so that a failure or count from an earlier call is not
        // carried over.
        isRemindersUploaded = true;
        remindersSettled = 0;
        // The "all" category is passed so that every local reminder is uploaded, not just one
        // category.
        List<ReminderModel> localReminders = remindeMeDatabase.getReminders(context.getString(R.string.allCategory), context);
        // Without this early signal an empty list would start no writes, and the callback below
        // would never fire.
        if (localReminders.isEmpty()) {
            splashScreen.isUserAddedSuccessfully(true);
        }

        for (int i = 0; i < localReminders.size(); i++) {
            final ReminderModel reminder = localReminders.get(i);

            // Selected contacts are attached only to reminders whose alarm type is not the
            // "nothing" type, so those contacts are uploaded inside the reminder document.
            if (!reminder.getReminderAlrmType().equals(context.getString(R.string.reminder_for_nothing))) {
                ArrayList<ContactModel> contactModels = remindeMeDatabase.getSelectedContact(reminder.getReminderId());
                reminder.setSelectedContacts(contactModels);
            }

            // set overwrites a document with the same id, so running the upload again replaces
            // documents rather than adding duplicates.
            reminderCollection.document(userId + "_" + reminder.getReminderId())
                    .set(reminder)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Marks the local copy as synced by way of syncReminderToFirebase.
                            syncReminderToFirebase(reminder, R.string.isReminderSynced);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Once false it stays false for the rest of this pass, so a single
                            // failed write makes the final result false.
                            isRemindersUploaded = false;
                            syncReminderToFirebase(reminder, R.string.isReminderNotSynced);
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Runs after the success or failure listener of the same write.
                            if (++remindersSettled == localReminders.size()) {
                                splashScreen.isUserAddedSuccessfully(isRemindersUploaded);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches every reminder whose user-id field matches this user and stores each one locally
     * before reporting; an empty result still reports true.
     */
    public void getAllData(UserModel userModel, SplashScreen splashScreen) {
        userId = userModel.getFirebaseId();
        reminderCollection.whereEqualTo(context.getString(R.string.userFirebaseIdKey), userModel.getFirebaseId())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ReminderModel model = document.toObject(ReminderModel.class);
                                // Documents that lack a broadcast-voice value get the "voice
                                // broadcast true" resource value before they are saved.
                                if (model.getReminderBroadcastVoice() == null) {
                                    model.setReminderBroadcastVoice(context.getString(R.string.alarm_voice_broadcast_true));
                                }
                                // The row id returned by the local insert is used for the contacts
                                // below, not the id stored in the document, and it is cast from
                                // long to int.
                                long reminderId = remindeMeDatabase.addReminder(model);
                                if (!model.getReminderAlrmType().equals(context.getString(R.string.reminder_for_nothing))) {
                                    ArrayList<ContactModel> contactModels = model.getSelectedContacts();
                                    reminderObjects.addContactForReminder(contactModels, remindeMeDatabase, (int) reminderId);
                                }
                                // Lets the boot receiver recompute the reminder's status and
                                // alarms, passing the sign-in call marker taken from the splash
                                // screen's resources.
                                remindmeBootReceiver.updateReminderStatus(context, model, timeUtility, alarmManagers, reminderObjects, remindeMeDatabase, splashScreen.getString(R.string.callFromSignIn));

                            }
                            // The loop runs inside this callback, so success is reported only
                            // after every document has been inserted locally.
                            splashScreen.isAllDataFetched(true);
                        } else {
                            System.out.println("Error getting documents: " + task.getException());
                            splashScreen.isAllDataFetched(false);
                        }
                    }
                });
    }

    /**
     * Records the reminder's Firebase id in userId, clears the recipient field before the write is
     * queued, and then sets the local sync marker depending on the write's outcome.
     */
    public void addNewReminder(ReminderModel reminder) {
        userId = reminder.getFirebaseId();
        reminder.setReminderRecipient(null);
        // Same "<firebaseId>_<reminderId>" id as addAllAlarms, so a later update or delete
        // addresses the same document.
        reminderCollection.document(reminder.getFirebaseId() + "_" + reminder.getReminderId())
                .set(reminder)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        syncReminderToFirebase(reminder, R.string.isReminderSynced);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        syncReminderToFirebase(reminder, R.string.isReminderNotSynced);
                    }
                });
    }

    /**
     * Same write as addNewReminder but without clearing the recipient field, so whatever the field
     * currently holds, such as an earlier sync marker, is uploaded too.
     */
    public void updateReminderOnFirebase(ReminderModel reminder) {
        userId = reminder.getFirebaseId();

        reminderCollection.document(reminder.getFirebaseId() + "_" + reminder.getReminderId())
                .set(reminder)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        syncReminderToFirebase(reminder, R.string.isReminderSynced);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        syncReminderToFirebase(reminder, R.string.isReminderNotSynced);
                    }
                });
    }

    /**
     * Reuses the reminder's recipient field to hold the synced or not-synced marker string,
     * resolved through the application, and then writes the whole reminder back to the local
     * database.
     */
    private void syncReminderToFirebase(ReminderModel reminder, int reminderSyncedInt) {
        String reminderSynced = mApplication.getString(reminderSyncedInt);
        reminder.setReminderRecipient(reminderSynced);
        remindeMeDatabase.updateReminder(reminder);
    }

    public void removeReminder(int reminderIdInt) {
        // The document id is rebuilt from the locally stored reminder, so this lookup needs the
        // row to be present when this method runs.
        ReminderModel reminder = remindeMeDatabase.getReminderWithId(reminderIdInt, context);
        reminderCollection.document(reminder.getFirebaseId() + "_" + reminder.getReminderId())
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("Error deleting document " + e);
                    }
                });
    }

    /**
     * Reports false both when the user document is missing and when the read fails, so the splash
     * screen cannot tell these two cases apart.
     */
    public void isCollectionExist(UserModel user, SplashScreen splashScreen) {
        userId = user.getFirebaseId();
        userDataCollection.document(user.getFirebaseId())
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                splashScreen.isUserDataExist(true, user);
                            } else splashScreen.isUserDataExist(false, user);
                        } else {
                            splashScreen.isUserDataExist(false, user);
                        }
                    }
                });

    }

    public void addUserContactPhoneNumbers(ContactModel contactModel) {
        // Overwrites the contact's Firebase id with the current userId before the write.
        contactModel.setFirebaseId(userId);
        // The id joins userId and the contact id without a separator, so user "abc" with contact
        // 12 gives "abc12".
        remindmePhoneNumberContactsCollection.document(userId + contactModel.getContactId()).set(contactModel);
    }

    public void addUserContactEmailsNumbers(ContactModel contactModel) {
        contactModel.setFirebaseId(userId);
        // Same id scheme as phone contacts, but written to the email collection.
        remindmeEmailContactsCollection.document(userId + contactModel.getContactId()).set(contactModel);
    }

    /**
     * Copies every family-connection document whose user-id field matches into the local database;
     * there is no callback, and errors are only printed.
     */
    public void getFamilyConnectsData(UserModel userModel) {
        familyConnectsDataCollection.whereEqualTo(context.getString(R.string.userFirebaseIdKey), userModel.getFirebaseId())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            System.out.println("total collection size" + task.getResult().size());
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                System.out.println("collection data " + task.getResult().size() + "\n" + document.getData());
                                FamilyModel familyModel = document.toObject(FamilyModel.class);
                                remindeMeDatabase.addFamilyConnectsData(familyModel);
                            }
                        } else {
                            System.out.println("Error getting documents: " + task.getException());
                        }
                    }
                });
    }

    public void setFamilyConnectsData(FamilyModel familyModel) {
        System.out.println("userFirebaseId added   check=> " + familyModel.getFirebaseId());
        // The "<firebaseId>_<id>" scheme is also used by deleteFamilyConnectsData, so the two must
        // stay the same.
        familyConnectsDataCollection.document(familyModel.getFirebaseId() + "_" + familyModel.getId())
                .set(familyModel)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        System.out.println("userFirebaseId added=> " + familyModel.getFirebaseId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("userFirebaseId failed=> " + familyModel.getFirebaseId());
                    }
                });
    }

    public void deleteFamilyConnectsData(FamilyModel familyModel) {
        // Fire-and-forget delete: neither success nor failure is observed.
        familyConnectsDataCollection.document(familyModel.getFirebaseId() + "_" + familyModel.getId()).delete();
    }

    public void setFCMToken(FCMModel fcmModel) {
        System.out.println("userFirebaseId added   check=> " + fcmModel.getFirebaseId());
        // Keyed by the user's Firebase id alone, so each user has one token document and every
        // call replaces it.
        fcmTokenDataCollection.document(fcmModel.getFirebaseId())
                .set(fcmModel)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        System.out.println("userFirebaseId added=> " + fcmModel.getFirebaseId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("userFirebaseId failed=> " + fcmModel.getFirebaseId());
                    }
                });
    }

    /**
     * Chooses a holiday calendar from the user's country, fetches it through Retrofit, stores each
     * holiday locally and then copies the local list into the user document.
     */
    public void getPublicHolidaysData(UserModel userModel) {
        String userCountry = userModel.getUserCountry();
        String endPoint = "en.indian%23holiday%40group.v.calendar.google.com";
        System.out.println("aaaaaaaaaa=> ");

        // The country is lowercased before comparing, so "USA" and "Usa" both match; any country
        // not listed keeps the initial endpoint.
        if (userCountry.toLowerCase().equals("india")) {
            // India keeps the default calendar endpoint
        } else if (userCountry.toLowerCase().equals("usa")) {
            endPoint = "en.usa%23holiday%40group.v.calendar.google.com";
        } else if (userCountry.toLowerCase().equals("uk")) {
            endPoint = "en.uk%23holiday%40group.v.calendar.google.com";
        } else if (userCountry.toLowerCase().equals("bermuda")) {
            endPoint = "en.bm%23holiday%40group.v.calendar.google.com";
        } else if (userCountry.toLowerCase().equals("sweden")) {
            endPoint = "en.swedish%23holiday%40group.v.calendar.google.com";
        }

        // The root URL ends in "/" because Retrofit requires a base URL that ends with a slash.
        String ROOT_URL = "https://www.googleapis.com/calendar/v3/calendars/" + endPoint + "/";
        String secretKey = "YOUR_GOOGLE_API_KEY";

        ApiInterface apiService =
                new ApiClient().getClient(ROOT_URL).create(ApiInterface.class);
        // The two arguments are passed to getCalenderHolidays in ApiInterface; their meaning is
        // defined by that method's declaration.
        Call<CalenderResponse> call = apiService.getCalenderHolidays(secretKey, true);
        call.enqueue(new Callback<CalenderResponse>() {
            @Override
            public void onResponse(Call<CalenderResponse> call, Response<CalenderResponse> response) {
                // A response without a body, such as an HTTP error, is skipped without any log or
                // callback.
                if (response != null && response.body() != null) {
                    List<CalenderModel> items = response.body().getItems();
                    for (int i = 0; i < items.size(); i++) {
                        PublicHolidaysModel holidaysModel = new PublicHolidaysModel();
                        holidaysModel.setName(items.get(i).getSummary());
                        // The date is taken from the "date" entry of the event's start map and
                        // cast to String.
                        holidaysModel.setDate((String) items.get(i).getStart().get("date"));
                        remindeMeDatabase.addPublicHoliday(holidaysModel);
                    }
                    // Passes whatever getPublicHolidays returns after the inserts, not just the
                    // items fetched in this response.
                    updatePublicHolidays(userModel, remindeMeDatabase.getPublicHolidays());
                }
            }

            @Override
            public void onFailure(Call<CalenderResponse> call, Throwable t) {
                System.out.println("Error=> " + t.toString());
            }
        });
    }

    public void setFcmTokenInUserData(UserModel userModel) {
        userId = userModel.getFirebaseId();
        // The token is written only when a non-empty one has been saved locally; update, unlike
        // set, fails if the user document does not exist.
        if (!TextUtils.isEmpty(sharedData.getGeneralSaveSession(SharedData.FCM_TOKEN))) {
            String fcmToken = sharedData.getGeneralSaveSession(SharedData.FCM_TOKEN);
            userDataCollection.document(userModel.getFirebaseId()).update("fcmToken", fcmToken);
        }
    }

    public void updatePublicHolidays(UserModel userModel, List<PublicHolidaysModel> publicHolidaysModels) {
        userId = userModel.getFirebaseId();
        // update replaces only the field named by the resource key with the whole list, leaving
        // the other user fields alone.
        userDataCollection.document(userModel.getFirebaseId()).update(context.getString(R.string.userAddedPublicHoliday).toString(), publicHolidaysModels);
    }

    /**
     * Maps every document in the subscription collection to Product and hands the full list to the
     * callback; on a failed read nothing is delivered.
     */
    public void getProductsFromFirebase(SubscriptionProductDetails subscriptionProductDetails) {
        subcriptionProducts.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Product> products = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Product product = document.toObject(Product.class);
                        products.add(product);
                        System.out.println("get products: " + product.getProductId());
                    }
                    subscriptionProductDetails.remindMeSubscriptionProductsFromFirebase(products);
                } else {
                    System.out.println("Error getting products: " + task.getException());
                }
            }
        });
    }

}

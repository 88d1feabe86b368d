/*
 * Routes the app to registration, profile entry or onward navigation based on the stored
 * registration step. It also keeps UserDetailsHolder and the local database in step as the user
 * moves through those stages. showRegistrationDialog first records the ActivitySwitcher in static
 * state, which setUserData and getActivitySwitcherObject read, and copies the database row into
 * the holder. It must therefore run before those two are used. The remaining helpers each write
 * values into the holder and then call a DatabaseHandler method.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;
import android.content.Intent;

import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;

public class VerifyUser {
    /**
     * Static and shared by all calls; assigned only by showRegistrationDialog and null before
     * that.
     */
    static ActivitySwitcher activity;
    static String className;
    static DataParser dp;

    public VerifyUser() {

    }

    /* set and store user data to shared preference */
    private static void setUserData(String[] data) {

        // Relies on activity having been assigned by showRegistrationDialog, its only caller, just
        // before this call.
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(activity.getContext());
        // data[0]= msisdn
        // data[1]= token
        // data[2]= tokenExpiry
        // data[3]= name
        // data[4]= dob
        // data[5]= gender
        // data[6]= userStep
        // data[7]= groupName
        // data[8]= country

        userDetailsHolder.setMsisdn(data[0]);
        userDetailsHolder.setToken(data[1]);
        userDetailsHolder.setTokenExpiry(data[2]);
        userDetailsHolder.setName(data[3]);
        userDetailsHolder.setDOB(data[4]);
        userDetailsHolder.setGender(data[5]);
        userDetailsHolder.setUserStep(data[6]);
        userDetailsHolder.setGroupName(data[7]);
        userDetailsHolder.setCountry(data[8]);

    }

    /* decide which activity user should move next */
    public static void showRegistrationDialog(ActivitySwitcher activitySwitcher, String class_name) {
        className = class_name;
        activity = activitySwitcher;
        Context mContext = activity.getContext();
        DatabaseHandler db = new DatabaseHandler(mContext);
        db.getWritableDatabase();
        // The row is read by position in setUserData, which indexes up to data[8], so getData must
        // supply at least nine entries.
        String[] data = db.getData();
        setUserData(data);
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(mContext);
        // The step comes from the row just copied in. Null sends the user to a fresh registration,
        // CODE to the profile screen, REGISTER back to registration with the stored number and
        // country, and PROFILE to the switcher's next activity. Any other value starts nothing.
        String userStep = userDetailsHolder.getUserStep();
        if (userStep == null) {
            Intent inf = new Intent(mContext, RegistrationActivity.class);
            mContext.startActivity(inf);
        }
        else if (userStep.equals("CODE")) {
            Intent inf = new Intent(mContext, ProfileActivity.class);
            mContext.startActivity(inf);
        }
        else if (userStep.equals("REGISTER")) {
            Intent inf = new Intent(mContext, RegistrationActivity.class);
            inf.putExtra("msisdn", userDetailsHolder.getMsisdn());
            inf.putExtra("country", userDetailsHolder.getCountry());
            inf.putExtra("status", "REGISTER");
            mContext.startActivity(inf);
        }
        else if (userStep.equals("PROFILE")) {
            returnToActivity(activitySwitcher);
        }

    }

    /* hand control back to the given switcher so it moves to its next activity */
    protected static void returnToActivity(ActivitySwitcher activitySwitcher) {

        activitySwitcher.moveToNextActivity();

    }

    public static ActivitySwitcher getActivitySwitcherObject() {
        return activity;
    }

    /* to check whether valid user is there or not */
    public static void verifyUser(Context context) {
        // Copies the verification status from the database into the holder's preference, where
        // getVerificationStatus reads it.
        DatabaseHandler db = new DatabaseHandler(context);
        db.getWritableDatabase();
        int status = db.getUserVerificationStatus();
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
        userDetailsHolder.setUserVerificationStatus(status);
    }

    public static void insertMSISDN(Context context, String msisdn, String country) {
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
        // The holder is written first and the step set to REGISTER; the handler call that follows
        // takes none of these values as arguments.
        userDetailsHolder.setMsisdn(msisdn);
        userDetailsHolder.setCountry(country);
        userDetailsHolder.setUserStep("REGISTER");

        DatabaseHandler db = new DatabaseHandler(context);
        db.insertMSISDN();
    }

    public static void updateToken(Context context, String token, String expiry) {
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
        userDetailsHolder.setToken(token);
        userDetailsHolder.setTokenExpiry(expiry);
        // A stored step of CODE makes showRegistrationDialog open ProfileActivity.
        userDetailsHolder.setUserStep("CODE");

        DatabaseHandler db = new DatabaseHandler(context);
        db.updateTokenUserStep();
    }

    public static void updateData(Context context, String token, String userName, String age, String gender,
            String groupName, String msisdn, String tokenExpiry, String userStep) {
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
        userDetailsHolder.setToken(token);
        userDetailsHolder.setTokenExpiry(tokenExpiry);
        userDetailsHolder.setName(userName);
        // The age argument is stored as the date of birth; country is left untouched here.
        userDetailsHolder.setDOB(age);
        userDetailsHolder.setGender(gender);
        userDetailsHolder.setGroupName(groupName);
        userDetailsHolder.setMsisdn(msisdn);
        userDetailsHolder.setUserStep(userStep);

        DatabaseHandler db = new DatabaseHandler(context);
        db.updateData();

    }

    public static void updateStatus(Context context) {
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
        // Status 1 is also what getVerificationStatus returns when no status has been stored.
        userDetailsHolder.setUserVerificationStatus(1);

        DatabaseHandler db = new DatabaseHandler(context);
        db.updateStatus();
    }
}

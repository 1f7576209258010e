/*
 * Decides whether to hand this app's configuration to a migration provider or to deprovision the
 * app. checkMigration queries the users content URI, and any row there counts as a prior record
 * and stops the upload. A migrated flag on the last row also opens a warning dialog whose button
 * deletes the user rows and wipes the app's data. With no rows, the configuration is serialized to
 * JSON and inserted into the migration provider one second later.
 */
package app.migrate;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.provision.ProvisionManager;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.control.contentprovider.V5MigrateContentProvider;
import com.cylalor.authcontrolmobile.to.ConfParcel;
import app.database.ConfParcelBuilder;
import app.config.ConfigStore;

public class MigrationHelper {

    private ProvisionManager provisionManager;

    public MigrationHelper() {
        this.provisionManager = ProvisionManager.getInstance();
    }

    private static void deprovision(Context context, AlertDialog alertDialog, View v) {

        // Deletes every user row, since the selection is null; clearApplicationUserData then wipes
        // this app's stored data.
        context.getContentResolver().delete(Uri.parse("content://com.cylalor.authcontrolmobile.provider/users"), null, null);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.clearApplicationUserData();

        alertDialog.dismiss();

    }

    /**
     * Clears security strings and push id before sending, so those are never written to the
     * migration provider. A failed upload is logged.
     */
    private static void uploadConfig(Context context) {
        try {
            ContentValues value = new ContentValues();
            final ConfParcelBuilder confParcelBuilder = new ConfParcelBuilder(context);
            final ConfParcel confParcel = confParcelBuilder.loadConfiguration();
            confParcel.setJsonSecurityStrings(null);
            confParcel.setPushId(null);
            // The JSON text goes into a single "name" column of the inserted row.
            value.put("name", ConfigStore.getInstance().getSerializer().toJson(confParcel));
            context.getContentResolver().insert(V5MigrateContentProvider.CONTENT_URI, value);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void showWarningDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_warning, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The dialog is not cancelable, so it stays until its button runs deprovision.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        ((TextView) view.findViewById(R.id.tvTitleId)).setText("Warning");
        ((TextView) view.findViewById(R.id.tvDescriptionId)).setText("We have identified that there has been a migration to the AuthControl Mobile Authenticator application and therefore this application will be deprovisioned.");

        ((Button) view.findViewById(R.id.bPostponeId)).setOnClickListener(l -> deprovision(context, alertDialog, l));
    }

    // Returns true when the provider has user rows; warns if the last row is flagged as migrated.
    private boolean hasMigrationRecord(Context context) {
        int conflictControl = -1;
        Cursor userCursor = context.getContentResolver().query(Uri.parse("content://com.cylalor.authcontrolmobile.provider/users"), null, null, null, null);
        if (userCursor != null && userCursor.moveToFirst()) {
            while (!userCursor.isAfterLast()) {
                // Each row overwrites the flag, so only the last row decides: with yn_migrate
                // values 1 then 0, no warning appears, yet true is still returned.
                conflictControl = userCursor.getInt(userCursor.getColumnIndex("yn_migrate"));
                userCursor.moveToNext();
            }
            if (conflictControl > 0) {
                showWarningDialog(context);
            }
            // Any user row, migrated or not, returns true and so blocks the upload.
            userCursor.close();
            return true;
        }
        if (userCursor != null) {
            userCursor.close();
        }
        return false;
    }

    public void checkMigration(Context context) {
        if (!hasMigrationRecord(context)) {
            // new Handler() binds to the calling thread's looper, so checkMigration must be called
            // on a looper thread such as the main thread; the upload then runs there about 1000 ms
            // later.
            new Handler().postDelayed(() -> uploadConfig(context), 1000);
        }

    }

}

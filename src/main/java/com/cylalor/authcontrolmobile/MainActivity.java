/*
 * Hosts a navigation drawer and a content frame, and routes drawer choices either to actions
 * (support call, support email, deleting configuration, refreshing codes) or to screens through
 * showFragment. The provisioning state read from ProvisionManager decides which screen and which
 * menu items appear, and after a state change the code keeps one order: refreshMenuState, then
 * updateNavigationMenu, then showFragment with getProvisioningState. onCreate seeds two cached
 * flags, loads the encrypted-database libraries, builds the drawer, runs checkAndProvision before
 * the menu is first drawn, shows a splash fragment, and may offer to provision from a VIEW link.
 * Lifecycle callbacks keep KEY_FG and KEY_BG flags in the "_" preferences file, and onRestart
 * relaunches the activity with a push extra when KEY_BG is true.
 */
package com.cylalor.authcontrolmobile;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.provision.ProvisionManager;

import app.migrate.FragmentSwitcher;
import app.migrate.ObjectCache;

import database.SsDatabaseHelper;

import org.apache.commons.lang3.StringUtils;

import app.exceptions.AuthException;

import net.sqlcipher.database.SQLiteDatabase;

import app.fragments.AboutFragment;
import app.fragments.ConfigurationFragment;
import app.fragments.InfoFragment;
import app.fragments.ManualConfigurationFragment;
import app.fragments.ManualProvisioningFragment;
import app.fragments.MigrationFragment;
import app.fragments.NotProvisionedFragment;
import app.fragments.OathFragment;
import app.fragments.OtcFragment;
import app.fragments.RootedFragment;
import app.fragments.SecurityCodeFragment;
import app.fragments.SplashFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate to the application context and read through getAppContext, including from
     * dialog listeners; it is null until the first onCreate has run.
     */
    private static Context appContext;
    /**
     * The singleton instance serves the instance calls (provisionFromSsd, syncLock,
     * verifyIdentity, checkAndProvision), while state queries go through static ProvisionManager
     * methods.
     */
    private ProvisionManager provisionManager = ProvisionManager.getInstance();
    /**
     * Assigned in onCreate and returned by getDrawerLayout; the other methods look the drawer up
     * again by its id.
     */
    private DrawerLayout drawerLayout;
    private final Integer mode = 4;

    /**
     * Any exception from removing the preference is swallowed, so this step, which onCreate runs
     * last, cannot stop start-up.
     */
    private void clearDeprecatedVersion() {
        try {
            ObjectCache.removePreference(getApplicationContext(), "DEPRECATED_VERSION_KEY");
        } catch (Exception ignored) {
        }
    }

    /**
     * Callers that run before onCreate get null.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Refuses when the device is already provisioned. Otherwise a true result from
     * provisionFromSsd is followed by the usual refresh order, and a false result only shows an
     * error toast with nothing redrawn.
     */
    public void provisionDevice(String domain, String user, String code) {
        if (ProvisionManager.getProvisioned()) {
            Toast.makeText(getAppContext(), "Error when trying to provision, because the device is already provisioned", Toast.LENGTH_LONG).show();
        } else if(provisionManager.provisionFromSsd(getAppContext(), domain, user, code)) {
                Toast.makeText(getAppContext(), getString(R.string.provisioning_success), Toast.LENGTH_LONG).show();
                ProvisionManager.refreshMenuState();
                updateNavigationMenu();
                showFragment(ProvisionManager.getProvisioningState());
        } else {
                Toast.makeText(getAppContext(), getString(R.string.provisioning_error), Toast.LENGTH_LONG).show();
        }
    }

    public void dialSupportPhone() {
        String provisioningSupport;
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; for a
        // number such as 123 the URI is tel:123.
        if (StringUtils.isNotEmpty(ProvisionManager.getSupportPhoneNumber())) {
            Uri parse = Uri.parse("tel:" + ProvisionManager.getSupportPhoneNumber());
            Intent intent = new Intent("android.intent.action.DIAL", parse);
            try {
                startActivity(intent);
                // Returning here means the toast below appears only for an empty number or when no
                // app can handle the intent.
                return;
            } catch (ActivityNotFoundException e) {
                provisioningSupport = "No phone caller installed.";
            }
        } else {
            provisioningSupport = getString(R.string.app_nocallnumber);
        }
        Toast.makeText(getApplicationContext(), provisioningSupport, Toast.LENGTH_SHORT).show();
    }

    public void refreshHook() {
    }

    /**
     * Opens and closes the encrypted database once, which requires SQLiteDatabase.loadLibs to have
     * run first, as onCreate does. Exceptions are caught so this step never stops start-up.
     */
    public void runSecurityCheck() {
        try {
            SsDatabaseHelper helper = new SsDatabaseHelper(this);
            helper.openDatabase();
            helper.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void confirmDeleteConfiguration() {
        // Asks for confirmation only when provisioned; the dialog does not block, so the
        // showFragment call at the end runs at once, before the user answers.
        if (ProvisionManager.getProvisioned()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Alert!\nAll settings will be deleted and a new provisioning must be made. The application should restart.\nAre you sure?");
            builder.setPositiveButton(getString(R.string.authrequest_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // clearApplicationUserData exists from API 19 (KITKAT). On older versions this
                    // step is skipped and only the lock and state refresh below run.
                    if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                        try {
                            ((ActivityManager) MainActivity.appContext.getSystemService("activity")).clearApplicationUserData();
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.getAppContext(), "Something went wrong. Please contact your administrator.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // After the data is cleared, syncLock and refreshMenuState recompute the
                    // state, and marking the configuration ready lets showFragment redraw the
                    // drawer items.
                    MainActivity.this.provisionManager.syncLock(MainActivity.getAppContext());
                    ProvisionManager.refreshMenuState();
                    ProvisionManager.setConfigReady(Boolean.TRUE);
                    MainActivity.this.showFragment(ProvisionManager.getProvisioningState());
                    Toast.makeText(MainActivity.getAppContext(), "Configuration deleted ...", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton(getString(R.string.authrequest_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(MainActivity.getAppContext(), "Configuration keeped ...", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_provision_5042), Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so the state screen is shown whether or not a dialog opened.
        showFragment(ProvisionManager.getProvisioningState());
    }

    /**
     * Builds a new fragment for a drawer item id, but a restricted state overrides any id with
     * RootedFragment. Ids without a case, such as nav_call or nav_update, leave fragment null, so
     * the current content stays and only the drawer closes. The menu is redrawn only once the
     * configuration is ready.
     */
    public void showFragment(int i) {
        Fragment fragment = null;
        if (ProvisionManager.getRestricted()) {
            fragment = new RootedFragment();
        } else {
            switch (i) {
                case R.id.nav_about:
                    fragment = new AboutFragment();
                    break;
                case R.id.nav_configuration:
                    fragment = new ConfigurationFragment();
                    break;
                case R.id.nav_info:
                    fragment = new InfoFragment();
                    break;
                case R.id.nav_manual_configuration:
                    fragment = new ManualConfigurationFragment();
                    break;
                case R.id.nav_manual_provisioning:
                    fragment = new ManualProvisioningFragment();
                    break;
                case R.id.nav_migration:
                    fragment = new MigrationFragment();
                    break;
                case R.id.nav_not_provisioned:
                    fragment = new NotProvisionedFragment();
                    break;
                case R.id.nav_oath:
                    fragment = new OathFragment();
                    break;
                case R.id.nav_otc:
                    fragment = new OtcFragment();
                    break;
                case R.id.nav_rooted:
                    fragment = new RootedFragment();
                    break;
                case R.id.nav_security:
                    fragment = new SecurityCodeFragment();
                    break;
            }
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever sits in content_frame and no back-stack entry is added,
            // so Back goes through onBackPressed rather than popping fragments.
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        ((DrawerLayout) super.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        if (ProvisionManager.getConfigReady()) {
            updateNavigationMenu();
        }
    }

    public void updateNavigationMenu() {
        NavigationView navigationView = super.findViewById(R.id.nav_view);
        // Each key must be the id of an item in the navigation menu and each value a Boolean,
        // because both are cast and used directly for setVisible.
        for (Object key : ProvisionManager.getMenuVisibility().keySet()) {
            navigationView.getMenu().findItem((Integer) key).setVisible((Boolean) ProvisionManager.getMenuVisibility().get(key));
        }
        // The header greeting changes only when provisioned; otherwise the header keeps its layout
        // text.
        if (ProvisionManager.getProvisioned()) {
            View headerView = navigationView.getHeaderView(0);
            TextView userNameView = headerView.findViewById(R.id.textViewUserName);
            ((TextView) headerView.findViewById(R.id.textViewUserMensage)).setText(R.string.navigation_usermessage);
            userNameView.setText("Hello " + ProvisionManager.getUserName());
        }
    }

    public DrawerLayout getDrawerLayout() {
        return this.drawerLayout;
    }

    public void sendSupportEmail() {
        String provisioningSupport;
        // Same pattern as dialSupportPhone: ACTION_SEND with a plain-text type, the address inside
        // the EXTRA_EMAIL array and a fixed subject, returning once the chooser launches.
        if (StringUtils.isNotEmpty(ProvisionManager.getSupportEmailAddress())) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{ProvisionManager.getSupportEmailAddress()});
            intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_emailsupportsubject));
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                provisioningSupport = getString(R.string.app_noemailinstalled);
            }
        } else {
            provisioningSupport = getString(R.string.app_noemailaddress);
        }
        Toast.makeText(getApplicationContext(), provisioningSupport, Toast.LENGTH_SHORT).show();
    }

    public void updateCodes() {
        Toast toast;
        // A true result from verifyIdentity marks the configuration ready and refreshes the menu;
        // false only shows an error, and an AuthException shows its message. Every path ends by
        // showing the state screen.
        if (ProvisionManager.getProvisioned()) {
            try {
                if (this.provisionManager.verifyIdentity(getAppContext())) {
                    ProvisionManager.setConfigReady(Boolean.TRUE);
                    ProvisionManager.refreshMenuState();
                    updateNavigationMenu();
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.app_successupdatecodes), Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.app_errorupdatecodes), Toast.LENGTH_LONG);
                }
                toast.show();
            } catch (AuthException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.navigation_nousermessage), Toast.LENGTH_SHORT).show();
        }
        showFragment(ProvisionManager.getProvisioningState());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Action items run their method and then still pass through showFragment with their own
        // id. Since those ids have no case there, that second call only closes the drawer and
        // refreshes the menu.
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.nav_call:
                dialSupportPhone();
                break;
            case R.id.nav_delete_conf:
                confirmDeleteConfiguration();
                break;
            case R.id.nav_mail:
                sendSupportEmail();
                break;
            case R.id.nav_update:
                updateCodes();
                break;
        }
        showFragment(itemId);
        // Returning true marks the item as the selected one.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = super.findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and finishes the activity in the target state. From any
        // other state it returns to that state's screen instead of leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (ProvisionManager.isInTargetState()) {
            finish();
        } else {
            showFragment(ProvisionManager.getProvisioningState());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            // Each flag is seeded with FALSE only when absent, so stored values survive restarts;
            // a failure in the cache is ignored.
            if (ObjectCache.loadObject(super.getApplicationContext(), "KEY_CHANGED_PASSWORD") == null) {
                ObjectCache.saveObject(super.getApplicationContext(), "KEY_CHANGED_PASSWORD", Boolean.FALSE);
            }

            if (ObjectCache.loadObject(super.getApplicationContext(), "KEY_LOGGED") == null) {
                ObjectCache.saveObject(super.getApplicationContext(), "KEY_LOGGED", Boolean.FALSE);
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }


        /** Encrypted SQLite database **/
        SQLiteDatabase.loadLibs(this);

        appContext = getApplicationContext();
        // permitAll lifts StrictMode's thread checks, so disk or network work done on this thread
        // is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.setContentView(R.layout.activity_main);

        Toolbar toolbar = super.findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);
        DrawerLayout drawer = drawerLayout = super.findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar button to the drawer, and syncState sets the icon to match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_draweropen, R.string.navigation_drawerclose);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = super.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // NOSENSOR ignores the rotation sensor, so turning the device does not change orientation.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        try {
            // Runs before updateNavigationMenu so the first drawing of the menu uses its result.
            // An AuthException is shown as a toast, and start-up continues.
            this.provisionManager.checkAndProvision(getAppContext());
        } catch (AuthException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        updateNavigationMenu();
        runSecurityCheck();
        Fragment fragment = new SplashFragment();
        // The splash receives the intent extras as arguments only when they hold push set to true,
        // as onRestart adds; the cast assumes push is a Boolean.
        if (!(super.getIntent() == null || super.getIntent().getExtras() == null)) {
            Bundle extras = super.getIntent().getExtras();
            if (extras.get("push") != null) {
                boolean aux = (Boolean) extras.get("push");
                if (aux) {
                    fragment.setArguments(getIntent().getExtras());
                }
            }
        }
        FragmentSwitcher.addFragment(this, fragment);

        // A VIEW link is handled only when not restricted, and the early return then also skips
        // clearDeprecatedVersion.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            if (ProvisionManager.getRestricted()) {
                return;
            }
            Uri data = getIntent().getData();
            // A null link or one whose scheme or host differs from those in the condition shows
            // the 5040 error. A matching link with a segment count other than three is ignored
            // silently.
            if (data != null && data.getScheme().equals("swivel") && data.getHost().equals("complete")) {
                if (data.getPathSegments().size() == 3) {
                    // The three path segments are read in order as domain, user and code, and any
                    // literal %20 still left in the user segment becomes a space.
                    final String linkDomain = data.getPathSegments().get(0);
                    final String linkUser = data.getPathSegments().get(1).replace("%20", " ");
                    final String linkCode = data.getPathSegments().get(2);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Provision this device for user \"" + linkUser + "\" on \"" + linkDomain + "\"?");
                    // Provisioning happens only after the user confirms; provisionDevice shows its
                    // own toasts, and an AuthException escaping it shows the 5040 error here. The
                    // negative button only closes the dialog.
                    builder.setPositiveButton(getString(R.string.authrequest_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                MainActivity.this.provisionDevice(linkDomain, linkUser, linkCode);
                            } catch (AuthException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getString(R.string.error_provision_5040), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.authrequest_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.create().show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_provision_5040), Toast.LENGTH_SHORT).show();
            }
        }
        clearDeprecatedVersion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        super.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the about action is handled here, by showing the about fragment; every other item
        // goes to the superclass.
        if (menuItem.getItemId() != R.id.action_about) {
            return super.onOptionsItemSelected(menuItem);
        }
        showFragment(R.id.nav_about);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The "_" file holds KEY_FG, set in onResume and removed in onPause and onStop, and
        // KEY_BG, read in onRestart and reset to false in onStop. apply writes in the background.
        getSharedPreferences("_", MODE_PRIVATE).edit().remove("KEY_FG").apply();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When KEY_BG is true, the activity relaunches itself with its own intent plus push=true,
        // so the next onCreate passes those extras to the splash. Posting to a Handler runs finish
        // and startActivity after onRestart returns.
        if (getSharedPreferences("_", MODE_PRIVATE).getBoolean("KEY_BG", false)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = MainActivity.this.getIntent();
                    intent.putExtra("push", true);
                    MainActivity.this.finish();
                    MainActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NotificationManager) super.getSystemService("notification")).cancelAll();
        getSharedPreferences("_", MODE_PRIVATE).edit().putBoolean("KEY_FG", true).apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Two separate editors are used, and each apply saves its own change.
        SharedPreferences.Editor edit = getSharedPreferences("_", MODE_PRIVATE).edit();
        edit.putBoolean("KEY_BG", false).apply();
        edit = getSharedPreferences("_", MODE_PRIVATE).edit();
        edit.remove("KEY_FG").apply();
    }
}

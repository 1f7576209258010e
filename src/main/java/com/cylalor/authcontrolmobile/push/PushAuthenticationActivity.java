/*
 * Shows a pending push authentication request and sends the user's answer. onCreate loads the
 * SQLCipher libraries, stores the application context in a static field and calls
 * resetProvisioning. It then reads the display text from the PushDataStore singleton. Empty text
 * shows a general message with no buttons; otherwise each button sends a request through
 * ProvisionManager, blanks the stored push fields and goes back. onBackPressed always starts
 * MainActivity after the finish.
 */
package com.cylalor.authcontrolmobile.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.provision.ProvisionManager;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;

import app.push.PushDataStore;

import app.exceptions.AuthException;

import net.sqlcipher.database.SQLiteDatabase;

public class PushAuthenticationActivity extends AppCompatActivity {

	/**
	 * Set in onCreate and read through getAppContext, including by the button handlers. It stays
	 * null until this activity's first onCreate runs.
	 */
	private static Context appContext;

	private ProvisionManager provisionManager;

	public PushAuthenticationActivity() {
		provisionManager = ProvisionManager.getInstance();
	}

	public static Context getAppContext() {
		return PushAuthenticationActivity.appContext;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back and both buttons go through here, so every exit from this screen lands on
		// MainActivity.
		super.startActivity(new Intent(PushAuthenticationActivity.getAppContext(), MainActivity.class));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The native SQLCipher libraries must be loaded before any encrypted database is opened in
		// this process.
		SQLiteDatabase.loadLibs(this);
		this.setContentView(R.layout.activity_push_authentication);

		super.getSupportActionBar().hide();
		PushAuthenticationActivity.appContext = this.getApplicationContext();
		// A failure here shows a toast but does not stop the screen. AuthException shows its own
		// message, and any other exception shows a fixed error string.
		try {
			this.provisionManager.resetProvisioning(MainActivity.getAppContext());
		} catch (AuthException e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.error_configuration_5001, Toast.LENGTH_LONG).show();
		}

		TextView txtMessage = super.findViewById(R.id.textViewAuthMessage);
		Button mButtonDecline = super.findViewById(R.id.buttonAuthNo);
		Button mButtonAgree = super.findViewById(R.id.buttonAuthYes);

		// Only an exact empty string takes this branch. A null display text fails the equals check
		// and reaches the else branch.
		if ("".equals(PushDataStore.getInstance().getDisplayText())) {
			txtMessage.setText(R.string.app_generalAuthenticated);
			mButtonAgree.setVisibility(View.GONE);
			mButtonDecline.setVisibility(View.GONE);
		} else {
			txtMessage.setText(PushDataStore.getInstance().getDisplayText());

			mButtonDecline.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					PushAuthenticationActivity.this.provisionManager.sendDenyRequest(PushAuthenticationActivity.getAppContext());
					// The four push fields are set to "" after the deny request is sent and before
					// leaving.
					PushDataStore.getInstance().setConfKey("");
					PushDataStore.getInstance().setContentAvailable("");
					PushDataStore.getInstance().setMessage("");
					PushDataStore.getInstance().setMsg("");
					PushAuthenticationActivity.this.onBackPressed();
				}
			});

			mButtonAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Same sequence as decline, but sends the response request instead of the deny
					// request.
					PushAuthenticationActivity.this.provisionManager.sendResponseRequest(PushAuthenticationActivity.getAppContext());
					PushDataStore.getInstance().setConfKey("");
					PushDataStore.getInstance().setContentAvailable("");
					PushDataStore.getInstance().setMessage("");
					PushDataStore.getInstance().setMsg("");
					PushAuthenticationActivity.this.onBackPressed();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

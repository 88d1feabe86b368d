/*
 * Registration takes two steps that share the msisdn and country fields. register checks the typed
 * number, builds the msisdn from the selected country entry and asks the server to send a code; on
 * success it stores the number through VerifyUser and shows the code field. verifyCode sends the
 * msisdn and the entered code, and a token in the reply is saved through VerifyUser before
 * ProfileActivity replaces this screen. verifyCode refuses to run until register or a REGISTER
 * intent has set msisdn.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import org.json.JSONObject;

/**
 * Registers a phone number: the server sends a code to it, and the code entered here gives the
 * user's token. A number is kept as "+<country code>-<number>". Started with status "REGISTER",
 * it resumes at the code for the number it is given.
 */
public class RegistrationActivity extends Activity {

	private static final String TAG = RegistrationActivity.class.getCanonicalName();

	private Context context;
	private Spinner countries;
	private TextView countryCode;
	private EditText phone;
	private EditText code;
	private View codeLayout;
	private Button registerButton;
	private String msisdn;
	private String country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crittercism.leaveBreadcrumb(TAG);
		context = this;
		setContentView(R.layout.screen_registration);
		countries = (Spinner) findViewById(R.id.layout_country_phone_tv_country);
		countryCode = (TextView) findViewById(R.id.layout_country_phone_tv_code);
		phone = (EditText) findViewById(R.id.layout_country_phone_et_phone);
		code = (EditText) findViewById(R.id.verification_code);
		codeLayout = findViewById(R.id.code_layout);
		registerButton = (Button) findViewById(R.id.btn_register);

		String[] entries = getResources().getStringArray(R.array.string_array_country_codes);
		String defaultCountry = getString(R.string.default_country_name);
		// Each entry whose name equals the default country is selected, so the last match wins; if
		// none matches, the spinner keeps its first entry.
		for (int i = 0; i < entries.length; i++)
			if (countryName(entries[i]).equals(defaultCountry))
				countries.setSelection(i);
		// This label comes from its own resource, not from the selected entry; the listener below
		// rewrites it whenever the spinner reports a selection.
		countryCode.setText("+" + getString(R.string.default_country_code));
		countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For an entry "Name (+44)", the label becomes "+44".
				countryCode.setText("+" + countryCode(String.valueOf(parent.getItemAtPosition(position))));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Intent intent = getIntent();
		if ("REGISTER".equals(intent.getStringExtra("status"))) {
			msisdn = intent.getStringExtra("msisdn");
			country = intent.getStringExtra("country");
			// Keeps the text after the first hyphen, so "+44-7700900123" gives "7700900123"; a
			// REGISTER intent must carry a msisdn, or this throws.
			phone.setText(msisdn.substring(msisdn.indexOf('-') + 1));
			codeLayout.setVisibility(View.VISIBLE);
		} else
			codeLayout.setVisibility(View.GONE);

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		findViewById(R.id.code_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyCode();
			}
		});
	}

	/** An entry of string_array_country_codes reads "Name (+code)". */
	private static String countryName(String entry) {
		// Cuts at the last " (+", so "Name (+44)" gives "Name"; an entry without that text makes
		// lastIndexOf return -1 and substring throw.
		return entry.substring(0, entry.lastIndexOf(" (+"));
	}

	private static String countryCode(String entry) {
		// Takes the text between the last "(+" and the final character, which must be ")": "Name
		// (+44)" gives "44".
		return entry.substring(entry.lastIndexOf("(+") + 2, entry.length() - 1);
	}

	private void register() {
		String number = phone.getText().toString().trim();
		// Both length bounds are string resources that must parse as integers.
		int min = Integer.parseInt(getString(R.string.default_phone_min_length));
		int max = Integer.parseInt(getString(R.string.default_phone_max_length));
		// The number is accepted only if it is all digits and min <= length <= max; with bounds 8
		// and 12, seven digits or a "+" are refused.
		if (number.length() < min || number.length() > max || !number.matches("[0-9]+")) {
			Toast.makeText(context, "Please enter a valid phone number", Toast.LENGTH_LONG).show();
			return;
		}
		String entry = String.valueOf(countries.getSelectedItem());
		country = countryName(entry);
		// Builds the "+code-number" form that the REGISTER branch above splits at its hyphen.
		msisdn = "+" + countryCode(entry) + "-" + number;
		// The button stays disabled until the call answers either way, so a second tap cannot send
		// a second request.
		registerButton.setEnabled(false);
		new AsyncHttpClient(context).userVerificationCall(msisdn, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				registerButton.setEnabled(true);
				JSONObject j = Utils.extractJSONFromHttpResponse(response);
				// A reply that is not JSON, or that holds an "error" key, is shown to the user:
				// the raw response in the first case, its "msg" value in the second.
				if (j == null || j.has("error")) {
					Toast.makeText(context, j == null ? response : j.optString("msg"), Toast.LENGTH_LONG).show();
					return;
				}
				// VerifyUser reset the holder from the empty database; the profile needs the group.
				UserDetailsHolder.getInstance(context).setGroupName(
						GroupDetailsHolder.getInstance(context).getGroupName());
				// The number is stored before the code field appears, so verifyCode later uses the
				// same msisdn that the server sent the code to.
				VerifyUser.insertMSISDN(context, msisdn, country);
				codeLayout.setVisibility(View.VISIBLE);
				Toast.makeText(context, "A verification code has been sent to " + msisdn, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(String response) {
				registerButton.setEnabled(true);
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void verifyCode() {
		String enteredCode = code.getText().toString().trim();
		if (msisdn == null || enteredCode.equals("")) {
			Toast.makeText(context, "Please enter the verification code", Toast.LENGTH_LONG).show();
			return;
		}
		new AsyncHttpClient(context).userCodeVerificationCall(msisdn, enteredCode, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				JSONObject j = Utils.extractJSONFromHttpResponse(response);
				DataParser dp = new DataParser(context);
				dp.setJSONObject(j);
				// The code is accepted only when the reply is JSON without "error" and
				// parseVerificationApiData returns an object; its "token" and "expiry" values are
				// then stored.
				JSONObject token = j == null || j.has("error") ? null : dp.parseVerificationApiData();
				if (token == null) {
					Toast.makeText(context, j == null ? response : j.optString("msg"), Toast.LENGTH_LONG).show();
					return;
				}
				VerifyUser.updateToken(context, token.optString("token"), token.optString("expiry"));
				startActivity(new Intent(context, ProfileActivity.class));
				// finish removes this screen, so going back from the profile does not return to
				// registration.
				finish();
			}

			@Override
			public void onFailure(String response) {
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}
		});
	}
}

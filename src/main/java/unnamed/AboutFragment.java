/*
 * Shows a static about screen with the app version, a support email and a support phone number.
 * Tapping the email opens a mail composer through IntentUtils, and tapping the phone places a call
 * directly once CALL_PHONE is held. onCreateView binds the three text views, and onViewCreated
 * fills them and registers this fragment as their click listener. When the permission is missing,
 * onClick requests it and onRequestPermissionsResult places the call only if it was granted.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bg.familyframes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AboutFragment extends BaseFragment implements View.OnClickListener {

	private TextView abtEmail;
	private TextView abtPhn;
	private TextView verCode;

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.abtEmail:
				IntentUtils.sendEmail(getActivity(),
						"support@frames.example", "", "");
				break;
			case R.id.abtPhn:
				// Collects only the permissions not yet granted, so an empty list means the call
				// can be placed at once.
				List<String> permissions = new ArrayList<>();
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.CALL_PHONE);
					shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
				}
				if (permissions.size() > 0) {
					// Request code 1 must match the case handled in onRequestPermissionsResult, or
					// the call is never resumed after the user answers.
					requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
				} else {
					dialPhoneNumber();
				}
		}
	}

	@Override
	public final void onCreate(@Nullable Bundle b) {
		super.onCreate(b);
		setToolbarTitle(R.string.drawer_about_us);
	}

	@Nullable
    @Override
	public final View onCreateView(LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle b) {
		View v = i.inflate(R.layout.fragment_about_us, c, false);
		abtPhn = (TextView) v.findViewById(R.id.abtPhn);
		abtEmail = (TextView) v.findViewById(R.id.abtEmail);
		verCode = (TextView) v.findViewById(R.id.verCode);

		return v;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			// CALL_PHONE is seeded as denied before the real results are copied in. An empty
			// result array, as when the request is interrupted, then shows the denied toast
			// instead of unboxing a missing map entry as null.
			case 1: {
				// Check for PERMISSION_DENIED or PERMISSION_GRANTED
				Map<String, Integer> perms = new HashMap<>();
				// Initial
				perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);
				// Fill with actual results from user
				for (int i = 0; i < permissions.length; i++) {
					perms.put(permissions[i], grantResults[i]);
				}

				// Check
				if (perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					dialPhoneNumber();
				} else {
					Toast.makeText(getActivity().getApplicationContext(), R.string.err_permission_denied, Toast.LENGTH_SHORT).show();
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Immersive mode is reapplied on every resume because returning from the mail or phone app
		// can bring the system bars back.
		SystemUiUtils.enterImmersiveMode(getActivity());
	}

	@Override
	public final void onViewCreated(View v, @Nullable Bundle b) {
		super.onViewCreated(v, b);
		// The version code comes from DeviceInfo and is shown as plain text, e.g. "Version: 12".
		DeviceInfo deviceInfo = new DeviceInfo(getActivity());
		int versionCode = deviceInfo.getVersionCode();
		verCode.setText("Version: " + versionCode);
		abtEmail.setText("support@frames.example");
		abtPhn.setText("+91 5550001234");
		abtEmail.setOnClickListener(this);
		abtPhn.setOnClickListener(this);
	}

	private void dialPhoneNumber() {
		// ACTION_CALL starts the call without showing the dialer first, which is why CALL_PHONE
		// must be granted before this runs. Both callers check or request it beforehand.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+91 5550001234")));
	}
}

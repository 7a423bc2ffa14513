/*
 * Registration form. Leaving the name field runs UsernameCheckTask, and the submit button goes to
 * SubmitClickListener. isInputValid copies the trimmed name and raw password into the
 * package-visible userName and password fields, which saveAccount and later AccountSaveCallback
 * read, so validation has to run before saving. saveAccount sends a Usuario carrying the hashed
 * password through UserSaveTask.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Usuario;

/**
 * Registration form: user name (e-mail), password and its confirmation.
 */
public class AccountFragment extends Fragment {
	/**
	 * Filled by isInputValid. AccountSaveCallback reads both to log in after the save.
	 */
	String userName;
	String password;
	EditText usernameField;
	private EditText passwordField;
	private EditText confirmField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		usernameField = (EditText) view.findViewById(R.id.txtUsername);
		passwordField = (EditText) view.findViewById(R.id.txtAccountPassword);
		confirmField = (EditText) view.findViewById(R.id.txtAccountConfirm);
		// Leaving the user field checks on the server whether the name is free (not while the
		// view is being torn down).
		usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View field, boolean hasFocus) {
				// Only a non-blank name is checked. Error and icon are cleared first, so an old
				// taken mark does not outlast a new check.
				if (!hasFocus && isResumed() && usernameField.getText().toString().trim().length() > 0) {
					usernameField.setError(null);
					usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					new UsernameCheckTask(AccountFragment.this).execute();
				}
			}
		});
		view.findViewById(R.id.btnSubmit).setOnClickListener(new SubmitClickListener(this));
		return view;
	}

	/**
	 * Copies the fields into userName and password and marks the wrong ones. A name the server
	 * check found taken stays marked and fails too.
	 */
	static boolean isInputValid(AccountFragment fragment) {
		// Read before the checks below, since an empty name replaces the error with the required
		// message. Example: a name the server found taken keeps error_username_taken, so valid
		// becomes false and the mark stays.
		CharSequence nameError = fragment.usernameField.getError();
		fragment.userName = fragment.usernameField.getText().toString().trim();
		fragment.password = fragment.passwordField.getText().toString();
		boolean valid = true;
		if (fragment.userName.length() == 0) {
			fragment.usernameField.setError(fragment.getString(R.string.error_field_required));
			valid = false;
		} else if (nameError != null && nameError.toString().equals(fragment.getString(R.string.error_username_taken))) {
			valid = false;
		}
		// Name and password are both checked, so every wrong field is marked in one pass. A
		// mismatch marks the confirm field, not the password field.
		if (fragment.password.length() == 0) {
			fragment.passwordField.setError(fragment.getString(R.string.error_field_required));
			valid = false;
		} else if (!fragment.password.equals(fragment.confirmField.getText().toString())) {
			fragment.confirmField.setError(fragment.getString(R.string.error_password_mismatch));
			valid = false;
		}
		return valid;
	}

	/**
	 * Saves the user with the SHA-512 hex of the password. AccountSaveCallback then logs in.
	 */
	void saveAccount() {
		Usuario usuario = new Usuario();
		usuario.setIdUsuario(userName);
		// If hashing throws, the exception is only logged, and the save still goes ahead with no
		// password set.
		try {
			usuario.setPassword(DigestUtil.hexDigest(password, "SHA-512"));
		} catch (Exception e) {
			Logger.error(AccountFragment.class, e);
		}
		// The plain password stays in the password field because AccountSaveCallback logs in with
		// it after the save.
		new UserSaveTask(getActivity(), usuario, new AccountSaveCallback(this)).execute();
	}
}

package com.velririx.windows.launcher.ten.LockScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.Settings;

/**
 * Sets the lock screen's password; saving one also turns the passcode on.
 */
public class ChangePassword extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        final EditText passwordField = (EditText) findViewById(R.id.password_field);

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordField.getText().toString();
                // Only an empty entry is refused. The activity stays open and the passcode flag is
                // untouched, so the flag is never switched on by this screen without a password.
                // Spaces count as a password.
                if (password.equals("")) {
                    Toast.makeText(ChangePassword.this, R.string.empty_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                Settings.setPassword(password, ChangePassword.this);
                Settings.setPasscode(true, ChangePassword.this);
                // Lets the caller tell a save from leaving with back, which reports
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

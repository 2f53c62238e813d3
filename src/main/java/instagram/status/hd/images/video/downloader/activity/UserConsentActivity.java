/*
 * Gates entry to MainActivity behind an explicit agreement. The agree button follows the checkbox,
 * and the privacy-policy text opens WebViewActivity with URL, Title and Source extras. Tapping
 * agree stores the "isUserConsentAccepted" flag as true, starts MainActivity and finishes this
 * screen.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class UserConsentActivity extends AppCompatActivity {

    public AppCompatCheckBox agreeCheckBox;
    public TextView privacyPolicyText;
    public AppCompatButton agreeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_user_consent);

        agreeCheckBox = findViewById(R.id.cbAgree);
        privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);
        agreeButton = findViewById(R.id.btnIAgree);

        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled or disabled again after every checkbox click. onCreate
                // never sets its state, so until the first click it keeps whatever the layout
                // gives it.
                if (((CompoundButton) view).isChecked())
                    agreeButton.setEnabled(true);
                else
                    agreeButton.setEnabled(false);
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserConsentActivity.this, WebViewActivity.class);
                String policyUrl = "http://legal-pages.example/1/privacy-policy.html";
                // The "URL" and "Title" keys must match the getStringExtra keys in
                // WebViewActivity.onCreate, or the page and heading come through as null.
                i.putExtra("URL", policyUrl);
                i.putExtra("Title", getResources().getString(R.string.privacy_policy));
                i.putExtra("Source", "UserConsent");
                startActivity(i);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before leaving, so it is already stored by the time
                // MainActivity starts.
                AppPreferences.getInstance().putBoolean("isUserConsentAccepted", Boolean.TRUE);
                Intent i = new Intent(UserConsentActivity.this, MainActivity.class);
                startActivity(i);
                // Finishing removes the consent screen from the back stack, so Back from
                // MainActivity does not return to it.
                finish();
            }
        });
    }
}

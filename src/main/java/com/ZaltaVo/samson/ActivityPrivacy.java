/*
 * Displays a text page titled by the launching intent's TITLE extra, choosing the disclaimer or
 * privacy string as its body.
 */
package com.ZaltaVo.samson;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        String title = getIntent().getStringExtra("TITLE");
        TextView textTitle = findViewById(R.id.textTitle);
        TextView textContent = findViewById(R.id.textContent);
        textTitle.setText(title);
        // The match is case-sensitive, so a missing or any other title shows the privacy text.
        textContent.setText("Disclaimer".equals(title) ? R.string.disclaimer : R.string.privacy);
    }
}

package com.fennodor.app.android.screen_record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.h_2;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.screen_record.a.RecordData;
import com.fennodor.app.android.screen_record.record_list.ListPlayFragment;

public class RecordActivity extends AppCompatActivity implements View.OnClickListener {

    private void showRecordFromIntent(Intent intent) {

        // Pops the back stack before showing the new record, so a repeated deep link does not
        // stack duplicates.
        f().a((String) null,
                1);
        showFragment(ListPlayFragment.newInstance(parseRecordFromIntent(intent)));
    }

    // Expects tikktalk://record/<id>/<title>
    private RecordData parseRecordFromIntent(Intent intent) {
        if (intent == null) {
            finish();
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return null;
        }
        String str = uri.toString();
        if (!str.startsWith("tikktalk://record")) {
            finish();
            return null;
        }
        str = str.substring(17);
        String[] parts = str.split("/");

        long recordId = -1l;

        for (String part : parts) {
            // The first segment after a parsed id is taken as the title; for example "/42/Intro"
            // gives id 42 and title "Intro".
            if (recordId != -1l) {
                return new RecordData(recordId, part);
            }
            if (!TextUtils.isEmpty(part))
                try {
                    // A segment that does not parse is skipped; a link with an id but no title
                    // finishes the activity.
                    recordId = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                }
        }
        finish();
        return null;
    }

    public void showFragment(h_2 fragment) {
        final androidx.fragment.app.B transaction = f()
                .a();
        transaction.a(R.id.recordContainer,
                fragment);
        transaction.a((String) null);
        transaction.a();
    }

    @Override
    public void onBackPressed() {
        androidx.fragment.app.n fragmentManager = f();
        // Finishes instead of popping when one or no entries remain, so the screen never ends up
        // empty.
        if (fragmentManager.c() - 1 > 0) {
            fragmentManager.f();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        findViewById(R.id.backButton).
                setOnClickListener(this);
        showRecordFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showRecordFromIntent(intent);
    }
}

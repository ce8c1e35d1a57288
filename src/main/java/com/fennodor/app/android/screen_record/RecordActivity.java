package com.fennodor.app.android.screen_record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.screen_record.a.RecordData;
import com.fennodor.app.android.screen_record.record_list.ListPlayFragment;

public class RecordActivity extends AppCompatActivity implements View.OnClickListener {

    private void showRecordFromIntent(Intent intent) {

        // Clearing the whole stack first means a new link replaces the screen rather than stacking
        // on the previous one.
        getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        RecordData recordData = parseRecordFromIntent(intent);
        if (recordData != null) {
            showFragment(ListPlayFragment.newInstance(recordData));
        }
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

        // Empty and non-numeric parts are skipped until a number is parsed, and the part after it
        // becomes the title. "/42/Intro" gives id 42, title "Intro". "/42/" splits to just "" and
        // "42" because split drops trailing empties, so no title follows and the activity
        // finishes.
        for (String part : parts) {
            if (recordId != -1l) {
                return new RecordData(recordId, part);
            }
            if (!TextUtils.isEmpty(part))
                try {
                    recordId = Long.parseLong(part);
                } catch (NumberFormatException e) {
                }
        }
        finish();
        return null;
    }

    public void showFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.recordContainer,
                fragment);
        // Every fragment is put on the back stack, which is what the count in onBackPressed relies
        // on.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops only while more than one entry exists; removing the last one would leave the
        // container empty, so the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() - 1 > 0) {
            fragmentManager.popBackStack();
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
        // Links delivered to a running instance go through the same parsing, which also clears
        // whatever was shown before.
        showRecordFromIntent(intent);
    }
}

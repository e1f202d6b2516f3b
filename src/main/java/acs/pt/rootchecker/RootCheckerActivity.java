/*
 * Loads an ad, gathers root and busybox binary paths plus device properties into one ordered map,
 * and shows them as a two-column table under a rooted or not-rooted banner. The map `data` and the
 * flag `hasRoot` are filled only by loadData and read by showData and share. loadData must
 * therefore run before either of those. The share button sends the last loaded map as plain text.
 */
package acs.pt.rootchecker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.base.Strings;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RootCheckerActivity extends AppCompatActivity {

    private static final String TAG = "RootCheckerActivity";

    /**
     * Insertion order is kept, so table rows and shared lines follow the order entries were put:
     * root binary, busybox binary, then the device properties in Utils order.
     */
    Map<String, String> data = new LinkedHashMap<>();

    /**
     * Set only by loadData; showData and share both branch on it for their status text.
     */
    private boolean hasRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        FloatingActionButton shareFab = findViewById(R.id.shareFab);
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                share();
            }
        });

        // The click listener is registered first, but clicks arrive only after onCreate returns,
        // by which point init has filled the map.
        init();
    }

    private void init() {

        loadAd();
        // loadData must precede showData, which reads hasRoot and data without loading them
        // itself.
        loadData();
        showData();
    }

    private void loadAd() {

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadData() {

        // Clearing first means a repeated call drops keys that are no longer produced, such as
        // SDK-gated entries, instead of keeping stale ones.
        data.clear();

        File rootBinary = Utils.findBinary("su");
        // A null result means "su" was not found in any folder Utils searches; for example, a
        // device with /system/xbin/su gives hasRoot true and that path as the value.
        hasRoot = rootBinary != null;

        data.put("Root binary", hasRoot ? rootBinary.getPath() : Utils.DEFAULT_VALUE);

        File busyboxBinary = Utils.findBinary("busybox");
        data.put("Busybox binary", busyboxBinary != null ? busyboxBinary.getPath() : Utils.DEFAULT_VALUE);

        // Device properties come after the two binary rows, and their keys do not clash with "Root
        // binary" or "Busybox binary".
        data.putAll(Utils.getDeviceInfo());
    }

    private void showData() {

        TextView rootStatusTextView = findViewById(R.id.root_status);
        rootStatusTextView.setText(hasRoot ? "ROOTED" : "NOT ROOTED");

        ImageView rootStatusImageView = findViewById(R.id.root_status_img);
        if (hasRoot) {
            rootStatusImageView.setImageResource(R.mipmap.ic_check_circle_white_48dp);
        }
        else {
            rootStatusImageView.setImageResource(R.mipmap.ic_cancel_white_48dp);
        }

        TableLayout contentTableLayout = findViewById(R.id.content_table_layout);
        // Removing existing rows stops a repeated call from appending a second copy of the table.
        contentTableLayout.removeAllViews();

        for (Map.Entry<String, String> entry : data.entrySet()) {

            final TableRow tableRow = new TableRow(this.getBaseContext());
            tableRow.setPadding(3, 3, 3, 3);

            final TextView keyTextView = new TextView(this.getBaseContext());
            keyTextView.setTextColor(Color.DKGRAY);
            keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            keyTextView.setTypeface(null, Typeface.BOLD);
            keyTextView.setText(entry.getKey());

            final TextView valueTextView = new TextView(this.getBaseContext());
            valueTextView.setTextColor(Color.DKGRAY);
            valueTextView.setPadding(20,0,0,0);
            valueTextView.setWidth(0);
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            valueTextView.setText(entry.getValue());

            tableRow.addView(keyTextView);
            tableRow.addView(valueTextView);

            contentTableLayout.addView(tableRow);
        }
    }

    private void share() {

        StringBuilder info = new StringBuilder();

        info.append(hasRoot ? "> Device is rooted\n\n" : "> Device not rooted\n\n");

        for (final Map.Entry<String, String> entry : data.entrySet()) {

            // Entries with a null or empty key are skipped. Each line reads like "Root binary:
            // /system/xbin/su".
            if (!Strings.isNullOrEmpty(entry.getKey())) {
                info.append(String.format("%s: %s\n", entry.getKey(), entry.getValue()));
            }
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Title and subject carry only the status line; the full report goes in EXTRA_TEXT.
        sendIntent.putExtra(Intent.EXTRA_TITLE, hasRoot ? "> Device is rooted" : "> Device not rooted");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, hasRoot ? "> Device is rooted" : "> Device not rooted");
        sendIntent.putExtra(Intent.EXTRA_TEXT, info.toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}

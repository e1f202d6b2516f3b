package acs.pt.rootchecker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, through the manifest's launcher entry, prints the
 * screen, then taps share and prints what was sent. Not part of the test run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {

        // The launcher entry in the manifest names the activity, so the class is read from it
        // rather than written here. If no launcher entry exists, launch is null and the next line
        // throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("acs.pt.rootchecker");
        // setup() runs create, start and resume, so the table is filled before it is read.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        System.out.println(((TextView) activity.findViewById(R.id.root_status)).getText());
        TableLayout table = activity.findViewById(R.id.content_table_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            System.out.println(((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
        }

        activity.findViewById(R.id.shareFab).performClick();
        // This is the intent the click passed to startActivity; Robolectric records it instead of
        // starting anything.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        System.out.println("\n" + sent.getAction() + " " + sent.getType() + "\nSubject: " + sent.getStringExtra(Intent.EXTRA_SUBJECT)
                + "\n" + sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

// Stand-in for the host that runs the app: starts the API server stand-in, then has Robolectric start the
// manifest's launcher activity (with CargoApp) and prints what the screen shows.
package apiserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) throws Exception {
        ApiServer.start();
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            for (int i = 0; i < 20; i++) {   // lets the saved-account query come back
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Screen: " + type.getSimpleName() + " (" + context.getApplicationContext().getClass().getSimpleName() + ")");
            print(activity.findViewById(android.R.id.content), "");
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line.append(" \"").append(text.getText()).append('"');
                if (text.getText().length() == 0 && text.getHint() != null) line.append(" hint \"").append(text.getHint()).append('"');
            }
            if (!view.isEnabled()) line.append(" (disabled)");
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

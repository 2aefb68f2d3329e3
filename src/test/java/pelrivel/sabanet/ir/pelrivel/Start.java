/*
 * Runs HomeActivity's launch through JUnit from a main method and saves the rendered window as a
 * PNG; the exit code is 0 only when the test passes.
 */
package pelrivel.sabanet.ir.pelrivel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;

/** The app's start here: HomeActivity launched in its host, Robolectric, against the stand-in; its screen is saved to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StandInHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch_andSaveTheScreen() throws Exception {
        // Native graphics mode lets draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        View screen = launch().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path needs a target folder under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("HomeActivity started; its screen is in target/screen.png");
    }
}

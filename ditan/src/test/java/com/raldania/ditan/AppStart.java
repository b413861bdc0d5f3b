package com.raldania.ditan;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dtserver.DtServer;

/**
 * The start (not a test): the stub server behind the proxy setting, the manifest's launcher activity, its replies let in;
 * then target/screen.png and the texts on screen. Run with: mvn -B test -pl ditan -am -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		DtServer server = TestSupport.startServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			// let the replies arrive
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				TestSupport.waitFor(() -> true);
				Thread.sleep(50);
			}
			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
			for (String text : TestSupport.texts(decor)) {
				if (!text.isEmpty()) {
					System.out.println("  " + text);
				}
			}
		} finally {
			server.stop();
		}
	}
}

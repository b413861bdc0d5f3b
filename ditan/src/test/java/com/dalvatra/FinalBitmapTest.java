/*
 * Checks FinalBitmap with native graphics. One ImageView is given an image the test server serves
 * through the proxy setting, another a URL where nothing listens. The test waits until the first
 * shows a downloaded bitmap and the second shows the configured fail image, telling them apart by
 * the fail drawable's top-left pixel.
 */
package com.dalvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;

import dtserver.DtServer;

/** FinalBitmap loading the server's image through the proxy setting, and the fail image for a bad url. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalBitmapTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Bitmap shown(ImageView view) {
		// Returns null when no drawable has been set yet; otherwise it assumes the drawable is a
		// BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void displayShowsDownloadedBitmapOrFailImage() throws Exception {
		FinalBitmap fb = FinalBitmap.create(RuntimeEnvironment.getApplication());
		fb.configLoadingImage(R.drawable.load_icon).configLoadfailImage(R.drawable.ico_delete);
		// The fail drawable's corner pixel, decoded directly from resources, serves as its
		// fingerprint.
		int failColor = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.ico_delete)
				.getPixel(0, 0);
		ImageView good = new ImageView(RuntimeEnvironment.getApplication());
		ImageView bad = new ImageView(RuntimeEnvironment.getApplication());
		fb.display(good, "http://203.0.113.10/dt/goods/1001.png");
		// Nothing listens on port 1 of the loopback address, so this load fails and should end on
		// the fail image.
		fb.display(bad, "http://127.0.0.1:1/dt/none.png");
		// Captured right after display(), before any download, so a change in the shown bitmap
		// means the load has finished.
		final Bitmap loading = shown(good);
		TestSupport.waitFor(() -> shown(good) != loading && shown(bad) != shown(good) && shown(bad).getPixel(0, 0) == failColor);
		// The downloaded picture must be 16 px wide and must not carry the fail image's corner
		// colour.
		assertEquals(16, shown(good).getWidth());
		assertNotEquals(failColor, shown(good).getPixel(0, 0));
	}
}

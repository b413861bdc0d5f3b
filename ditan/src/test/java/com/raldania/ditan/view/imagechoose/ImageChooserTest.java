/*
 * Runs the image chooser and its preview and gallery screens against an in-test MediaStore
 * provider filled with real PNG files. Media answers image queries from its own rows. Before each
 * test it is installed afresh and AlbumHelper is reset, so albums are read from it. The tests
 * check album order and switching, the nine-image limit, the choice stored in FinalDb, preview and
 * completion, and deleting from the gallery. They also check the camera tile, and that tile marks
 * follow the stored choice when views are recycled or the chooser is opened again.
 */
package com.raldania.ditan.view.imagechoose;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvatra.FinalDb;
import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.ViewFlow;

/** The image chooser: albums from the MediaStore, choosing up to nine (kept in FinalDb), preview, deleting one. */
@RunWith(AppTestRunner.class)
public class ImageChooserTest {

	/** The MediaStore's images table: rows of _id, _data, bucket_id, bucket_display_name. */
	public static class Media extends ContentProvider {
		/**
		 * Inserted rows in order; a row's _id is its index plus one.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null; // no thumbnails
			}
			// Builds a cursor with exactly the requested columns in projection order; a column a
			// row lacks comes back as null.
			MatrixCursor c = new MatrixCursor(projection);
			for (ContentValues v : rows) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = v.get(projection[i]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the row count as a string, and the returned URI ends with the same number;
			// for example, the third insert gets _id 3 and a URI ending in /3.
			values.put(MediaStore.Images.Media._ID, "" + (rows.size() + 1));
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/** n real PNG files under the app's files dir, entered into the MediaStore as album `bucket`. */
		public void addImages(String bucket, int n) throws Exception {
			// Each album gets a folder of its own under the app's files dir, so every stored path
			// points to a file that exists.
			File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), bucket);
			dir.mkdirs();
			for (int i = 0; i < n; i++) {
				File f = new File(dir, "img" + i + ".png");
				// A blank 40 × 30 RGB image written as PNG.
				ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
				ContentValues v = new ContentValues();
				v.put(MediaStore.Images.Media.DATA, f.getPath());
				v.put(MediaStore.Images.Media.BUCKET_ID, bucket);
				v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
				// Inserted through the content resolver like any client, so it reaches the
				// provider registered under the MediaStore authority.
				RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			}
		}

		/** Installs a fresh MediaStore and lets the album helper read it anew. */
		public static Media install() {
			// Cleared so that the helper builds its bucket list again, from the provider installed
			// next.
			AlbumHelper.getHelper().hasBuildImagesBucketList = false;
			return Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
		}
	}

	private Media media;

	@Before
	public void setUp() throws Exception {
		// Seven Camera and three Download images make ten in all, so the albums are all images
		// (10), Camera (7) and Download (3).
		media = Media.install();
		media.addImages("Camera", 7);
		media.addImages("Download", 3);
	}

	@Test
	public void albumsChooseUpToNinePreviewAndDelete() {
		ImageChooser chooser = start(ImageChooser.class, null);
		GridView grid = (GridView) chooser.findViewById(R.id.imageGrid);
		ListView albums = (ListView) chooser.findViewById(R.id.albumList);
		// the biggest album first: all images, then by count; the grid starts with the camera tile
		assertEquals("所有图片", text(chooser, R.id.albumTxt));
		// Ten images plus the camera tile at position 0.
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("camera", ((ImageItem) grid.getAdapter().getItem(0)).imageId);
		assertEquals(3, albums.getAdapter().getCount());
		View download = row(albums, 2);
		assertEquals("Download(3)", text(download, R.id.albumTxt) + text(download, R.id.countTxt));

		click(chooser, R.id.albumTxt);
		// 0 is View.VISIBLE: tapping the album title opens the album list.
		assertEquals(0, chooser.findViewById(R.id.albumFrameLayout).getVisibility());
		albums.performItemClick(null, 2, 2);
		assertEquals("Download", text(chooser, R.id.albumTxt));
		// Three Download images plus the camera tile.
		assertEquals(4, grid.getAdapter().getCount());
		click(chooser, R.id.albumTxt);
		// Back to all images before choosing.
		albums.performItemClick(null, 0, 0);

		// Taps all ten images; the tenth is refused with a toast, so nine stay chosen.
		for (int i = 1; i <= 10; i++) {
			tap(grid, i);
		}
		assertEquals("选择图片最多不超过9张", ShadowToast.getTextOfLatestToast());
		assertEquals("预览(9)", text(chooser, R.id.previewTxt));
		tap(grid, 1); // chosen again: let go
		assertEquals("预览(8)", text(chooser, R.id.previewTxt));
		// The choice is stored as well as shown: FinalDb holds one ImageItem for each chosen
		// image.
		List<ImageItem> chosen = MyApplication.getInstance().getFinalDb().findAll(ImageItem.class);
		assertEquals(8, chosen.size());

		click(chooser, R.id.previewTxt);
		// The chooser only sends the intent; the preview is started here from it, to check that it
		// carries all eight images.
		Intent preview = shadowOf(chooser).getNextStartedActivity();
		ImagePreview p = start(ImagePreview.class, preview);
		assertEquals(8, ((ViewFlow) p.findViewById(R.id.viewFlow)).getAdapter().getCount());
		// Completing ends the chooser with RESULT_OK.
		click(chooser, R.id.tv_complete);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		// the chosen images in the gallery; delete the second
		Intent detail = new Intent().putExtra("selected", 1).putExtra("allImages", new ArrayList<ImageItem>(chosen));
		PhotosDetailActivity d = start(PhotosDetailActivity.class, detail);
		LinearLayout dots = (LinearLayout) d.findViewById(R.id.ll_head_circle);
		assertEquals(8, dots.getChildCount());
		assertEquals(true, dots.getChildAt(1).isSelected());
		// The title button asks for confirmation; OK removes the image from both the gallery and
		// FinalDb.
		click(d, R.id.title_paizhao);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(7, dots.getChildCount());
		List<ImageItem> left = MyApplication.getInstance().getFinalDb().findAll(ImageItem.class);
		assertEquals(7, left.size());
		for (ImageItem item : left) {
			assertEquals(false, item.imagePath.equals(chosen.get(1).imagePath));
		}
	}

	/** The camera tile starts the capture for the result the chooser waits for; a tile whose file is gone takes its own mark in a recycled view. */
	@Test
	public void cameraTileAndATileWithoutItsFile() {
		// A MediaStore row whose file does not exist, inserted after the ten images.
		ContentValues gone = new ContentValues();
		gone.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/gone.png");
		gone.put(MediaStore.Images.Media.BUCKET_ID, "Camera");
		gone.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
		ImageChooser chooser = start(ImageChooser.class, null);
		GridView grid = (GridView) chooser.findViewById(R.id.imageGrid);
		tap(grid, 0);
		// Position 0 is the camera tile; tapping it starts an activity for result with request
		// code 0.
		assertEquals(0, shadowOf(chooser).getNextStartedActivityForResult().requestCode);

		assertEquals("/sdcard/DCIM/gone.png", ((ImageItem) grid.getAdapter().getItem(1)).imagePath); // newest first
		// Position 2 is chosen by clicking its tile, then that same view is reused to draw
		// position 1, the image without a file. Its check must show unselected, not the mark left
		// over from position 2.
		View tile = row(grid, 2);
		grid.performItemClick(tile, 2, 2);
		grid.getAdapter().getView(1, tile, grid);
		ImageView check = (ImageView) tile.findViewById(R.id.checkView);
		assertEquals(R.drawable.unselected, shadowOf(check.getDrawable()).getCreatedFromResId());
	}

	/** Opened again, the marks follow FinalDb: after the chosen image was deleted, and after a choice made in this opening. */
	@Test
	public void chooserOpenedAgainFollowsTheStoredChoice() {
		// First opening: choose the first image, then delete it in the gallery.
		ImageChooser first = start(ImageChooser.class, null);
		tap((GridView) first.findViewById(R.id.imageGrid), 1);
		FinalDb db = MyApplication.getInstance().getFinalDb();
		Intent detail = new Intent().putExtra("selected", 0).putExtra("allImages", new ArrayList<ImageItem>(db.findAll(ImageItem.class)));
		PhotosDetailActivity d = start(PhotosDetailActivity.class, detail);
		click(d, R.id.title_paizhao);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

		// A new chooser does not mark the deleted image, so tapping it chooses it again, giving
		// one chosen image.
		ImageChooser again = start(ImageChooser.class, null);
		tap((GridView) again.findViewById(R.id.imageGrid), 1);
		assertEquals("预览(1)", text(again, R.id.previewTxt));

		// Third opening, with the one choice stored by the second opening. Position 2 is chosen
		// and then let go, leaving the count and FinalDb at one.
		ImageChooser third = start(ImageChooser.class, null);
		GridView grid = (GridView) third.findViewById(R.id.imageGrid);
		tap(grid, 2);
		tap(grid, 2); // redrawn (as after switching albums), it is still chosen: let go
		assertEquals("预览(1)", text(third, R.id.previewTxt));
		assertEquals(1, db.findAll(ImageItem.class).size());
	}
}

/*
 * Runs FinalDb against a real SQLite file using ImageItem. It saves three items, checks that an id
 * was assigned and that findAll returns the fields that were saved, then deletes one item by a
 * where clause and one by id, leaving only the third.
 */
package com.dalvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.view.imagechoose.ImageItem;

/** FinalDb on a real SQLite file, with the app's one entity. */
@RunWith(AppTestRunner.class)
public class FinalDbTest {

	private static ImageItem item(String imageId) {
		ImageItem item = new ImageItem();
		item.imageId = imageId;
		item.imagePath = "/sdcard/" + imageId + ".jpg";
		item.isSelected = true;
		return item;
	}

	@Test
	public void saveFindAllAndDelete() {
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "ssg.db", true);
		ImageItem a = item("11");
		db.save(a);
		db.save(item("12"));
		db.save(item("13"));
		// save writes the generated key back into the saved object.
		assertNotEquals(0, a.getId());
		List<ImageItem> all = db.findAll(ImageItem.class);
		assertEquals(3, all.size());
		// Relies on findAll returning rows in insertion order, so index 1 is the item saved
		// second.
		assertEquals("/sdcard/12.jpg", all.get(1).imagePath);
		assertEquals(true, all.get(1).isSelected);

		// Removes the item saved second by a where clause and the first by its id, so only the
		// item saved third is left.
		db.deleteByWhere(ImageItem.class, "imageId = '12'");
		db.deleteById(ImageItem.class, a.getId());
		all = db.findAll(ImageItem.class);
		assertEquals(1, all.size());
		assertEquals("13", all.get(0).imageId);
	}
}

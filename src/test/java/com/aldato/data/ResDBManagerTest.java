/*
 * Copies the bundled brand database by opening and closing it through ResDBManager, then reads it
 * through fresh ResDBManagerData instances: all brands, the models of one brand in order, and an
 * empty list for an unknown brand.
 */
package com.aldato.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResDBManagerTest {

	@Test
	public void brandDatabaseIsCopiedAndListsBrandsAndModels() {
		Context context = RuntimeEnvironment.getApplication();
		// As KSMain.isLoadDB runs it.
		ResDBManager dbHelper = new ResDBManager(context);
		// Open and close are enough here, since the reads below go through new ResDBManagerData
		// objects and not through dbHelper.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();

		List<String> brands = new ResDBManagerData(context).getBrand();
		assertTrue(brands.containsAll(Arrays.asList("奥迪", "宝马", "大众")));
		assertEquals(Arrays.asList("A4L", "A6L", "Q5"), new ResDBManagerData(context).getType("奥迪"));
		// An unknown brand gives an empty list, not null and not an exception.
		assertTrue(new ResDBManagerData(context).getType("没有这个品牌").isEmpty());
	}
}

/*
 * Tests InfoDao on Robolectric's database. Three thread rows across two paths are inserted before
 * each test. Then updates, lookups by path and thread number, deletions and the list of unfinished
 * paths are checked.
 */
package com.e4a.runtime.components.impl.android.n36.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.e4a.runtime.collections.u96c6u5408;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoDaoTest {
	private InfoDao dao;

	@Before
	public void saveThreeThreads() {
		dao = new InfoDao(RuntimeEnvironment.getApplication());
		dao.insert(new Info("http://a/file", 1, 100));
		dao.insert(new Info("http://a/file", 2, 200));
		dao.insert(new Info("http://b/file", 1, 50));
	}

	@Test
	public void savesUpdatesAndReadsProgress() {
		// update changes only the row with the same path and thread number. The other rows keep
		// their done counts.
		dao.update(new Info("http://a/file", 2, 250));
		Info info = dao.query("http://a/file", 2);
		assertEquals("http://a/file", info.getPath());
		assertEquals(2, info.getThid());
		assertEquals(250, info.getDone());
		assertEquals(100, dao.query("http://a/file", 1).getDone());
		assertEquals(50, dao.query("http://b/file", 1).getDone());
		// A row that does not exist gives null.
		assertNull(dao.query("http://b/file", 2));
	}

	@Test
	public void deletesProgressAndListsUndonePaths() {
		// A path with two rows still appears only once in the list.
		u96c6u5408 undone = dao.queryUndone();
		assertEquals(2, undone.取项目总数());
		assertEquals("http://a/file", undone.取项目(0).getString());
		assertEquals("http://b/file", undone.取项目(1).getString());

		dao.delete("http://a/file", 1);
		assertNull(dao.query("http://a/file", 1));
		assertNotNull(dao.query("http://a/file", 2));

		// deleteAll compares its second argument with what the path's rows have done in all
		dao.deleteAll("http://a/file", 199);
		// Only row 2 of path a remains, with 200 done, so 199 does not match and nothing is
		// deleted, while 200 removes it.
		assertNotNull(dao.query("http://a/file", 2));
		dao.deleteAll("http://a/file", 200);
		assertNull(dao.query("http://a/file", 2));

		dao.insert(new Info("http://b/file", 2, 60));
		// deleteAll2 removes every row of the path with no total to match. With no rows left,
		// queryUndone is empty.
		dao.deleteAll2("http://b/file");
		assertNull(dao.query("http://b/file", 1));
		assertNull(dao.query("http://b/file", 2));
		assertEquals(0, dao.queryUndone().取项目总数());
	}
}

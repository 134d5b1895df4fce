/*
 * Robolectric tests that drive the FileDialog activity directly. Before each test, a fresh
 * temporary folder gets a subfolder, an MP3 and a text file. open starts the dialog there with
 * intent extras, and rows, tap and path read and press what the list and header show. The tests
 * cover listing and filtering, moving between folders, choosing, cancelling, an unreadable folder
 * and create mode.
 */
package com.melvilia.ginong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;

	@Before
	public void makeFolder() throws Exception {
		root = tmp.getRoot();
		new File(root, "sub").mkdir();
		new File(root, "song.mp3").createNewFile();
		new File(root, "notes.txt").createNewFile();
	}

	/**
	 * Folder selection and the mp3 filter are always on; only the start path and the mode change.
	 */
	private FileDialog open(String startPath, int mode) {
		Intent intent = new Intent()
				.putExtra("START_PATH", startPath)
				.putExtra("CAN_SELECT_DIR", true)
				.putExtra("FORMAT_FILTER", new String[] {"mp3"})
				.putExtra("SELECTION_MODE", mode);
		return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
	}

	/**
	 * Builds each row's view to read its shown text, for example "sub/" for a folder.
	 */
	private static List<String> rows(FileDialog dialog) {
		ListAdapter adapter = dialog.getListAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, dialog.getListView())
					.findViewById(R.id.fdrowtext)).getText().toString());
		return texts;
	}

	private static void tap(FileDialog dialog, String row) {
		// Rows are found by their shown text, the same way a user would see them.
		int position = rows(dialog).indexOf(row);
		dialog.getListView().performItemClick(null, position, position);
	}

	private static String path(FileDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.path)).getText().toString();
	}

	@Test
	public void listsFoldersAndOnlyMatchingFiles() {
		FileDialog dialog = open(root.getPath(), SelectionMode.MODE_OPEN);
		assertEquals("Location: " + root.getPath(), path(dialog));
		// The up entry comes first, then folders with a slash, then files; notes.txt is filtered
		// out.
		assertEquals(Arrays.asList("../", "sub/", "song.mp3"), rows(dialog));
	}

	@Test
	public void entersFolderAndGoesUp() {
		FileDialog dialog = open(root.getPath(), SelectionMode.MODE_OPEN);
		tap(dialog, "sub/");
		assertEquals("Location: " + new File(root, "sub").getPath(), path(dialog));
		// An empty folder still shows the up entry and a "No data" row.
		assertEquals(Arrays.asList("../", "No data"), rows(dialog));
		tap(dialog, "../");
		assertEquals(Arrays.asList("../", "sub/", "song.mp3"), rows(dialog));
	}

	@Test
	public void choosingFileReturnsItsPath() {
		FileDialog dialog = open(root.getPath(), SelectionMode.MODE_OPEN);
		tap(dialog, "song.mp3");
		ShadowActivity shadow = shadowOf(dialog);
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Choosing a file finishes with RESULT_OK and the file's absolute path in RESULT_PATH.
		assertEquals(new File(root, "song.mp3").getAbsolutePath(),
				shadow.getResultIntent().getStringExtra("RESULT_PATH"));
	}

	@Test
	public void cancelReturnsNoPath() {
		FileDialog dialog = open(root.getPath(), SelectionMode.MODE_OPEN);
		dialog.findViewById(R.id.fdButtonCancel).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		// Cancel finishes with RESULT_CANCELED and no result intent.
		assertNull(shadowOf(dialog).getResultIntent());
	}

	@Test
	public void unreadableFolderSaysSo() {
		// listFiles() gives null for a path that is a file, even when run as root.
		FileDialog dialog = open(new File(root, "notes.txt").getPath(), SelectionMode.MODE_OPEN);
		// A start path that is a file gives the error row.
		assertEquals(Arrays.asList("../", "Can't read folder"), rows(dialog));
		tap(dialog, "Can't read folder");
		// Tapping the error row leaves the dialog open.
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void createModeReturnsNewFileInCurrentFolder() {
		FileDialog dialog = open(root.getPath(), SelectionMode.MODE_CREATE);
		dialog.findViewById(R.id.fdButtonNew).performClick();
		((EditText) dialog.findViewById(R.id.fdEditTextFile)).setText("new.mp3");
		// Create returns the typed name joined to the current folder.
		dialog.findViewById(R.id.fdButtonCreate).performClick();
		assertEquals(new File(root, "new.mp3").getAbsolutePath(),
				shadowOf(dialog).getResultIntent().getStringExtra("RESULT_PATH"));
	}
}

/*
 * Android list activity for choosing or naming a file. onCreate reads the intent extras and wires
 * the New, Create and Cancel buttons, then getDir fills two parallel lists: items for the adapter
 * and paths for clicks, so list position i maps to paths.get(i). A folder tap reloads getDir,
 * while a file tap or Create ends in returnPath, and Cancel ends with RESULT_CANCELED.
 */
package com.melvilia.ginong;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the folders and the files matching FORMAT_FILTER under START_PATH; a tap on a folder
 * enters it, a tap on a file finishes with RESULT_OK and its absolute path in RESULT_PATH.
 * In SelectionMode.MODE_CREATE the New button opens a row to name a new file in the current folder.
 */
public class FileDialog extends ListActivity {
	private static final String ITEM_KEY = "key";
	private static final String ITEM_IMAGE = "image";

	/**
	 * One map per row, with the row text and the icon resource id, read by the SimpleAdapter.
	 */
	private final List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	// The file behind each row; null for rows that only tell something.
	private final List<File> paths = new ArrayList<File>();
	/**
	 * Extensions without the dot; null means every file is listed.
	 */
	private String[] formatFilter;
	/**
	 * Absolute path of the folder shown, used by Create as the new file's parent.
	 */
	private String currentPath;
	private TextView myPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		myPath = (TextView) findViewById(R.id.path);
		formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");

		// The New button is made visible only in MODE_CREATE; its listener below is attached in
		// every mode.
		if (getIntent().getIntExtra("SELECTION_MODE", SelectionMode.MODE_OPEN) == SelectionMode.MODE_CREATE) {
			findViewById(R.id.fdButtonNew).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.fdButtonNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides New and shows the row for typing a name; nothing is created until Create
				// is pressed.
				v.setVisibility(View.GONE);
				findViewById(R.id.fdLinearLayoutCreate).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.fdButtonCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((TextView) findViewById(R.id.fdEditTextFile)).getText().toString();
				// An empty name is ignored and the dialog stays open; the name is not checked
				// against existing files.
				if (name.length() > 0)
					returnPath(new File(currentPath, name));
			}
		});
		findViewById(R.id.fdButtonCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		String startPath = getIntent().getStringExtra("START_PATH");
		// With no START_PATH the listing starts at the file system root.
		getDir(startPath != null ? startPath : "/");
	}

	private void getDir(String dirPath) {
		File dir = new File(dirPath).getAbsoluteFile();
		// Made absolute so a relative start path still gives a full path for Create and the
		// location text.
		currentPath = dir.getPath();
		myPath.setText(getString(R.string.location, currentPath));
		// Both lists are cleared together so rows and files stay index-aligned.
		items.clear();
		paths.clear();

		// The root has no parent, so no ../ row is shown there.
		if (dir.getParentFile() != null)
			addItem("../", R.drawable.folder, dir.getParentFile());
		// Counts the ../ row (0 or 1), so the empty check below ignores it.
		int parentRows = paths.size();
		File[] files = dir.listFiles();
		// listFiles gives null when the folder cannot be read; a single row with a null file then
		// says so.
		if (files == null) {
			addItem(getString(R.string.cant_read_folder), 0, null);
		} else {
			// Sorted once and walked twice, so folders come first and files follow, each group in
			// sorted order.
			Arrays.sort(files);
			for (File f : files)
				if (f.isDirectory())
					addItem(f.getName() + "/", R.drawable.folder, f);
			for (File f : files)
				if (!f.isDirectory() && matchesFilter(f.getName()))
					addItem(f.getName(), R.drawable.file, f);
			// No folder or matching file was added, so a null-file row saying there is no data is
			// shown instead.
			if (paths.size() == parentRows)
				addItem(getString(R.string.no_data), 0, null);
		}

		setListAdapter(new SimpleAdapter(this, items, R.layout.file_dialog_row,
				new String[] { ITEM_KEY, ITEM_IMAGE }, new int[] { R.id.fdrowtext, R.id.fdrowimage }));
	}

	private boolean matchesFilter(String name) {
		if (formatFilter == null)
			return true;
		for (String format : formatFilter)
			if (name.toLowerCase().endsWith("." + format.toLowerCase()))
				return true;
		return false;
	}

	private void addItem(String text, int imageId, File file) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_KEY, text);
		item.put(ITEM_IMAGE, imageId);
		items.add(item);
		// Added in step with items, so list positions and files stay aligned.
		paths.add(file);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = paths.get(position);
		// Rows that only tell something carry no file, so tapping them does nothing.
		if (file == null)
			return;
		if (file.isDirectory())
			getDir(file.getPath());
		else
			returnPath(file);
	}

	private void returnPath(File file) {
		Intent result = new Intent();
		// The caller gets the absolute path in RESULT_PATH together with RESULT_OK.
		result.putExtra("RESULT_PATH", file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}

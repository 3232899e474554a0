package com.zalbelix.app.start;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;

import java.util.ArrayList;
import java.util.List;

/** What the start area's tests look at: the fragment shown, list rows and the server's answers. */
public abstract class StartTestCase extends AppTestCase {

	/** The map of a backend answer, as JSON. */
	protected static JsonObject map(String path, String... keyValues) {
		// This is null when the answer has no map object.
		return JsonParser.parseString(post(path, keyValues)).getAsJsonObject().getAsJsonObject("map");
	}

	protected static String created(String path, String... keyValues) {
		String answer = post(path, keyValues);
		// Fails with the whole answer unless it holds "success" in quotes.
		if (!answer.contains("\"success\"")) {
			throw new AssertionError(answer);
		}
		return answer;
	}

	protected static Fragment shown(FragmentActivity activity) {
		return shown(activity.getSupportFragmentManager().getFragments());
	}

	protected static Fragment shown(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			// Fragment lists can hold null entries, which are skipped; null comes back when
			// nothing is visible.
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** The list of a fragment, once its first page came in. */
	protected static ListView list(Fragment fragment) {
		ListView lv = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pListView)).getRefreshableView();
		// A null adapter means the first page has not arrived yet.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	/** The texts of each row of the list, joined by '|'. */
	protected static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build every row afresh, including rows off
			// screen.
			out.add(texts(lv.getAdapter().getView(i, null, lv), new StringBuilder()).toString());
		}
		return out;
	}

	/** The position of the first row showing the text. */
	protected static int rowWith(ListView lv, String text) {
		List<String> rows = rows(lv);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows);
	}

	/** Taps the view of the given id in the row at the position. */
	protected static void clickInRow(ListView lv, int position, int id) {
		// The click goes to a freshly built row, not the one on screen.
		lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			// Every TextView, buttons included, adds its text and '|', depth first: a title A over
			// a date B gives "A|B|".
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}

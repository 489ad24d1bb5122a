package com.galnovik.search;

import android.content.Context;
import android.widget.ListView;

import com.galnovik.login_register.LoginNameAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history under the search box: the remembered keys, as the log-in screen's remembered
 * names; the list is the screen's own (GridMenuSql.quarrySearch gives an ArrayList).
 */
public class HistoryListAdpter extends LoginNameAdapter {

	public HistoryListAdpter(Context context, ListView listView, List<String> keys) {
		// The cast needs an ArrayList; any other List throws ClassCastException here.
		super(context, listView, (ArrayList<String>) keys);
	}
}

/*
 * Screen listing the debug flags as switches. It builds a vertical list of DebugSwitchBinder rows
 * and refreshes it from DebugFlags on create and after each toggle.
 */
package com.dalrania.android.modules.debug;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dalrania.android.R;
import com.dalrania.android.adapter.multitype.MultiTypeAdapter;
import com.dalrania.android.databinding.RecyclerToolbarBinding;
import com.dalrania.android.modules.base.activity.BaseActivity;

import java.util.ArrayList;

public class DebugToolActivity extends BaseActivity {

	private RecyclerToolbarBinding binding = null;
	private MultiTypeAdapter adapter = null;
	private LinearLayoutManager layoutManager = null;

	@Override
	public final boolean useStatusBarTint() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!DebugFlags.isDebugEnabled()) {
			finish();
		}
		binding = DataBindingUtil.setContentView(this, R.layout.m_debug_activity);
		setSupportActionBar(binding.toolbar);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		binding.recyclerView.setLayoutManager(layoutManager);
		// Starts empty; refresh swaps in the flag list.
		adapter = new MultiTypeAdapter(new ArrayList(), 1);
		adapter.register(DebugItem.class, new DebugSwitchBinder());
		binding.recyclerView.setAdapter(adapter);
		refresh();//刷新
	}

	public final void refresh() {
		if (!DebugFlags.isDebugEnabled()) {
			finish();
		}
		// Re-reads the flag states from preferences into the shared DebugFlags.items list.
		DebugFlags.initItems();
		// The adapter holds the static list itself, so later initItems calls change what it shows.
		adapter.items = DebugFlags.items;
		adapter.notifyDataSetChanged();
	}

}

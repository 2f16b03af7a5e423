/*
 * Holds six named boolean test flags, stored by id in a private "debug" preferences file, and
 * answers whether each one is on. A flag counts only while debug mode is enabled, which takes both
 * AboutFragment.debugMode and the "debug_flag" config value. Otherwise loading returns false,
 * saving does nothing and every getter returns false. initItems rebuilds the shared list from
 * storage, and DebugToolActivity calls it on each refresh.
 */
package com.dalrania.android.modules.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrania.android.App;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.modules.about.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public final class DebugFlags {
	/**
	 * Declared before items and the static block because static initialisers run in source order,
	 * and initItems reads it during class loading.
	 */
	private static SharedPreferences prefs = App.getInstance().getSharedPreferences("debug", Context.MODE_PRIVATE);

	public static boolean isDebugEnabled() {
		return AboutFragment.debugMode && ConfigPreferences.getInstance().getBooleanWithDefault("debug_flag");
	}

	//设置哪些为测试标志
	public static List<DebugItem> items = new ArrayList<>();

	static {
		// Fills items at class load so the getters can index it before any screen calls initItems.
		initItems();
	}

	public static void initItems() {
		// Clears and refills the same list object, so anything holding this reference, such as the
		// debug screen's adapter, sees the new entries.
		items.clear();
		DebugItem paySetupFailed = new DebugItem();
		paySetupFailed.id = 0;
		paySetupFailed.label = "支付SetUp失败";
		// Outside debug mode the stored value is ignored and the default false is used.
		paySetupFailed.checked = loadItemFlag(paySetupFailed, false);

		DebugItem payServerFailed = new DebugItem();
		payServerFailed.id = 1;
		payServerFailed.label = "支付Server失败";
		payServerFailed.checked = loadItemFlag(payServerFailed, false);

		DebugItem payConsumeFailed = new DebugItem();
		payConsumeFailed.id = 2;
		payConsumeFailed.label = "支付Consume失败";
		payConsumeFailed.checked = loadItemFlag(payConsumeFailed, false);

		DebugItem loadVmFailed = new DebugItem();
		loadVmFailed.id = 3;
		loadVmFailed.label = "Load虚拟机失败";
		loadVmFailed.checked = loadItemFlag(loadVmFailed, false);

		DebugItem loadGoodsFailed = new DebugItem();
		loadGoodsFailed.id = 4;
		loadGoodsFailed.label = "Load商品失败";
		loadGoodsFailed.checked = loadItemFlag(loadGoodsFailed, false);

		DebugItem loadMessageFailed = new DebugItem();
		loadMessageFailed.id = 5;
		loadMessageFailed.label = "Load消息失败";
		loadMessageFailed.checked = loadItemFlag(loadMessageFailed, false);


		// Items are added in id order, so a flag's list position equals its id; the getters below
		// depend on this when they index 0 through 5.
		items.add(paySetupFailed);
		items.add(payServerFailed);
		items.add(payConsumeFailed);
		items.add(loadVmFailed);
		items.add(loadGoodsFailed);
		items.add(loadMessageFailed);
	}

	/*** 判断测试标志 ************************************************/

	public static boolean isPaySetupFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(0).checked;
		} else {
			return false;
		}
	}

	public static boolean isPayServerFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(1).checked;
		} else {
			return false;
		}
	}



	public static boolean isPayConsumeFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(2).checked;
		} else {
			return false;
		}
	}


	public static boolean isLoadVmFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(3).checked;
		} else {
			return false;
		}
	}

	public static boolean isLoadGoodsFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(4).checked;
		} else {
			return false;
		}
	}

	public static boolean isLoadMessageFailed() {
		if (DebugFlags.isDebugEnabled()) {
			return items.get(5).checked;
		} else {
			return false;
		}
	}


	//保存条目
	static void saveItemFlag(DebugItem item, Boolean checked) {
		if (DebugFlags.isDebugEnabled()) {
			SharedPreferences.Editor editor = prefs.edit();
			// The key is the id as text, e.g. "3" for loadVmFailed, matching what loadItemFlag
			// reads.
			editor.putBoolean("" + item.id, checked);
			// commit() writes synchronously, so the value is stored before the debug screen
			// reloads it.
			editor.commit();
		}
	}

	// 获取条目
	private static boolean loadItemFlag(DebugItem item, Boolean defaultValue) {
		if (DebugFlags.isDebugEnabled()) {
			return prefs.getBoolean("" + item.id, defaultValue);
		} else {
			return defaultValue;
		}
	}


}

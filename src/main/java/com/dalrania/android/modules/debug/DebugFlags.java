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
	 * Flags live in their own "debug" preferences file, keyed by the item id as a string.
	 */
	private static SharedPreferences prefs = App.getInstance().getSharedPreferences("debug", Context.MODE_PRIVATE);

	/**
	 * Both the in-memory about-screen switch and the stored preference must be on.
	 */
	public static boolean isDebugEnabled() {
		return AboutFragment.debugMode && ConfigPreferences.getInstance().getBooleanWithDefault("debug_flag");
	}

	//设置哪些为测试标志
	public static List<DebugItem> items = new ArrayList<>();

	static {
		// Runs at class load; with debug off, every item loads as false.
		initItems();
	}

	/**
	 * Cleared and refilled in place, so anyone holding this list, such as the debug adapter, sees
	 * the reloaded values.
	 */
	public static void initItems() {
		items.clear();
		DebugItem item1 = new DebugItem();
		item1.id = 0;
		item1.label = "支付SetUp失败";
		item1.checked = loadItemFlag(item1, false);

		DebugItem item2 = new DebugItem();
		item2.id = 1;
		item2.label = "支付Server失败";
		item2.checked = loadItemFlag(item2, false);

		DebugItem item3 = new DebugItem();
		item3.id = 2;
		item3.label = "支付Consume失败";
		item3.checked = loadItemFlag(item3, false);

		DebugItem item4 = new DebugItem();
		item4.id = 3;
		item4.label = "Load虚拟机失败";
		item4.checked = loadItemFlag(item4, false);

		DebugItem item5 = new DebugItem();
		item5.id = 4;
		item5.label = "Load商品失败";
		item5.checked = loadItemFlag(item5, false);

		DebugItem item6 = new DebugItem();
		item6.id = 5;
		item6.label = "Load消息失败";
		item6.checked = loadItemFlag(item6, false);


		// The add order must follow ids 0 to 5, because the getters below read by index.
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item6);
	}

	/*** 判断测试标志 ************************************************/

	public static boolean isPaySetupFailed() {
		// Outside debug mode every test flag reads false, whatever is stored.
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
		// Ignored when debug is off. commit writes synchronously, so a following initItems sees
		// the value.
		if (DebugFlags.isDebugEnabled()) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("" + item.id, checked);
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

/*
 * Builds the content of the side drawer: an avatar at the top, a vertical menu list and an account
 * name at the bottom. Every constructor runs setUp. setUp fills the menu from getDrawerItemList
 * and loads the avatar URL and name from config preferences. In debug mode it also adds a long
 * press on the avatar that shows a dialog of device, build and account details. Both the debug
 * menu entries and the long press depend on DebugFlags.isDebugEnabled() when the view is created,
 * so an already built drawer keeps them as they were.
 */
package com.dalrania.android.modules.drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.adapter.multitype.MultiTypeAdapter;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.databinding.NotificationListBinding;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.utility.TimeUtils;
import com.dalrania.android.utility.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义布局 实现drawer 侧滑动抽屉菜单抽屉列表布局 的 子布局
 */
public class PscDrawerLayout extends FrameLayout {
	private NotificationListBinding binding = null;
	/**
	 * Public so code outside this view can reach the menu adapter.
	 */
	public MultiTypeAdapter adapter = null;
	private LinearLayoutManager layoutManager = null;

	public PscDrawerLayout(@NonNull Context context) {
		super(context);
		setUp(context);
	}

	public PscDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public PscDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setUp(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public PscDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setUp(context);
	}

	/**
	 * 头图标
	 * 侧滑选项列表
	 * 底部账号栏
	 */
	private void setUp(Context context) {
		// attachToRoot is true, so the inflated drawer layout becomes a child of this FrameLayout.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.m_drawer, this, true);
		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		binding.recyclerView.setLayoutManager(layoutManager);
		// Over-scroll is off, so the list shows no edge effect when pulled past its ends.
		binding.recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
		adapter = new MultiTypeAdapter(getDrawerItemList(), 1);
		// DrawerItem rows are drawn by DrawerMenuAdapter.
		adapter.register(DrawerItem.class, new DrawerMenuAdapter());
		binding.recyclerView.setAdapter(adapter);

		//header的头像
		String avatarUrl = ConfigPreferences.getInstance().getStringWithDefault("login_avatar_url");
		// Without a stored URL the layout's own avatar image stays. With one, Glide loads a
		// circle-cropped bitmap and shows the placeholder until it arrives.
		if (StringUtils.isNotEmpty(avatarUrl)) {
			Glide.with(context).asBitmap().load(avatarUrl).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.m_drawer_avatar)).into(binding.iconView);
		}
		//footer的名称或邮箱
		String loginName = ConfigPreferences.getInstance().getStringWithDefault("login_name");
		// Falls back to the stored e-mail when no login name is saved.
		if (StringUtils.isEmpty(loginName)) {
			loginName = ConfigPreferences.getInstance().getStringWithDefault("login_email");
		}
		binding.footerView.setText(loginName);


		// The long-press handler is attached only if debug mode is on while this view is being
		// built.
		if (DebugFlags.isDebugEnabled()) {
			//头像测试菜单
			binding.iconView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (UserInfoCache.getInstance().getMainInfo() != null) {
						TimeUtils.formatRoundedDuration((long) (UserInfoCache.getInstance().getMainInfo().freeTrialDuration * 60.0F * 60.0F * 1000.0F), true);
					}

					// Collects multi-line text: identity info, screen metrics, fixed build
					// strings, device identifiers, OS build fields, stored push-token values and
					// the main user info.
					StringBuffer data = new StringBuffer();
					// dm gives the screen size in pixels, density as the dp-to-pixel scale and
					// densityDpi as the matching dpi, e.g. 3.0 and 480.
					DisplayMetrics dm = PscDrawerLayout.this.getResources().getDisplayMetrics();
					data.append("IdentityInfo = " + UserInfoCache.getInstance().getIdentityInfo());
					data.append("\n");
					data.append("ScreenWidth:").append(dm.widthPixels).append("\n");
					data.append("ScreenHeight:").append(dm.heightPixels).append("\n");
					data.append("ScreenDensity:").append(dm.density).append("\n");//比例密度
					data.append("DensityDPI:").append(dm.densityDpi).append("\n");
					//客户端
					data.append("VersionName:").append("1.0.3299").append("\n");
					data.append("VersionCode:").append("7").append("\n");
					data.append("CommitHash:").append("a61c36c24fb67eba91c9f4ba420b5438a5e552b4").append("\n");
					data.append("Channel:").append("B1").append("\n");
					data.append("GoogleADID:").append(DeviceInfo.getCachedDeviceId(App.getInstance().getApplicationContext())).append("\n");
					data.append("UserDimen:").append(DeviceInfo.getBucketId(App.getInstance().getApplicationContext())).append("\n");
					data.append("VersionTag:").append("\n");

					data.append("AndroidID:").append(DeviceInfo.getDeviceId(App.getInstance().getApplicationContext())).append("\n");
					data.append("RANDOM_UUID:").append(DeviceInfo.generateUuid(App.getInstance().getApplicationContext())).append("\n");

					//手机型号
					data.append("Build.MANUFACTURER:").append(android.os.Build.MANUFACTURER).append("\n");
					data.append("Build.MODEL:").append(android.os.Build.MODEL).append("\n");
					data.append("Build.PRODUCT:").append(android.os.Build.PRODUCT).append("\n");
					data.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n");
					data.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");

					//存储
					data.append("FCM_PSCIDS:").append(ConfigPreferences.getInstance().getStringSetWithDefault("fcm_token_register_pscids")).append("\n");
					data.append("FCM_TOKEN:").append(ConfigPreferences.getInstance().getStringWithDefault("fcm_last_token")).append("\n");
					data.append("MainInfo = " + UserInfoCache.getInstance().getMainInfo()).append("\n");

					// Built from the drawer's own context so the dialog appears over the hosting
					// activity.
					AlertDialog alertDialog = new AlertDialog.Builder(PscDrawerLayout.this.binding.getRoot().getContext()).create();
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					// setMessage takes any CharSequence, so the StringBuffer is passed without
					// converting it.
					alertDialog.setMessage(data);
					UIHelper.showDialog(PscDrawerLayout.this.binding.getRoot().getContext(), alertDialog);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		}


	}

	private List<DrawerItem> getDrawerItemList() {
		// Five regular entries with ids 1 to 5; the logout entry is created disabled and the other
		// four enabled.
		List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
		drawerItems.add(new DrawerItem(1, getContext().getString(R.string.drawer_message), true));
		drawerItems.add(new DrawerItem(2, getContext().getString(R.string.drawer_feedback), true));
		drawerItems.add(new DrawerItem(3, getContext().getString(R.string.drawer_share), true));
		drawerItems.add(new DrawerItem(4, getContext().getString(R.string.drawer_about), true));
		drawerItems.add(new DrawerItem(5, getContext().getString(R.string.drawer_logout), false));
		// Debug entries use ids -1 to -4, so they never share an id with the regular entries; two
		// of them are created disabled.
		if (DebugFlags.isDebugEnabled()) {
			drawerItems.add(new DrawerItem(-1, "(Debug)VM 隐藏入口", true));
			drawerItems.add(new DrawerItem(-2, "(Debug)增加VM", false));
			drawerItems.add(new DrawerItem(-3, "(Debug)收到消息", false));
			drawerItems.add(new DrawerItem(-4, "(Debug)调试面板", true));
		}

		return drawerItems;
	}
}

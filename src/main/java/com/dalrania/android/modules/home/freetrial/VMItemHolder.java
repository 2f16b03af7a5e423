/*
 * Base for home card holders. Each holder inflates a shared base card once. On bind it pushes the
 * item into that card and, the first time, inflates the subclass's content layout inside it. Card
 * padding, width and margins are measured once from the first card to be laid out and kept in
 * static fields; later binds in any holder copy those values instead of measuring again. When
 * DebugFlags reports debugging enabled, a long press shows the item's details. Static helpers fill
 * or hide a card's VM detail area.
 */
package com.dalrania.android.modules.home.freetrial;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.VmItemBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.home.HomePagerFragment;
import com.dalrania.android.modules.home.RefreshManager;
import com.dalrania.android.modules.home.VMInstanceViewModel;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.utility.TimeUtils;
import com.dalrania.android.utility.UIHelper;

public abstract class VMItemHolder<T extends VMObject, SVDB extends ViewDataBinding> {

    /**
     * These sizes are shared by all holders, and -1 means not yet measured. They are written in
     * the pre-draw callback of the first measured card.
     */
    public static int availableHeight = -1;
    public static int cardWidth = -1;

    static int sidePadding = -1;
    static int topPadding = -1;
    static int bottomPadding = -1;

    /**
     * This is the first measured card's own layout params object, changed in place. Later binds
     * copy only its width and side margins from it.
     */
    static ViewGroup.MarginLayoutParams cachedLayoutParams;

    private LayoutInflater inflater = null;

    protected VMInstanceViewModel viewModel = null;
    protected VmItemBinding baseBinding = null;
    protected SVDB contentBinding = null;

    public VMItemHolder(BaseActivity activity) {
        inflater = LayoutInflater.from(activity);
        // ViewModelProviders.of(activity) scopes the model to the activity, so all holders built
        // with the same activity share one VMInstanceViewModel.
        viewModel = ViewModelProviders.of(activity).get(VMInstanceViewModel.class);
        baseBinding = DataBindingUtil.inflate(inflater, R.layout.m_home_item_base, null, false);
    }

    public void bind(T item, RefreshManager.RefreshType refreshType) {
        baseBinding.setVariable(1, item);
        // Applies the item now instead of at the next frame, so the views are already filled when
        // bind returns.
        baseBinding.executePendingBindings();
        int layoutId = getLayoutId();
        // A subclass that returns -1 gets no content view, no sizing and no debug long press.
        if (layoutId != -1) {
            // The content is inflated once per holder and reused on every rebind; inflating it
            // again would stack duplicate views in baseShieldLayout.
            if (contentBinding == null) {
                contentBinding = DataBindingUtil.inflate(inflater, layoutId, null, false);
                baseBinding.baseShieldLayout.addView(contentBinding.getRoot());
            }
            final CardView cardView = baseBinding.cardView;
            // CardView的尺寸尚未计算时, 在绘制前计算一次并缓存, 之后直接复用
            if (sidePadding == -1 || topPadding == -1 || cachedLayoutParams == null) {
                Logger.info("执行了PreDraw计算CardView规格!");
                // The callback runs just before the card's first draw, when its height is known.
                // Any bind made before it runs still sees the -1 values and registers its own
                // callback.
                UIHelper.onViewPreDrawCallback(cardView, () -> {
                    //判断在当前版本下,使用哪一套规则(21上下)
                    boolean isAfter21 = Build.VERSION.SDK_INT >= 21;
                    // API 21 and above use 4% side and 6% top ratios; lower versions use 2% and
                    // 4%.
                    float cardHoriPaddingRatio = isAfter21 ? 0.04f : 0.02f;
                    float cardTopPaddingRatio = isAfter21 ? 0.06f : 0.04f;

                    //计算CardView的Padding信息(计算Padding只需要考虑View的高度)
                    int cardViewHeight = cardView.getHeight();
                    topPadding = (int) (cardViewHeight * cardTopPaddingRatio);
                    bottomPadding = 0;

                    //计算剩余高度用于卡片的布局
                    availableHeight = cardViewHeight - topPadding - bottomPadding;
                    ViewGroup.MarginLayoutParams slideIndicatorMarginLayoutParams =
                            (ViewGroup.MarginLayoutParams) baseBinding.slideAction.getLayoutParams();
                    availableHeight -= baseBinding.slideAction.getHeight()
                            + slideIndicatorMarginLayoutParams.topMargin
                            + slideIndicatorMarginLayoutParams.bottomMargin;
                    // The width keeps a 720:1280 ratio to the remaining height; 880 gives 495 by
                    // integer division.
                    cardWidth = (720 * availableHeight) / 1280;
                    // The padding is the ratio's share of the padded total: p = r*w/(1-2r). With r
                    // 0.04 and w 495, p is 21.52, truncated to 21, and totalCardWidth is 537.
                    sidePadding = (int) ((cardHoriPaddingRatio * cardWidth) / (1 - 2 * cardHoriPaddingRatio));
                    int totalCardWidth = cardWidth + 2 * sidePadding;
                    cardView.setContentPadding(sidePadding, topPadding, sidePadding, bottomPadding);

                    //后续工作:在21+以后的机器上,需要调整CardView的宽度和Margin属性
                    if (isAfter21) {
                        // Equal margins of one eighth of the leftover screen width, with three
                        // times that as the pager's page margin. For a 1080 px screen, 543
                        // leftover gives 67 and 201.
                        int sideMargin = (DeviceInfo.getScreenWidth() - totalCardWidth) / 8;
                        cachedLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                        cachedLayoutParams.width = totalCardWidth;
                        cachedLayoutParams.leftMargin = sideMargin;
                        cachedLayoutParams.rightMargin = sideMargin;
                        cardView.setLayoutParams(cachedLayoutParams);
                        // The activity is cast to HomeActivity, so these holders must be created
                        // with a HomeActivity or this throws ClassCastException.
                        HomePagerFragment homePagerFragment = ((HomeActivity) getActivity()).getPagerFragment();
                        if (homePagerFragment != null) {
                            homePagerFragment.setPageMargin(3 * sideMargin);
                        }
                    } else {
                        cachedLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                        cachedLayoutParams.width = totalCardWidth;
                        cachedLayoutParams.leftMargin = 0;
                        cachedLayoutParams.rightMargin = 0;
                        cardView.setLayoutParams(cachedLayoutParams);
                        HomePagerFragment homePagerFragment = ((HomeActivity) getActivity()).getPagerFragment();
                        if (homePagerFragment != null) {
                            // Below API 21 the card has no side margins, and the page margin is
                            // 13% of the screen width instead.
                            homePagerFragment.setPageMargin((int) (0.13 * DeviceInfo.getScreenWidth()));
                        }
                    }
                    cardView.requestLayout();
                });
            } else {
                // Copies the cached width and margins field by field into this card's own params,
                // then applies the cached padding.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                layoutParams.width = cachedLayoutParams.width;
                layoutParams.leftMargin = cachedLayoutParams.leftMargin;
                layoutParams.rightMargin = cachedLayoutParams.rightMargin;
                cardView.setLayoutParams(layoutParams);
                cardView.setContentPadding(sidePadding, topPadding, sidePadding, bottomPadding);
            }

            if (DebugFlags.isDebugEnabled()) {
                // The toast shows toString and, for a VMInstance, the remaining expiry and
                // deletion offsets. Returning true consumes the press.
                contentBinding.getRoot().setOnLongClickListener(v -> {
                    if (item instanceof VMInstance) {
                        VMInstance vmInstance = (VMInstance) item;
                        final String message = item.toString() + "\n过期剩余:" + TimeUtils.formatDayOffset(vmInstance.leftExpireTime) + "\n删除剩余:" + TimeUtils.formatDayOffset(vmInstance.leftDeleteTime);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), item.toString(), Toast.LENGTH_LONG).show();
                    }
                    return true;
                });
            }
        }
    }

    /**
     * Hook for subclasses to stop per-bind work when the holder is recycled; empty by default.
     */
    public void onRecycle() { }

    protected final BaseActivity getActivity() {
        // The inflater was made from the constructor's activity, so the base root's context is
        // that activity.
        return (BaseActivity) baseBinding.getRoot().getContext();
    }

    public final VmItemBinding getBinding() {
        return baseBinding;
    }

    public abstract int getLayoutId();

    /**
     * Shows the detail area and fills in the name, state and time left. The name falls back to a
     * string formatted from name when displayName is empty, and stays empty if both are. A
     * leftExpireTime of zero or less shows the expired text instead of a time.
     */
    public static void bindVmInfo(VmItemBinding baseViewDataBinding, VMInstance vmInstance) {
        //初始化
        baseViewDataBinding.vmDetailInfo.setVisibility(View.VISIBLE);
        String vmDisplayName = "";
        if (StringUtils.isNotEmpty(vmInstance.displayName)) {
            vmDisplayName = vmInstance.displayName;
        } else if (StringUtils.isNotEmpty(vmInstance.name)) {
            vmDisplayName = App.getInstance().getString(R.string.home_vm_id_desc, vmInstance.name);
        }
        baseViewDataBinding.vmDisplayName.setText(vmDisplayName);
        baseViewDataBinding.vmState.setText(App.getInstance().getString(R.string.vm_status, vmInstance.state.toString()));
        if (vmInstance.leftExpireTime > 0) {
            String time = TimeUtils.formatRelativeDate(vmInstance.leftExpireTime, false);
            baseViewDataBinding.vmLeftTime.setText(App.getInstance().getString(R.string.vm_time_left, time));
        } else {
            baseViewDataBinding.vmLeftTime.setText(App.getInstance().getString(R.string.vm_expired));
        }
    }

    /**
     * Does the same as bindVmInfo but skips the time-left view, which keeps whatever text it
     * already had.
     */
    public static void bindVmBasicInfo(VmItemBinding baseViewDataBinding, VMInstance vmInstance) {
        //初始化
        baseViewDataBinding.vmDetailInfo.setVisibility(View.VISIBLE);
        String vmDisplayName = "";
        if (StringUtils.isNotEmpty(vmInstance.displayName)) {
            vmDisplayName = vmInstance.displayName;
        } else if (StringUtils.isNotEmpty(vmInstance.name)) {
            vmDisplayName = App.getInstance().getString(R.string.home_vm_id_desc, vmInstance.name);
        }
        baseViewDataBinding.vmDisplayName.setText(vmDisplayName);
        baseViewDataBinding.vmState.setText(App.getInstance().getString(R.string.vm_status, vmInstance.state.toString()));
    }

    public static void hideVmInfo(VmItemBinding baseViewDataBinding) {
        // INVISIBLE keeps the area's space in the layout, unlike GONE, so the card keeps its size
        // whether or not the details are shown.
        baseViewDataBinding.vmDetailInfo.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows a discount badge for a SkuItem, using a data-bound layout inflated into this FrameLayout.
 * setSkuItem chooses between hiding the view, showing a best label, and showing a percentage
 * label, based on the item's discount value.
 */
package com.dalrania.android.widgets;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalrania.android.R;
import com.dalrania.android.databinding.SaveStatsBinding;
import com.dalrania.android.sku.SkuItem;

public class SkuItemFlagView extends FrameLayout {

    private SaveStatsBinding binding;

    public SkuItemFlagView(Context context) {
        this(context, null);
    }

    public SkuItemFlagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the inflated children draw; this container skips its own onDraw.
        setWillNotDraw(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.skuitem_flag_view, this, true);
    }

    public void setSkuItem(SkuItem skuItem) {
        float promotionDiscount = skuItem.getDiscount();
        // A discount of 0 hides the whole view; -1 shows the best label with the tag and count
        // hidden; any other value is shown as a percentage.
        if (promotionDiscount == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (promotionDiscount == -1) {
                binding.tagTv.setVisibility(GONE);
                binding.countTv.setVisibility(GONE);
                binding.bestTv.setVisibility(VISIBLE);
                binding.container.setBackgroundResource(R.drawable.m_ic_discount);
            } else {
                binding.container.setBackgroundResource(R.drawable.m_ic_discount);
                binding.tagTv.setVisibility(VISIBLE);
                binding.countTv.setVisibility(VISIBLE);
                binding.bestTv.setVisibility(GONE);
                // The fraction is scaled by 100 and truncated, so 0.25 shows as "25%".
                binding.countTv.setText((int)(promotionDiscount * 100) + "%");
            }
        }
    }
}

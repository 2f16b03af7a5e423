/*
 * Holds one product's catalog data in a mutable bean that fastjson maps to the names given in each
 * @JSONField. parse() builds an item from a PSCProto.IabSku, mergeStoreSku() then overlays the
 * store's SkuDetails (price, currency, title, description, type), and mergeCachedSku() copies
 * price fields from an earlier item with the same product id. purchase and isSelected are kept out
 * of serialization. SkuItemComparator orders items by type, then priority, then priceMicros.
 */
package com.dalrania.android.sku;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.EscapeProguard;

import java.util.Locale;

public class SkuItem implements EscapeProguard {
    @JSONField(name = "productId")
    private String productId;
    @JSONField(name = "type")
    private SkuType type;
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "subTitle")
    private String subTitle;
    @JSONField(name = "unitPrice")
    private String unitPrice;
    @JSONField(name = "totalPrice")
    private String totalPrice;
    /**
     * Attached by callers once a purchase is known; never written to JSON.
     */
    @JSONField(serialize = false)
    private Purchase purchase;
    @JSONField(name = "priority")
    private int priority;
    @JSONField(name = "isDefaultSelect")
    private boolean isDefaultSelect;

    /**
     * Copied from the proto in parse(); neither merge touches it.
     */
    @JSONField(name = "discount")
    private float discount;
    // whether sku is enabled
    @JSONField(name = "isActive")
    private boolean isActive;
    /**
     * Price in micros, millionths of the currency unit as the billing library reports it: 990000
     * stands for 0.99. SkuItemComparator uses it to break priority ties, lower first.
     */
    @JSONField(name = "priceMicros")
    private long priceMicros;
    @JSONField(name = "currency")
    private String currency;
    @JSONField(name = "subPeriod")
    private int subPeriod;

    /**
     * UI selection state only; not serialized.
     */
    @JSONField(serialize = false)
    private boolean isSelected;

    @JSONField(name = "days")
    private int days;

    @JSONField(name = "rewardDays")
    private int rewardDays;

    @JSONField(name = "placement")
    private int placement;

    /**
     * Empty item; parse() fills it through setters.
     */
    public SkuItem() {
    }

    /**
     * Copies nine fields from the proto; price and currency stay unset until a store or cached
     * merge. The type string is upper-cased with Locale.US before SkuType.valueOf, so "subs"
     * becomes SUBS whatever the device locale; a name with no matching constant throws
     * IllegalArgumentException.
     */
    public static SkuItem parse(@NonNull PSCProto.IabSku proto) {
        SkuItem item = new SkuItem();
        item.setProductId(proto.sku);
        item.setType(SkuType.valueOf(proto.type.toUpperCase(Locale.US)));
        item.setPlacement(proto.placement);
        item.setActive(proto.isActive);
        item.setDays(proto.days);
        item.setPriority(proto.priority);
        item.setRewardDays(proto.rewardDays);
        item.setDiscount(proto.discount);
        item.setTitle(proto.title);
        return item;
    }

    /**
     * A null detail leaves the item unchanged. Store values replace the proto title, and the store
     * type overwrites the one parse() set, upper-cased the same way.
     */
    public void mergeStoreSku(SkuDetails detail) {
        if (detail != null) {
            setCurrency(detail.getPriceCurrencyCode());
            setPriceMicros(detail.getPriceAmountMicros());
            setTitle(detail.getTitle());
            setSubTitle(detail.getDescription());
            setPrice(detail.getPrice());
            setType(SkuType.valueOf(detail.getType().toUpperCase(Locale.US)));
        }
    }

    /**
     * Carries price fields only between items whose product ids match; TextUtils.equals also
     * treats two null ids as equal. unitPrice and title are not copied. Returns this for chaining,
     * also when foregoing is null or the ids differ.
     */
    public SkuItem mergeCachedSku(SkuItem foregoing) {
        if (foregoing == null) return this;
        if (TextUtils.equals(foregoing.getProductId(), getProductId())) {
            setCurrency(foregoing.currency);
            setPrice(foregoing.price);
            setPriceMicros(foregoing.priceMicros);
            setTotalPrice(foregoing.totalPrice);
        }
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public SkuType getType() {
        return type;
    }

    public void setType(SkuType type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Higher priority sorts first in SkuItemComparator, after the inapp-before-subs rule.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        isDefaultSelect = defaultSelect;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Stored in isActive, which fastjson writes under the name isActive.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Neither parse() nor either merge fills subPeriod.
     */
    public void setSubPeriod(int subPeriod) {
        this.subPeriod = subPeriod;
    }

    public int getSubPeriod() {
        return subPeriod;
    }

    public int getDays() {
        return days;
    }

    /**
     * days and rewardDays are filled from the proto in parse().
     */
    public void setDays(int days) {
        this.days = days;
    }

    public int getRewardDays() {
        return rewardDays;
    }

    public void setRewardDays(int rewardDays) {
        this.rewardDays = rewardDays;
    }

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    @Override
    public String toString() {
        // super.toString() appends Object's class-name@hash form after a line break.
        return "SkuItem{" +
                "productId='" + productId + '\'' +
                ", type=" + type +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", purchase=" + purchase +
                ", priority=" + priority +
                ", isDefaultSelect=" + isDefaultSelect +
                ", discount=" + discount +
                ", isActive=" + isActive +
                ", priceMicros=" + priceMicros +
                ", currency='" + currency + '\'' +
                ", subPeriod=" + subPeriod +
                ", isSelected=" + isSelected +
                ", placement=" + placement +
                ", days=" + days +
                ", rewardDays=" + rewardDays +
                "\n super = " + super.toString() +
                '}';
    }
}

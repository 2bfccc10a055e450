/*
 * Binds ModelInfo items into model_item rows, showing a title whose icon and text color switch
 * between checked and unchecked resources; it also takes on load-more support through
 * LoadMoreModule.
 */
package com.ixberen.hud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.ModelInfo;

/**
 * Model Adapter
 */
public class ModelListAdapter extends BaseQuickAdapter<ModelInfo, BaseViewHolder> implements LoadMoreModule {

    public ModelListAdapter() {
        super(R.layout.model_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ModelInfo item) {
        holder.setText(R.id.tv_model_item_title, item.getTitle());
        // The checked flag selects which pair of icon and color resources the item supplies, so
        // both pairs must be valid resource ids.
        if (item.isChecked()) {
            holder.setImageResource(R.id.iv_model_item_icon, item.getCheckIcon());
            holder.setTextColorRes(R.id.tv_model_item_title, item.getCheckColor());
        } else {
            holder.setImageResource(R.id.iv_model_item_icon, item.getUncheckIcon());
            holder.setTextColorRes(R.id.tv_model_item_title, item.getUncheckColor());
        }
    }
}

/*
 * Shows car-type entries in two row layouts: initial-letter headers and rows with a name and a
 * logo. It also acts as a SectionIndexer for fast scrolling. Its sections are the distinct
 * initials in data order, and each one maps to the first position where that initial appears.
 */
package com.ixberen.hud.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class CarTypeListAdapter extends BaseMultiItemQuickAdapter<CarTypeInfo.TypeInfo.ResultData, BaseViewHolder> implements SectionIndexer {

    private final Context context;
    /**
     * Filled only by getSections, so getPositionForSection depends on getSections having run on
     * the current data.
     */
    private ArrayList<Integer> mSectionPositions;

    public CarTypeListAdapter(Context context) {
        this.context = context;
        addItemType(0, R.layout.cartype_list1);
        addItemType(1, R.layout.cartype_list_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTypeInfo.TypeInfo.ResultData item) {
        switch (item.getItemType()) {
            // type 1 is the initial-letter header row
            case 1:
                helper.setText(R.id.tv_item_title, item.getInitial());
                break;
            default:
                helper.setText(R.id.tv_item_title, item.getName());
                // Glide loads the logo into the recycled row's icon view, using the context passed
                // to the constructor.
                Glide.with(context).load(item.getLogo()).into((ImageView) helper.getView(R.id.iv_item_icon));
                break;
        }
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        // Only the first time each initial appears counts: for initials A, A, B the sections are
        // [A, B] with positions [0, 2], so section 1 maps to position 2.
        for (int i = 0, size = getData().size(); i < size; i++) {
            String section = getData().get(i).getInitial();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}

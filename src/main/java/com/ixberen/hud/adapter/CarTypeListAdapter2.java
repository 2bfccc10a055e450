/*
 * Backs an expandable list with a CarTypeInfo2 model, where parent entries form the groups and
 * each parent's child list forms that group's children. Until setCarTypeInfo2 supplies data, or
 * while the parent list is null or empty, the counts are zero and getGroup and getChild return
 * null; a null child list also gives zero children. Group and child rows reuse recycled views, and
 * each view carries its holder as a tag. setCarTypeInfo2 replaces the model and tells the list to
 * refresh.
 */
package com.ixberen.hud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarTypeInfo2;

public class CarTypeListAdapter2 extends BaseExpandableListAdapter {

    private CarTypeInfo2 carTypeInfo2;

    @Override
    public int getGroupCount() {
        // With no model the list has zero groups, so no group or child views are requested.
        if (carTypeInfo2 == null) {
            return 0;
        } else {
            if (carTypeInfo2.getParent() == null || carTypeInfo2.getParent().isEmpty()) {
                return 0;
            } else {
                return carTypeInfo2.getParent().size();
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (carTypeInfo2 == null) {
            return 0;
        } else {
            if (carTypeInfo2.getParent() == null || carTypeInfo2.getParent().isEmpty()) {
                return 0;
            } else {
                // A group whose child list is null counts as having no children, so the list does
                // not expand it into rows.
                if (carTypeInfo2.getParent().get(groupPosition).getChild() == null) {
                    return 0;
                } else {
                    return carTypeInfo2.getParent().get(groupPosition).getChild().size();
                }
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (carTypeInfo2 == null) {
            return null;
        } else {
            if (carTypeInfo2.getParent() == null || carTypeInfo2.getParent().isEmpty()) {
                return null;
            } else {
                return carTypeInfo2.getParent().get(groupPosition);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (carTypeInfo2 == null) {
            return null;
        } else {
            if (carTypeInfo2.getParent() == null || carTypeInfo2.getParent().isEmpty()) {
                return null;
            } else {
                if (carTypeInfo2.getParent().get(groupPosition).getChild() == null) {
                    return null;
                } else {
                    return carTypeInfo2.getParent().get(groupPosition).getChild().get(childPosition);
                }
            }
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A new view is inflated and given a holder as its tag only when there is no recycled
        // view; a recycled view gets its title TextView back from the tag, which saves a
        // findViewById call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_item, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_parent_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title is read straight from the model; the list asks for this view only for
        // positions below getGroupCount.
        viewHolder.tvTitle.setText(carTypeInfo2.getParent().get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = convertView.findViewById(R.id.tv_child_title);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Reached only for child positions below getChildrenCount, which is zero for a null child
        // list.
        childViewHolder.tvTitle.setText(carTypeInfo2.getParent().get(groupPosition).getChild().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCarTypeInfo2(CarTypeInfo2 carTypeInfo2) {
        this.carTypeInfo2 = carTypeInfo2;
        // Replacing the model without this refresh would leave the list drawing the old counts.
        this.notifyDataSetChanged();
    }

    public CarTypeInfo2 getCarTypeInfo2() {
        return carTypeInfo2;
    }

    static class GroupViewHolder {

        TextView tvTitle;

    }

    static class ChildViewHolder {

        TextView tvTitle;

    }


}

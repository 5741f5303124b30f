/*
 * Backs an expandable list from a list of group names and a parallel list of child lists, where
 * entry n of children holds the child names under group n. Every group and child row is a new
 * plain text view built by createTextView. convertView is never reused, so each call creates a
 * fresh view.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List groups;
    /**
     * Each element is itself a List of String child names, indexed by group position.
     */
    private List children;

    public ExpandableAdapter(Context context, List groups, List children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * create a textView to show group name or child name
     */
    @SuppressWarnings("deprecation")
    public TextView createTextView(String str) {
        // The row fills the parent's width and is 40 pixels high. AbsListView params are the type
        // list rows take.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 40);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Only the left side is padded, by 36 pixels.
        textView.setPadding(36, 0, 0, 0);
        textView.setText(str);
        return textView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are the child's index within its group, so they repeat across groups, which agrees
        // with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is cast to String, so any non-String entry throws ClassCastException when its
        // row is drawn.
        return createTextView((String)((List)children.get(groupPosition)).get(childPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List)children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return createTextView((String)groups.get(groupPosition));
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child-click listeners on the list fire for all of
        // them.
        return true;
    }

}

/*
 * Builds a bill screen from a donut chart and an expandable list, both filled in onCreateView from
 * values written into that method. The chart gets four PieData slices whose values sum to 100. The
 * list gets five groups of three child strings each. These are kept as two parallel lists, where
 * groupChildren at index i holds the children of groupNames at index i.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import chart.core.model.PieData;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.adapter.ExpandableAdapter;
import com.lanvovia.fj.mobileclient.ui.widget.DountChatView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BillFragment extends BaseFragment {
    private List chartData;
    private String title;
    private Context context;
    private View rootView;
    LinkedList<PieData> chartItems;
    private ExpandableListView listView;
    List groupNames;
    List groupChildren;

    public BillFragment(List billData, String title) {
        this.chartData = billData;
        this.title = title;
    }

    /**
     * Appends the title and a fresh list of its children together, so both lists grow by one and
     * stay the same length. It must be called only after groupNames and groupChildren are created.
     */
    private void addGroup(String groupTitle, String[] children) {
        groupNames.add(groupTitle);
        final List items = new ArrayList();
        for (int i = 0; i < children.length; i++) {
            items.add(children[i]);
        }
        groupChildren.add(items);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating from context depends on onCreate having run first and set it.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_mine_bill, viewGroup, false);
        final DountChatView chartView = (DountChatView) rootView.findViewById(R.id.dcv_fragment_mine_bill);
        chartItems = new LinkedList();
        // Each slice pairs a label, a percentage text, a numeric value matching that text (90 with
        // "90%") and a color.
        chartItems.add(new PieData("Solaris", "90%",
                90, Color.rgb(77, 83, 97)));
        chartItems.add(new PieData("Aix", "5%",
                5, Color.rgb(148, 159, 181)));
        chartItems.add(new PieData("HP-UX", "3%",
                3, Color.rgb(253, 180, 90)));
        chartItems.add(new PieData("Linux", "2%",
                2, Color.rgb(52, 194, 188)));
        chartView.updatePieData(chartItems);
        listView = (ExpandableListView) rootView.findViewById(R.id.elv_fragment_mine_bill);
        groupNames = new ArrayList();
        groupChildren = new ArrayList();
        addGroup("Andy", new String[]{"male", "138123***", "GuangZhou"});
        addGroup("Fairy", new String[]{"female", "138123***", "GuangZhou"});
        addGroup("Jerry", new String[]{"male", "138123***", "ShenZhen"});
        addGroup("Tom", new String[]{"female", "138123***", "ShangHai"});
        addGroup("Bill", new String[]{"male", "138231***", "ZhanJiang"});
        // The adapter is set only after every group has been added, so it receives both lists
        // complete.
        listView.setAdapter(new ExpandableAdapter(getActivity(), groupNames, groupChildren));
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }
}

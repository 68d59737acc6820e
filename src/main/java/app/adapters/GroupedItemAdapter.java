/*
 * Feeds an ExpandableListView with section headers and rows. groupTitles sets the order of the
 * groups, and each title is the key into childMap for that group's PageInfo rows. A group view
 * shows the title in bold white on the color_bg background, and a child view shows a PageInfo's
 * headText and descText. A view passed in by the list is reused; otherwise a new one is inflated.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.download.PageInfo;

import com.jrg.app.document.scanner.docscan.R;

import java.util.LinkedHashMap;
import java.util.List;

public class GroupedItemAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<String> groupTitles;
    /**
     * The order of the rows comes from groupTitles, not from the map. Every title must have a list
     * in this map, or the lookups below throw NullPointerException.
     */
    public LinkedHashMap<String, List<PageInfo>> childMap;

    public GroupedItemAdapter(Context context, List<String> groupTitles, LinkedHashMap<String, List<PageInfo>> childMap) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childMap = childMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's key by its position, then takes the row at childPosition from that
        // group's list.
        return childMap.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions and are not tied to the data, which matches hasStableIds
        // returning false.
        return i1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        PageInfo pageInfo = (PageInfo) getChild(groupPosition, childPosition);

        // A recycled view is reused as it is; both text fields are overwritten below, so none of
        // its old content remains.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_list, null);
        }
        TextView headTextView = view.findViewById(R.id.txt_head);
        TextView descTextView = view.findViewById(R.id.txt_desc);

        headTextView.setText(pageInfo.headText);
        descTextView.setText(pageInfo.descText);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        String headerTitle = groupTitles.get(groupPosition);
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = view.findViewById(R.id.listTitle);
        // The style is applied again on every bind, so recycled headers and new headers look the
        // same.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setTextColor(context.getResources().getColor(R.color.white));
        lblListHeader.setText(headerTitle);
        view.setBackgroundColor(context.getResources().getColor(R.color.color_bg));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every row is selectable, so child click events can fire for all rows.
        return true;
    }
}

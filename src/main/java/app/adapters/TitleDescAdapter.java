/*
 * Backs a ListView-style widget with a list of PageInfo entries and draws each one as a row
 * showing its headText and descText. The item id is simply the position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jrg.app.document.scanner.docscan.R;

import app.download.PageInfo;

import java.util.ArrayList;

public class TitleDescAdapter extends BaseAdapter {

    public ArrayList<PageInfo> items;
    public LayoutInflater inflater;

    public TitleDescAdapter(Context context, ArrayList<PageInfo> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final PageInfo item = items.get(position);

            // A supplied row is reused, and a new one is inflated only when none is given.
            // Inflating with a null parent means the root layout parameters from the layout file
            // are not applied.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list, null);
            }
            
            // The views are looked up on every call because the row caches no holder.
            TextView head = (TextView) convertView.findViewById(R.id.txt_head);
            TextView desc = (TextView) convertView.findViewById(R.id.txt_desc);

            head.setText(item.headText);
            desc.setText(item.descText);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}

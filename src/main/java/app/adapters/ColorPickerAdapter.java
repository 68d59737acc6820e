/*
 * Shows a RecyclerView of circular colour swatches built from the theme's colour codes, and tracks
 * which swatch is selected. The constructor parses the codes into colors, and onBindViewHolder
 * paints each swatch and shows a check mark only at selectedIndex. Each item view gets a
 * ColorItemClickListener, which changes the selection through this adapter's public fields.
 * recyclerView is set when the adapter is attached, and that must happen before any item click is
 * handled.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ThemeSettings;

import com.jrg.app.document.scanner.docscan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ColorPickerAdapter extends BaseGenericAdapter {
    public List<Integer> colors = new ArrayList<>();
    /**
     * Starts at 1, so the second colour shows as selected until the user taps another.
     */
    public int selectedIndex = 1;
    public String[] colorCodes;

    /**
     * Set by ColorItemClickListener to the item view that was tapped last.
     */
    public View selectedView;
    /**
     * Kept from onAttachedToRecyclerView; ColorItemClickListener uses it to map a tapped view back
     * to its position.
     */
    public RecyclerView recyclerView;
    public ColorSelectListener listener;


    public ColorPickerAdapter(ColorSelectListener listener, Context context) {

        // Colours must be loaded before colorCodes is read. Codes are parsed in order, so
        // colors[i] always matches colorCodes[i]. A code Color.parseColor cannot parse throws and
        // stops construction.
        ThemeSettings.loadColors();
        this.colorCodes = ThemeSettings.colorCodes;
        this.listener = listener;

        for (String colorCode : colorCodes) {
            colors.add(Color.parseColor(colorCode));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder holder1 = (ColorViewHolder) holder;
        try {
            holder1.colorValue = colors.get(position);
            int fillcolor = colors.get(position);
            GradientDrawable darkCircle = new GradientDrawable();
            darkCircle.setColor(fillcolor);
            darkCircle.setShape(GradientDrawable.OVAL);
            holder1.colorView.setBackground(darkCircle);
            // The first swatch's check mark is tinted black; every other swatch's mark takes the
            // swatch's own colour.
            if (position == 0) {
                fillcolor = Color.parseColor("#000000");
            }
            holder1.selectView.setColorFilter(fillcolor, PorterDuff.Mode.SRC_ATOP);
            // Visibility is set in both branches because holders are recycled. A reused row would
            // otherwise keep the mark from its earlier position.
            if (selectedIndex == position) {
                holder1.selectView.setVisibility(View.VISIBLE);
            } else {
                holder1.selectView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // The item is inflated with no parent, so layout params from its root element are not
        // resolved against the list.
        View holderView = inflater.inflate(R.layout.color_recycler_view_item, null);

        ColorViewHolder colorViewHolder = new ColorViewHolder(holderView);
        try {
            // Each created holder gets its own listener, which works out the position at click
            // time, so recycled rows still report the right index.
            holderView.setOnClickListener(new ColorItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorViewHolder;
    }

    @Override
    public int getItemCount() {
        // There is one item for each parsed colour code.
        return colors.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public int colorValue;
        public ImageView colorView;
        public ImageView selectView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_picker_view);
            selectView = itemView.findViewById(R.id.select_view);
        }
    }

    /**
     * Receives the adapter position of the tapped swatch, or -1 when no holder was found.
     */
    public interface ColorSelectListener {
        void onColorSelected(int position);
    }
}

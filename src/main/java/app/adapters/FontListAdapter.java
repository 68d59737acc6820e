/*
 * Shows a list of font files. Each row is drawn in its own typeface, with the file name, minus its
 * extension, beneath it. Every path is loaded into a Typeface in the constructor, so typefaces and
 * paths share indices. A tap, handled by FontSelectListener, stores the row in selectedIndex and
 * reports the typeface through FontChangeListener. Binding then colours that row with the accent
 * colour and every other row with the normal text colour.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.document.scanner.docscan.R;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {

    public Context context;
    public Typeface[] typefaces;
    public ArrayList<String> paths;
    public FontChangeListener listener;
    /**
     * -1 means no row is highlighted until the first tap.
     */
    public int selectedIndex = -1;

    public interface FontChangeListener {
        void onFontSelected(Typeface typeface);
    }

    public FontListAdapter(Context context, ArrayList<String> paths, FontChangeListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // The array is sized once, so paths must keep its size afterwards or binding a position
        // past the array's end throws.
        typefaces = new Typeface[paths.size()];
        for (int i = 0; i < typefaces.length; i++) {
            typefaces[i] = Typeface.createFromFile(paths.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        
        try {
            fontViewHolder.itemText.setTypeface(typefaces[position]);
            // Takes the part after the last slash: "/fonts/Roboto-Bold.ttf" gives
            // "Roboto-Bold.ttf", and the dot step below turns it into "Roboto-Bold". A path with
            // no slash is used whole, since lastIndexOf returns -1 and the start becomes 0.
            String fileName = paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1);
            
            try {
                int dotIndex = fileName.lastIndexOf('.');
                // A name without a dot keeps its full text.
                if (dotIndex != -1)
                    fileName = fileName.substring(0, dotIndex);
            } catch (Exception e) {
                e.printStackTrace();
                fileName = "";
            }
            
            fontViewHolder.typefaceText.setText(fileName);
            
            // Both text views are recoloured on every bind, so a recycled row drops a highlight
            // carried over from its previous position.
            if (selectedIndex == position) {
                fontViewHolder.itemText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                fontViewHolder.typefaceText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                fontViewHolder.itemText.setTextColor(context.getResources().getColor(R.color.text_color));
                fontViewHolder.typefaceText.setTextColor(context.getResources().getColor(R.color.text_color));
            }

            fontViewHolder.itemContainer.setOnClickListener(new FontSelectListener(this, position));
            
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;
        public TextView typefaceText;
        public LinearLayout itemContainer;

        public FontViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item_text);
            typefaceText = itemView.findViewById(R.id.txt_typeface);
            itemContainer = itemView.findViewById(R.id.linerlayout);
        }
    }
}

/*
 * Supplies pages for a ViewPager, one per file path, each holding a zoomable image view. Text and
 * PDF files show a fixed icon and open in an external app when tapped. Any other file is decoded
 * as a bitmap straight from its path, with a decode through a content URI as the fallback. Each
 * page's key object is its own inflated view, which isViewFromObject compares by identity and
 * destroyItem removes from the container.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jrg.app.document.scanner.docscan.R;
import com.jsibbold.zoomage.ZoomageView;
import com.obmeren.Ads.AppOpenManager;

import app.download.ScanFileProvider;

import ads.render.bridge.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<String> paths;
    public LayoutInflater inflater;

    public PreviewPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of pagerview_item must be a LinearLayout, or this cast and the one in
        // destroyItem throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pagerview_item, container, false);
        
        try {
            ZoomageView image = itemView.findViewById(R.id.myZoomageView);
            
            // The extension keeps its dot, e.g. ".pdf"; a name with no dot has none ("").
            String extension = paths.get(position).contains(".") ? paths.get(position).substring(paths.get(position).lastIndexOf(".")) : "";
            
            // Comparison is case-sensitive, so ".TXT" or ".PDF" files are treated as images.
            if (extension.equals(".txt")) {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_txt_sub));
            } else if (extension.equals(".pdf")) {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_sub));
            } else {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(paths.get(position));
                    // decodeFile returns null rather than throwing, so a null takes the fallback too.
                    if (bitmap == null) throw new IOException("Cannot decode " + paths.get(position));
                    image.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // The second attempt reads the file through its content URI. If that also
                    // fails, the page keeps no image and the error is only logged.
                    try {
                        File file = new File(paths.get(position));
                        bitmap = AppUtils.decodeUri(context, ScanFileProvider.toUri(context, file));
                        image.setImageBitmap(bitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (extension.equals(".txt") || extension.equals(".pdf")) {
                // Only text and PDF pages get a click listener; image pages keep the view's own
                // touch handling.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (extension.equals(".txt")) {
                            openExternally(PreviewPagerAdapter.this, paths.get(position), "text/plain");
                        } else if (extension.equals(".pdf")) {
                            openExternally(PreviewPagerAdapter.this, paths.get(position), "application/pdf");
                        }
                    }
                });
            }

            container.addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return itemView;
    }

    /**
     * Opens a file in whichever app handles mimeType and grants it read access to the content URI
     * built by ScanFileProvider. AppOpenManager.skipNextStart is set only after startActivity
     * returns, so a failed launch, which is only logged, leaves it unchanged.
     */
    public static void openExternally(PreviewPagerAdapter adapter, String path, String mimeType) {
        try {
            File file = new File(path);
            Uri uri = ScanFileProvider.toUri(adapter.context, file);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(String.valueOf(uri)), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            adapter.context.startActivity(intent);
            AppOpenManager.skipNextStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

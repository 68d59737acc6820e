package app.callback;

import androidx.viewpager.widget.ViewPager;

import com.obmeren.camscanner.MultiScanDocumetsActivity;

/**
 * Updates the page counter when a page is selected; the other
 * page callbacks do nothing.
 */
public class MultiScanPageChangeListener implements ViewPager.OnPageChangeListener {
    
    public final MultiScanDocumetsActivity.LoadImagesTask holder;
    
    public MultiScanPageChangeListener(MultiScanDocumetsActivity.LoadImagesTask holder) {
        this.holder = holder;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // currentPage keeps the zero-based position. Only the label adds one, and the total is
        // read from bitmaps each time.
        holder.activity.currentPage = position;
        // Updating the display: "1 of 6", "2 of 6", etc.
        holder.activity.pageCounter.setText(
            (holder.activity.currentPage + 1) + " of " + holder.activity.bitmaps.size()
        );
    }
}

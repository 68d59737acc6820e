package ads.render.bridge;

import android.view.View;

public interface ViewSupplier {
    View getView();
}

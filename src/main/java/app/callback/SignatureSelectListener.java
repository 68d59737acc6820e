/*
 * Click handler for one row of SignatureActivity.SignatureAdapter. It decodes the stored item at
 * position into the static SignatureActivity.signatureBitmap. It then starts WaterMarkActivity
 * with the current image's Uri as a string and isFromSignature set to true. The bitmap travels
 * through the static field, not through the intent.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.obmeren.camscanner.SignatureActivity;
import com.obmeren.camscanner.WaterMarkActivity;

/**
 * SignatureSelectListener - Reuses a stored signature: it becomes the signature to place and the
 * watermark screen opens in signature mode on the same image, as a newly drawn one does.
 */
public class SignatureSelectListener implements View.OnClickListener {

    public final SignatureActivity.SignatureAdapter adapter;
    public final int position;

    public SignatureSelectListener(SignatureActivity.SignatureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Uses the static instance rather than the clicked view's context, so
            // SignatureActivity.instance must be set when a row is clicked.
            SignatureActivity activity = SignatureActivity.instance;
            SignatureActivity.signatureBitmap = SignatureActivity.decodeSignature(adapter.items.get(position));
            Intent intent = new Intent(activity, WaterMarkActivity.class);
            // Concatenating with "" turns a null uri into the string "null".
            intent.putExtra("uri", "" + activity.uri);
            intent.putExtra("isFromSignature", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

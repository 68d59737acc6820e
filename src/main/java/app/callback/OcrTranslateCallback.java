package app.callback;

import android.util.Log;

import com.obmeren.camscanner.OCRScanActivity;

import app.download.TranslateRequest;
import app.download.UiHelper;

/**
 * Puts a translation into the OCR screen's text and reports a failed one to the user.
 */
public class OcrTranslateCallback implements TranslateRequest.TranslateCallback {

    public final OCRScanActivity activity;

    public OcrTranslateCallback(OCRScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String translation) {
        activity.resultText.setText(translation);
    }

    /**
     * Logs the error under tag "TAG" but shows the user only a generic message.
     */
    @Override
    public void onFailure(String error) {
        Log.e("TAG", "onFailure: "+error);
        UiHelper.showToast(activity, "Unable to translate!");
    }
}

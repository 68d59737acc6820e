/*
 * AsyncTask that starts itself when constructed. execute passes source, target and text, which
 * doInBackground reads as args[0], args[1] and args[2]. The worker returns the translation, or
 * null after storing a message in error. onPostExecute then routes to onSuccess or onFailure on
 * the main thread.
 */
package app.download;

import android.os.AsyncTask;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.OCRScanActivity;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * One translation of a text, started by its constructor. It POSTs q, source and target (a
 * LibreTranslate-style form) to the URL of the setting R.string.translate_url and hands the
 * "translatedText" of the JSON answer, or the error, to its callback on the main thread.
 */
public class TranslateRequest extends AsyncTask<String, Void, String> {

    public interface TranslateCallback {
        void onSuccess(String translation);

        void onFailure(String error);
    }

    /**
     * Set by the caller after construction and read only in onPostExecute, which runs on a later
     * main-thread turn; a null callback drops the result.
     */
    public TranslateCallback callback;
    public final String url;
    public String error;

    public TranslateRequest(String source, String target, String text) {
        // Needs OCRScanActivity.instance to be set, and must run on the main thread because
        // AsyncTask.execute is called here.
        this.url = OCRScanActivity.instance.getString(R.string.translate_url);
        execute(source, target, text);
    }

    @Override
    public String doInBackground(String... args) {
        HttpURLConnection connection = null;
        try {
            String form = "q=" + URLEncoder.encode(args[2], "UTF-8") + "&source=" + URLEncoder.encode(args[0], "UTF-8")
                    + "&target=" + URLEncoder.encode(args[1], "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes("UTF-8"));
            int code = connection.getResponseCode();
            // Error responses are read too, so the server's message ends up in error.
            Scanner in = new Scanner(code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream(), "UTF-8");
            // The \A delimiter makes next return the whole body as one token, and an empty body
            // gives "".
            String body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
            if (code == HttpURLConnection.HTTP_OK) {
                return new JSONObject(body).getString("translatedText");
            }
            error = "HTTP " + code + ": " + body;
        } catch (Exception e) {
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String translation) {
        if (callback == null) {
            return;
        }
        if (translation != null) {
            callback.onSuccess(translation);
        } else {
            callback.onFailure(error);
        }
    }
}

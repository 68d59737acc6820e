/*
 * Carries one page's width, height, integer type, a percentage and three text fields, and renders
 * them as a JSON object string through toString.
 */
package app.download;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo {
    public int width = 0;
    public int height = 0;
    public int type = 0;
    /**
     * Starts at 70 and stays there under the five-argument constructor, as displayText stays
     * empty; only the seven-argument constructor sets both.
     */
    public int percentage = 70;
    public String displayText = "";
    public String headText = "";
    public String descText = "";

    public PageInfo(int width, int height, int type, String headText, String descText) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.headText = headText;
        this.descText = descText;
    }

    public PageInfo(int width, int height, int type, int percentage, String displayText, String headText, String descText) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.percentage = percentage;
        this.displayText = displayText;
        this.headText = headText;
        this.descText = descText;
    }

    @Override
    public String toString() {
        // If a text field is null, put removes that key instead of writing null, so the JSON lacks
        // it; on JSONException the keys already put are still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("width", this.width);
            object.put("height", this.height);
            object.put("type", this.type);
            object.put("percentage", this.percentage);
            object.put("displayText", this.displayText);
            object.put("headText", this.headText);
            object.put("descText", this.descText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

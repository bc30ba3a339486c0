/*
 * Holds one journal entry's date, text, point total and optional reason. At construction it also
 * builds a separate JSONObject with the same values under "date", "entry", "pointTotal" and, in
 * the four-argument form, "reason". getObject returns that object for storage; the entry itself,
 * though a JSONObject subclass, never holds these keys.
 */
package com.wellenix.slidecard;

import org.json.JSONException;
import org.json.JSONObject;

public class JournalEntry extends JSONObject {

    private String date, entry;
    private int pointTotal;
    private String reason = null;
    private JSONObject jObj;

    JournalEntry(String d, String en, int p) {

        date = d;
        entry = en;
        pointTotal = p;

        jObj = new JSONObject();
        try {
            jObj.put("date",date);
            jObj.put("entry",entry);
            jObj.put("pointTotal",pointTotal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this constructor puts "reason". If r is null, the key stays absent, because
     * JSONObject.put with a null value removes the mapping.
     */
    JournalEntry(String d, String en, int p, String r) {

        date = d;
        entry = en;
        pointTotal = p;
        reason = r;

        jObj = new JSONObject();
        try {
            jObj.put("date",date);
            jObj.put("entry",entry);
            jObj.put("pointTotal",pointTotal);
            jObj.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    public String getDate() {
        return date;
    }

    public String getEntry() {
        return entry;
    }

    public int getPointTotal() {
        return pointTotal;
    }
    public String getReason() {
        return reason;
    }

    public JSONObject getObject() {
        return jObj;
    }


}

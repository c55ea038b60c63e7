// Stand-in for the 0.8x io.realm JsonUtils: parses a JSON date (epoch millis or ISO-8601 in GMT),
// written for this app's calls.
package io.realm.internal.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JsonUtils {
    public static Date stringToDate(String date) {
        try {
            return new Date(Long.parseLong(date));
        } catch (NumberFormatException e) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(date);
            } catch (ParseException ex) {
                throw new IllegalArgumentException("Bad date: " + date, ex);
            }
        }
    }
}

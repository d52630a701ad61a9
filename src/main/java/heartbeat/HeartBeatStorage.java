/*
 * Records, per user agent, the UTC days on which a heartbeat was stored, in one shared preferences
 * file. Each agent is a key holding a string set of yyyy-MM-dd dates. The count, the last stored
 * date and the global time use long or string values, so every scan picks out Set values only. All
 * public methods share the instance lock, and the private helpers run only under it.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.heartbeatinfo.HeartBeatResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stores heartbeats in shared preferences: for each user agent the set of UTC dates it was seen,
 * plus the time of the last global heartbeat.
 */
class HeartBeatStorage {
    private static final String HEARTBEAT_PREFERENCES_NAME = "FirebaseHeartBeat";
    private static final String GLOBAL = "fire-global";
    private static final String HEART_BEAT_COUNT_TAG = "fire-count";
    private static final String LAST_STORED_DATE = "last-used-date";
    // At most this many dates are kept; the oldest one is dropped to make room.
    private static final int HEART_BEAT_COUNT_LIMIT = 30;

    private final SharedPreferences preferences;

    HeartBeatStorage(Context context, String persistenceKey) {
        // Each persistence key gets its own preferences file.
        this.preferences = context.getSharedPreferences(HEARTBEAT_PREFERENCES_NAME + persistenceKey, Context.MODE_PRIVATE);
    }

    /**
     * Every stored user agent with its dates, today's date left out; agents seen only today are
     * not returned.
     */
    synchronized List<HeartBeatResult> getAllHeartBeats() {
        List<HeartBeatResult> results = new ArrayList<>();
        String today = formatDate(System.currentTimeMillis());
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                // Copied, since the set returned by preferences must not be changed in place.
                Set<String> dates = new HashSet<>((Set<String>) entry.getValue());
                dates.remove(today);
                if (!dates.isEmpty()) {
                    results.add(HeartBeatResult.create(entry.getKey(), new ArrayList<>(dates)));
                }
            }
        }
        return results;
    }

    /**
     * Drops every stored date except today's, so a heartbeat already sent today is not stored
     * again.
     */
    synchronized void deleteAllHeartBeats() {
        SharedPreferences.Editor editor = this.preferences.edit();
        String today = formatDate(System.currentTimeMillis());
        // Counts the agents that keep today's date; each keeps just that one date, so this is also
        // the number of dates left.
        int count = 0;
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                if (((Set<?>) entry.getValue()).contains(today)) {
                    Set<String> todayOnly = new HashSet<>();
                    todayOnly.add(today);
                    editor.putStringSet(entry.getKey(), todayOnly);
                    count++;
                } else {
                    editor.remove(entry.getKey());
                }
            }
        }
        // With nothing left the count key is removed, and later reads get the default 0.
        if (count == 0) {
            editor.remove(HEART_BEAT_COUNT_TAG);
        } else {
            editor.putLong(HEART_BEAT_COUNT_TAG, count);
        }
        editor.commit();
    }

    /**
     * Records the date of millis for the user agent; a date already stored today under another
     * agent moves to this one.
     */
    synchronized void storeHeartBeat(long millis, String userAgent) {
        String date = formatDate(millis);
        // Same day as the last store: nothing is written when no agent or this same agent holds
        // the date; otherwise the date is first taken from the agent holding it.
        if (date.equals(this.preferences.getString(LAST_STORED_DATE, ""))) {
            String storedAgent = findAgentForDate(date);
            if (storedAgent == null || storedAgent.equals(userAgent)) {
                return;
            }
            removeDate(storedAgent, date);
        } else if (this.preferences.getLong(HEART_BEAT_COUNT_TAG, 0) + 1 >= HEART_BEAT_COUNT_LIMIT) {
            removeOldestDate();
        }
        Set<String> dates = new HashSet<>(this.preferences.getStringSet(userAgent, new HashSet<String>()));
        dates.add(date);
        // The count is read before commit: the stored total plus 1 if the date is new to this
        // agent, else plus 0; e.g. 5 stored, agent held 2, new set 3 gives 6.
        this.preferences.edit()
                .putStringSet(userAgent, dates)
                .putLong(HEART_BEAT_COUNT_TAG, countDates() + (dates.size() - currentSize(userAgent)))
                .putString(LAST_STORED_DATE, date)
                .commit();
    }

    /**
     * True when no global heartbeat was recorded on the UTC date of millis.
     */
    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        if (!this.preferences.contains(GLOBAL)) {
            return true;
        }
        // Compares UTC days, not elapsed time: a record at 23:59 UTC and a check at 00:01 UTC fall
        // on different days.
        return !formatDate(this.preferences.getLong(GLOBAL, -1)).equals(formatDate(millis));
    }

    synchronized void recordGlobalHeartBeat() {
        this.preferences.edit().putLong(GLOBAL, System.currentTimeMillis()).commit();
    }

    /**
     * Returns the first agent whose set holds the date, in the map's iteration order, or null when
     * none does.
     */
    private String findAgentForDate(String date) {
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(date)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void removeDate(String userAgent, String date) {
        Set<String> dates = new HashSet<>(this.preferences.getStringSet(userAgent, new HashSet<String>()));
        dates.remove(date);
        SharedPreferences.Editor editor = this.preferences.edit();
        // An agent with no dates left loses its key instead of keeping an empty set.
        if (dates.isEmpty()) {
            editor.remove(userAgent);
        } else {
            editor.putStringSet(userAgent, dates);
        }
        editor.commit();
    }

    private void removeOldestDate() {
        String oldestAgent = null;
        String oldestDate = null;
        // Scans every date of every agent for the smallest string; on a tie the first one seen
        // stays.
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                for (Object date : (Set<?>) entry.getValue()) {
                    // yyyy-MM-dd sorts the same as the dates it stands for.
                    if (oldestDate == null || oldestDate.compareTo((String) date) > 0) {
                        oldestDate = (String) date;
                        oldestAgent = entry.getKey();
                    }
                }
            }
        }
        if (oldestAgent != null) {
            removeDate(oldestAgent, oldestDate);
            // The count is taken again from the sets rather than decremented, so it matches what
            // is stored.
            this.preferences.edit().putLong(HEART_BEAT_COUNT_TAG, countDates()).commit();
        }
    }

    private long countDates() {
        long count = 0;
        for (Object value : this.preferences.getAll().values()) {
            if (value instanceof Set) {
                count += ((Set<?>) value).size();
            }
        }
        return count;
    }

    private int currentSize(String userAgent) {
        return this.preferences.getStringSet(userAgent, new HashSet<String>()).size();
    }

    private static String formatDate(long millis) {
        // A new formatter per call, as SimpleDateFormat keeps state while formatting; in UTC, days
        // end at UTC midnight, e.g. 0 gives 1970-01-01.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

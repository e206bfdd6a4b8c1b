/*
 * Measures how long named tasks take. startTiming notes a start time per id, stopTiming removes it
 * and adds a TimingRecord holding the elapsed milliseconds, and saveRecords appends all finished
 * records to one delimited string in SharedPreferences, then clears them. loadRecords splits that
 * stored string back into ParsedRecordEntry objects. startTimes and records each have their own
 * lock, so calls from several threads may interleave. Log tags, format patterns, separators and
 * preference names come from decode, which XORs slices of encodedChars.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingTracker {

    private static short[] encodedChars = {
            545, 547, 564, 553, 566, 553, 564, 553, 549, 563, 2276, 736, 738, 757, 744, 759, 744,
            757, 744, 740, 754, 4964, 1598, 1607, 1600, 1558, 1607, 1609, 1600, 1537, 1592, 2594,
            8089, 8091, 8076, 8081, 8078, 8081, 8076, 8081, 8093, 8075, 1475, 1473, 1494, 1483,
            1492, 1483, 1494, 1483, 1479, 1489, 5019, 4999, 5006, 5002, 5016, 5006, 5067, 5000,
            5002, 4999, 4999, 5067, 5068, 4996, 4997, 5051, 5002, 5004, 5006, 5048, 5023, 5002,
            5017, 5023, 5059, 5070, 5016, 5058, 5068, 5067, 5001, 5006, 5005, 4996, 5017, 5006,
            5067, 4996, 4997, 5051, 5002, 5004, 5006, 5038, 4997, 5007, 3129, 3099, 3094, 3095,
            3096, 3101, 3095, 3103, 3125, 3091, 3089, 3098, 3072, 9773, 9775, 9784, 9765,
            9786, 9765, 9784, 9765, 9769, 9791};

    private static String logTag = decode(111, 121, 9804);
    // 耗时任务名称和起始时刻
    private final Map<String, Long> startTimes = new HashMap<String, Long>();
    // 已完成的耗时任务集合
    private final ArrayList<TimingRecord> records = new ArrayList<TimingRecord>();

    // 指定任务开始计时
    public void startTiming(String id) {
        // TextUtils.isEmpty is true for null as well as "", so both are ignored.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        synchronized (startTimes) {
            // Starting an id that is already running replaces its earlier start time.
            startTimes.put(id, System.currentTimeMillis());
        }
    }

    // 停止指定任务计时
    public void stopTiming(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Long start = null;
        synchronized (startTimes) {
            // Removing the entry means a second stop for the same id finds nothing and only logs a
            // warning instead of recording twice.
            start = startTimes.remove(id);
        }
        if (start == null) {
            Logger.warn(decode(98, 111, 3188), String.format(decode(52, 98, 5099), id));
            return;
        }
        // 保存已完成的耗时任务
        long elapsed = System.currentTimeMillis() - start;
        synchronized (records) {
            // Kept in memory until saveRecords writes and clears them.
            records.add(new TimingRecord(id, elapsed));
        }
    }

    // 停止最晚开始计时的任务
    public void stopLastStarted() {
        // Picks the entry with the largest start time; for example, starts {a: 100, b: 250} stop
        // b. On equal times the first one in HashMap order wins, and that order is unspecified.
        String id = null;
        long latestStart = 0;
        synchronized (startTimes) {
            for (Map.Entry<String, Long> entry : startTimes.entrySet()) {
                long startTime = entry.getValue();
                if (startTime > latestStart) {
                    latestStart = startTime;
                    id = entry.getKey();
                }
            }
        }
        if (id != null) {
            // The lock is released before stopTiming, which takes it again to remove the entry.
            stopTiming(id);
        }
    }

    // 保存已完成的耗时数据
    public synchronized void saveRecords(Context context) {
        // The method locks the instance, and the list is also locked below so stopTiming cannot
        // add during the copy.
        SharedPreferences sp = PrefUtils.getPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        String timingKey = decode(11, 21, 641);
        // With no records the editor still commits, but it holds no changes.
        if (records.size() > 0) {
            String oldRecords = sp.getString(timingKey, "");
            StringBuilder sb = new StringBuilder();
            // A separator is added only when older text exists, so new text joins onto it without
            // a leading separator.
            if (!TextUtils.isEmpty(oldRecords)) {
                sb.append(oldRecords);
                sb.append(decode(21, 22, 4959));
            }
            synchronized (records) {
                for (TimingRecord r : records) {
                    // Each record is formatted from its name and duration and followed by a
                    // one-character separator.
                    sb.append(String.format(decode(22, 31, 1637), r.name, r.duration));
                    sb.append(decode(31, 32, 2585));
                }
                records.clear();
            }
            // Drops the separator after the last record; at least one was appended because records
            // was not empty.
            sb.deleteCharAt(sb.length() - 1);
            // The removal and the new string go in the same editor and are applied together by
            // commit().
            edit.remove(decode(32, 42, 8184));
            edit.putString(decode(42, 52, 1442), sb.toString());
        }
        edit.commit();
    }

    // 读取耗时任务记录并构造RecordEntry对象集后返回
    public static List<RecordEntry> loadRecords(SharedPreferences sp) {
        // An absent or empty stored value returns null rather than an empty list.
        String rs = sp.getString(decode(0, 10, 576), "");
        if ("".equals(rs)) {
            return null;
        }
        ArrayList<RecordEntry> timingRecords = new ArrayList<RecordEntry>();
        try {
            // String.split treats its argument as a regular expression.
            String[] tds = rs.split(decode(10, 11, 2271));
            for (int i = 0; i < tds.length; i++) {
                String s = tds[i];
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // If one entry's constructor throws, the loop stops, but entries parsed before it
                // are still returned.
                timingRecords.add(new ParsedRecordEntry(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null also when every piece was empty or the first one failed to parse.
        if (timingRecords.size() > 0) {
            return timingRecords;
        }
        return null;
    }

    private static String decode(int start, int end, int hash)
    {
        // Same XOR scheme as the other trackers: each character of the slice [start, end) XOR
        // hash.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++)
        {
            result[i] = (char) (encodedChars[start + i] ^ hash);
        }
        return new String(result);
    }
}

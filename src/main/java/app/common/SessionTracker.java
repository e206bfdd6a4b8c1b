/*
 * Keeps app session statistics (session count, event count, last session length and last send
 * time) in SharedPreferences obtained through PrefUtils. The constructor loads the stored values
 * into fields, callers bracket a session with markSessionStart and markSessionEnd, bump counters
 * with recordSession and recordEvent, and persist them with save. recordSession copies
 * sessionStart into lastSendTime, so it needs markSessionStart to have run first. Every preference
 * name is built at runtime by decode, which XORs a slice of encodedChars with a per-call number.
 * The static loadState reads counts into a SessionSummary without creating a tracker.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionTracker {

    /**
     * Character codes for every string the class builds; each decode call reads one half-open
     * slice [start, end), so any new slice must stay inside the array.
     */
    private static short[] encodedChars = {
            542, 537, 529, 532, 541, 540, 551, 522, 541, 521, 525, 541, 523, 524, 523, 600, 4071,
            4074, 4088, 4095, 4052, 4089, 4078, 4090, 4094, 4078, 4088, 4095, 4052, 4088, 4091,
            4078, 4069, 4095, 4052, 4070, 4088, 8574, 8568, 8558, 8558, 8552, 8574, 8574, 8555,
            8568, 8545, 8530, 8575, 8552, 8572, 8568, 8552, 8574, 8569, 4872, 4878, 4888, 4888,
            4894, 4872, 4872, 4893, 4878, 4887, 4900, 4873, 4894, 4874, 4878, 4894, 4872, 4879,
            5588, 5587, 5595, 5598, 5591, 5590, 5613, 5568, 5591, 5571, 5575, 5591, 5569, 5574,
            5569, 5522, 3033, 3028, 3014, 3009, 3050, 3015, 3024, 3012, 3008, 3024, 3014, 3009,
            3050, 3014, 3013, 3024, 3035, 3009, 3050, 3032, 3014, 2448, 2461, 2447, 2440, 2467,
            2446, 2457, 2445, 2441, 2457, 2447, 2440, 2467, 2440, 2453, 2449, 2457, 245, 243,
            229, 229, 227, 245, 245, 224, 243, 234, 217, 244, 227, 247, 243, 227, 245, 242,
            9831, 9824, 9832, 9837, 9828, 9829, 9822, 9843, 9828, 9840, 9844, 9828, 9842, 9845,
            9842, 9761, 6777, 6772, 6758, 6753, 6730, 6759, 6768, 6756, 6752, 6768, 6758, 6753,
            6730, 6758, 6757, 6768, 6779, 6753, 6730, 6776, 6758, 8173, 8160, 8178, 8181, 8158,
            8179, 8164, 8176, 8180, 8164, 8178, 8181, 8158, 8181, 8168, 8172, 8164, 785, 798,
            773, 772, 771, 808, 790, 788, 771, 798, 769, 790, 771, 786, 808, 771, 798, 794,
            786, 9352, 9351, 9372, 9373, 9370, 9393, 9359, 9357, 9370, 9351, 9368, 9359, 9370,
            9355, 9393, 9370, 9351, 9347, 9355, 7408, 7414, 7392, 7392, 7398, 7408, 7408, 7397,
            7414, 7407, 7388, 7409, 7398, 7410, 7414, 7398, 7408, 7415, 7818, 7821, 7813, 7808,
            7817, 7816, 7859, 7838, 7817, 7837, 7833, 7817, 7839, 7832, 7839, 7884, 9337, 9332,
            9318, 9313, 9290, 9319, 9328, 9316, 9312, 9328, 9318, 9313, 9290, 9318, 9317, 9328,
            9339, 9313, 9290, 9336, 9318, 9666, 9679, 9693, 9690, 9713, 9692, 9675, 9695, 9691,
            9675, 9693, 9690, 9713, 9690, 9671, 9667, 9675, 2654, 2641, 2634, 2635, 2636, 2663,
            2649, 2651, 2636, 2641, 2638, 2649, 2636, 2653, 2663, 2636, 2641, 2645, 2653};

    /**
     * Static fields initialize in declaration order, so encodedChars is already filled when these
     * decode calls run.
     */
    private static String sessionKeyH = decode(237, 255, 7299);
    private static String sessionKeyI = decode(255, 271, 7916);
    private static String sessionKeyJ = decode(271, 292, 9237);
    private static String sessionKeyK = decode(292, 309, 9646);
    private static String sessionKeyL =decode(309, 328, 2616);

    /**
     * Changed only in memory by the methods below until save() commits them.
     */
    public int sessionCount;
    public int eventCount;
    public long lastSendTime;
    /**
     * Raw milliseconds from the last markSessionEnd; it may exceed maxDuration and is clamped only
     * when read.
     */
    private int sessionDuration;
    /**
     * Zero means either not yet looked up or no stored value; isFirstRun caches a nonzero value
     * here.
     */
    private long firstRunTime;

    // 单位毫秒，1小时
    private final int maxDuration = 60 * 60 * 1000;

    // session 计时开始时间
    private long sessionStart = 0;

    private Context appContext;

    public SessionTracker(Context context) {
        firstRunTime = 0;
        // Also sets appContext, which save, saveTimestamp and isFirstRun need, so the constructor
        // must run it before any of them.
        loadPreferences(context);
    }

    // 读取已保存的session数据
    private void loadPreferences(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences sp = PrefUtils.getPreferences(context);
        // A missing key yields the default 0, so a fresh install starts with all counters at zero.
        sessionCount = sp.getInt(decode(55, 73, 4987), 0);
        eventCount = sp.getInt(decode(73, 89, 5554), 0);
        sessionDuration = sp.getInt(decode(89, 110, 2997), 0);
        lastSendTime = sp.getLong(decode(110, 127, 2556), 0);
    }

    // 获取当前session时长，最大为1h
    public int getSessionDuration() {
        // For example, a stored 5,400,000 ms (1.5 h) returns 3,600,000.
        return sessionDuration > maxDuration ? maxDuration : sessionDuration;
    }

    // lastSendTime 为0时返回true
    public boolean isNeverSent() {
        return (lastSendTime == 0);
    }

    // 记录新的session，更新 lastSendTime 为本次session启动时刻
    public void recordSession() {
        sessionCount += 1;
        // If markSessionStart was never called, sessionStart is still 0 and isNeverSent becomes
        // true.
        lastSendTime = sessionStart;
    }

    // 记录事件
    public void recordEvent() {
        eventCount += 1;
    }

    // session开始，获取系统当前时间
    public void markSessionStart() {
        sessionStart = System.currentTimeMillis();
    }

    // session结束，获取当前时长
    public void markSessionEnd() {
        // Elapsed milliseconds since markSessionStart, stored unclamped.
        sessionDuration = (int) (System.currentTimeMillis() - sessionStart);
    }

    // 保存session次数、事件数、时长以及 lastSendTime
    public void save() {
        SharedPreferences sp = PrefUtils.getPreferences(appContext);
        // commit() writes synchronously on the calling thread, and all four values go in one edit.
        sp.edit().putInt(decode(127, 145, 134), sessionCount)
                .putInt(decode(145, 161, 9729), eventCount)
                .putInt(decode(161, 182, 6677), sessionDuration)
                .putLong(decode(182, 199, 8065), lastSendTime).commit();
    }

    // 保存当前时间
    public void saveTimestamp() {
        SharedPreferences sp = PrefUtils.getPreferences(appContext);
        // Stores the current wall-clock time under its own decoded preference name.
        sp.edit().putLong(decode(199, 218, 887), System.currentTimeMillis()).commit();
    }

    // 读取是否是首次运行
    public boolean isFirstRun() {
        // Reads storage only while the cached value is 0; once a nonzero time is found it is
        // reused without another read.
        if (firstRunTime == 0) {
            SharedPreferences sp = PrefUtils.getPreferences(appContext);
            firstRunTime = sp.getLong(decode(218, 237, 9454), 0);
        }

        return (firstRunTime == 0);
    }

    // 获取首次运行时间
    public long getFirstRunTime() {
        // While no time is stored this returns the current time, so repeated calls give different
        // values.
        return isFirstRun() ? System.currentTimeMillis() : firstRunTime;
    }

    // 读取已保存的数据并构建SessionSummary对象
    public static SessionSummary loadState(Context context) {
        // Static and stateless: uses only the given context, not any instance fields.
        SharedPreferences sp = PrefUtils.getPreferences(context);
        // 构造 SessionSummary 对象，无session数据则都为0
        SessionSummary state = new SessionSummary();
        state.setEventCount(sp.getInt(decode(0, 16, 632), 0));
        state.setDuration(sp.getInt(decode(16, 37, 3979), 0));
        state.setSessionCount(sp.getInt(decode(37, 55, 8461), 0));
        return state;
    }
    
    /**
     * Builds a string of end - start characters, each encodedChars[start + i] XOR hash cut to a
     * char; decode(0, 16, 632) yields 16 characters, and a slice outside the array throws.
     */
    private static String decode(int start, int end, int hash)
    {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++)
        {
            result[i] = (char) (encodedChars[start + i] ^ hash);
        }
        return new String(result);
    }
}

/*
 * Reports how many bytes the app received and sent since the previous call. measureTraffic gets
 * cumulative receive and transmit totals for the app's uid from readTrafficBytes, saves them as
 * the new baseline in SharedPreferences, and returns the difference from the old baseline as a
 * TrafficSample. It returns null on the first call, when a reading or difference is not positive,
 * or when anything throws.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import java.lang.reflect.Method;

public class TrafficReader {

    private static short[] encodedChars = {
            3712, 3722, 3728, 3734, 1364, 1361, 1365, 1363, 7528, 7498, 7495, 7494, 7497, 7500, 7494, 7502, 7524, 7490, 7488, 7499, 7505,
            3993, 3982, 3969, 4042, 3974, 3983, 3993, 3993, 4042, 3998, 3970, 3979, 3972, 4042, 4056, 4036, 4056, 4042, 3970, 3979, 3993,
            4042, 3981, 3983, 3998, 4042, 3972, 3973, 4042, 3998, 3992, 3979, 3980, 3980, 3971, 3977, 7151, 7136, 7146, 7164, 7137, 7143,
            7146, 7072, 7136, 7147, 7162, 7072, 7130, 7164, 7151, 7144, 7144, 7143, 7149, 7133, 7162, 7151, 7162, 7165, 8226, 8224, 8241,
            8208, 8236, 8225, 8215, 8253, 8199, 8252, 8241, 8224, 8246, 4632, 4634, 4619, 4650, 4630, 4635, 4651, 4615, 4669, 4614, 4619,
            4634, 4620, 910, 907, 911, 905, 2792, 2786, 2808, 2814};

    private static String trafficKeyA = decode(107, 111, 1019);
    private static String trafficKeyB = decode(111, 115, 2700);

    // 读取网络流量数据
    public static TrafficSample measureTraffic(Context context) {
        // Preference names for the stored baseline totals.
        String rx_last = decode(0, 4, 3812);
        String tx_last = decode(4, 8, 1313);
        try {
            TrafficSample record = new TrafficSample();
            // Index 0 is the receive total and index 1 the transmit total, the order
            // readTrafficBytes returns.
            long[] trafficData = readTrafficBytes(context);
            // 错误处理
            if (trafficData[0] <= 0 || trafficData[1] <= 0) { return null; }

            SharedPreferences sp = PrefUtils.getPreferences(context);
            // 读取上次的数据
            long lastTx = sp.getLong(tx_last, -1);
            // -1 marks that no baseline exists yet; the new totals are saved before that check, so
            // the first call stores a baseline and returns null.
            long lastRx = sp.getLong(rx_last, -1);
            // 更新当次数据
            sp.edit().putLong(tx_last, trafficData[1]).putLong(rx_last, trafficData[0]).commit();

            // 错误处理
            if (lastTx <= 0 || lastRx <= 0){ return null; }

            // 计算两次流量间隔
            trafficData[0] -= lastRx;
            // For example, a stored receive total of 1,000 and a current one of 1,500 give 500.
            trafficData[1] -= lastTx;

            // 错误处理
            if (trafficData[0] <= 0 || trafficData[1] <= 0) { return null; }

            // 构造记录对象后返回
            record.setRxBytes((int) trafficData[0]);
            record.setTxBytes((int) trafficData[1]);
            return record;
        } catch (Exception e) {
            // Any exception, including ones from reflection, is logged and turns into null.
            Logger.warn(decode(8, 21, 7461), decode(21, 57, 4074));
            return null;
        }
    }

    // 通过反射按应用uid获取RX,TX值
    private static long[] readTrafficBytes(Context context) throws Exception {
        // The class is loaded by name at runtime, and both methods must be public and take one
        // int.
        Class<?> cls = Class.forName(decode(57, 81, 7054));
        Method mRx = cls.getMethod(decode(81, 94, 8261), int.class);
        Method mTx = cls.getMethod(decode(94, 107, 4735), int.class);
        int uid = context.getApplicationInfo().uid;
        if (uid == Process.INVALID_UID) return null;

        Object[] args = new Object[]{uid};
        // A null receiver means both methods are static; their boxed results are cast to Long.
        return new long[]{(Long) mRx.invoke(null, args), (Long) mTx.invoke(null, args)};
    }
    
    private static String decode(int start, int end, int hash)
    {
        // Builds end - start characters, each encodedChars[start + i] XOR hash.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++)
        {
            result[i] = (char) (encodedChars[start + i] ^ hash);
        }
        return new String(result);
    }

}

/*
 * Static helpers for cards. They pick bank and animal icons from assets by display name, build
 * disk cache keys that change daily or per card id, format download counts, and gather matching
 * cards into a titled group within a card list. The two name maps are filled once by static
 * initializers and read by the icon lookups. The daily key cache is shared static state, reset
 * whenever the midnight value changes.
 */
package com.miui.calendar.card.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.calendar.common.Utils;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.MonthUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CardUtils {
    public static final String CREDIT_NUMBER_MASK = "**** **** **** ";
    /**
     * Maps bank display names to asset file stems under bank/. Two different names can map to the
     * same stem.
     */
    public static Map<String, String> bankNames = new HashMap<>();

    static {
        bankNames.put("安徽省农村信用社", "ahsncxys");
        bankNames.put("北京银行", "bjyh");
        bankNames.put("常熟农村商业银行", "csncsyyh");
        bankNames.put("储蓄银行", "cxyh");
        bankNames.put("东莞农村商业银行", "dgncsyyh");
        bankNames.put("鄂尔多斯银行", "eedsyh");
        bankNames.put("富滇银行", "fdyh");
        bankNames.put("福建海峡银行", "fjhxyh");
        bankNames.put("光大银行", "gdyh");
        bankNames.put("广发银行", "gfyh");
        bankNames.put("桂林银行", "glyh");
        bankNames.put("工商银行", "gsyh");
        bankNames.put("贵阳银行", "gyyh");
        bankNames.put("广州农商银行", "gznsyh");
        bankNames.put("湖北银行", "hbyh");
        bankNames.put("花旗银行", "hqyh");
        bankNames.put("华夏银行", "hxyh");
        bankNames.put("杭州银行", "hzyh");
        bankNames.put("金华银行", "jhyh");
        bankNames.put("建设银行", "jsyh");
        bankNames.put("交通银行", "jtyh");
        bankNames.put("嘉兴银行", "jxyh");
        bankNames.put("江阴农村商业银行", "jyncsyyh");
        bankNames.put("龙江银行", "ljyh");
        bankNames.put("兰州银行", "lzyh");
        bankNames.put("民生银行", "msyh");
        bankNames.put("南昌银行", "ncyh");
        bankNames.put("农业银行", "nyyh");
        bankNames.put("中国农业银行", "nyyh");
        bankNames.put("平安银行", "payh");
        bankNames.put("平顶山银行", "pdsyh");
        bankNames.put("浦发银行", "pfyh");
        bankNames.put("青岛银行", "qdyh");
        bankNames.put("青海省农村信用社", "qhsncxys");
        bankNames.put("齐鲁银行", "qlyh");
        bankNames.put("上海农商银行", "shnsyh");
        bankNames.put("上海银行", "shyh");
        bankNames.put("乌鲁木齐市商业银行", "wlmqssyyh");
        bankNames.put("温州银行", "wzyh");
        bankNames.put("邢台银行", "xtyh");
        bankNames.put("兴业银行", "xyyh");
        bankNames.put("邮政银行", "yzyh");
        bankNames.put("渣打银行", "zdyh");
        bankNames.put("中国银行", "zgyh");
        bankNames.put("浙江稠州商业银行", "zjczsyyh");
        bankNames.put("招商银行", "zsyh");
        bankNames.put("中信银行", "zxyh");
    }

    /**
     * Maps animal names to asset file stems under animals/.
     */
    public static Map<String, String> animalNames = new HashMap<>();

    static {
        animalNames.put("牛", "cattle");
        animalNames.put("鸡", "chicken");
        animalNames.put("狗", "dog");
        animalNames.put("龙", "dragon");
        animalNames.put("马", "horse");
        animalNames.put("猴", "monkey");
        animalNames.put("鼠", "mouse");
        animalNames.put("猪", "pig");
        animalNames.put("兔", "rabbit");
        animalNames.put("羊", "sheep");
        animalNames.put("蛇", "snake");
        animalNames.put("虎", "tiger");
    }

    public static Bitmap getBankIcon(Context context, String bankName) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(bankName)
                && bankNames.containsKey(bankName)) {
            bitmap = Utils.getImageFromAssetsFile(context, "bank/" + bankNames.get(bankName) + ".png");
        }

        // A null, empty or unmapped name, or a null result from loading the mapped file, falls
        // back to bank/default.png.
        return bitmap != null ? bitmap : Utils.getImageFromAssetsFile(context, "bank/default.png");
    }

    public static Bitmap getAnimalIcon(Context context, String animalName) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(animalName)
                && animalNames.containsKey(animalName)) {
            bitmap = Utils.getImageFromAssetsFile(context, "animals/" + animalNames.get(animalName) + ".png");
        }

        // A null, empty or unmapped name, or a null load result, falls back to animals/monkey.png.
        return bitmap != null ? bitmap : Utils.getImageFromAssetsFile(context, "animals/monkey.png");
    }

    /**
     * Maps each key to its dated key. It is shared by all callers and valid only for the day
     * stored in tCacheMidnightMillis.
     */
    private static Map<String, String> tTimeMillisKeyCache = new HashMap<>();
    private static long tCacheMidnightMillis;

    /**
     * Appends today's midnight millis from MonthUtils, so the key "news" with midnight value M
     * becomes "news_M". The key therefore changes once a day, and older disk entries stop
     * matching.
     */
    public static String getDiskCacheKeyWithTimeMillis(String key) {
        long todayMidnightMillis = MonthUtils.getTodayMidNightGMT8Millis();
        // On a new day, every entry is cleared before lookup, so no key from an earlier day is
        // returned.
        if (todayMidnightMillis != tCacheMidnightMillis) {
            tTimeMillisKeyCache.clear();
            tCacheMidnightMillis = todayMidnightMillis;
        }
        if (!tTimeMillisKeyCache.containsKey(key)) {
            tTimeMillisKeyCache.put(key, String.format(Locale.ENGLISH, "%s_%d", key, todayMidnightMillis));
            // Inserting into an empty map schedules a clear on the main looper at the next
            // midnight. The delay is midnight plus 86,400,000 ms minus the current time, so two
            // hours before the next midnight it is 7,200,000 ms.
            if (tTimeMillisKeyCache.size() == 1) {
                // Clear the cache at the next midnight so keys roll over daily
                Handler handler = new Handler(Looper.getMainLooper());
                long tomorrowDelay = todayMidnightMillis + 86400000L - System.currentTimeMillis();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tTimeMillisKeyCache.clear();
                    }
                }, tomorrowDelay);
            }
        }
        return tTimeMillisKeyCache.get(key);
    }

    /**
     * For example, prefix "card" and id "42" give "card_42".
     */
    public static String getDiskCacheKeyWithCardId(String prefix, String id) {
        return String.format(Locale.ENGLISH, "%s_%s", prefix, id);
    }

    public static String formatAdDownloadCount(Context context, long count) {
        String res;
        // Counts of 10,000 or more are shown in units of ten thousand, with the remainder dropped:
        // 25,999 passes 2 to the larger-unit string. Smaller counts are passed as is.
        if (count >= 10000) {
            int w = (int) (count /10000);
            res = context.getResources().getString(R.string.ad_card_download_count_million, w);
            return res;
        }
        return context.getResources().getString(R.string.ad_card_download_count, count);
    }

    /**
     * Collects every card that is an instance of any of the given classes, keeping list order. It
     * then moves each match to sit right after the previous match. The first match gets
     * groupTitle, and each later one gets prev/next links to its neighbour.
     */
    public static void groupCards(List<SingleCard> singleCards, Class[] classes, String groupTitle) {
        List<SingleCard> group = new ArrayList<>();
        for (SingleCard singleCard : singleCards) {
            for (Class clazz: classes) {
                if (clazz.isInstance(singleCard)) {
                    group.add(singleCard);
                }
            }
        }

        // Trace: for [A, x, B, y, C] with A, B and C matching, B is removed and reinserted after
        // A, giving [A, B, x, y, C]. C is then moved after B, giving [A, B, C, x, y].
        for (int i = 0; i < group.size(); i++) {
            SingleCard singleCard = group.get(i);
            if (i == 0) {
                singleCard.groupTitle = groupTitle;
                singleCard.groupPrevCard = null;
                singleCard.groupNextCard = null;
            } else {
                SingleCard prevCard = group.get(i - 1);
                singleCards.remove(singleCard);
                singleCards.add(singleCards.indexOf(prevCard) + 1, singleCard);
                singleCard.groupTitle = null;
                singleCard.groupPrevCard = prevCard;
                prevCard.groupNextCard = singleCard;
            }
        }
    }
}

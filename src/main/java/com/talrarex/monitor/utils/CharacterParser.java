package com.talrarex.monitor.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese names in pinyin, for sorting people by name and grouping them by letter.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of each Chinese character, run together without tones ("王强" gives "wangqiang");
     * other characters stay as they are.
     */
    public String getSelling(String chs) {
        StringBuilder spelling = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                spelling.append(pinyin[0]);
            } else {
                spelling.append(c);
            }
        }
        return spelling.toString();
    }

    /** The index letter of a spelling: its first letter in upper case, "#" when it has none. */
    public String judgeFirstLetter(String spell) {
        String first = spell == null || spell.isEmpty() ? "" : spell.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}

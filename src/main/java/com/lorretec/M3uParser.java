/*
 * Pulls fields from playlist lines with regular expressions, returning the first capture group of
 * a whole-line match.
 */
package com.lorretec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3uParser {
    public static final Pattern groupTitlePattern = Pattern.compile(".*group-title=\"(.?|.+?)\".*");//分组正则
    public static final Pattern namePattern;//直播名称正则

    static {
        Pattern.compile(".*tvg-logo=\"(.?|.+?)\".*");//台标正则
        // Greedy .* puts the capture after the last comma, so a line ending ",News,Channel One"
        // yields "Channel One".
        namePattern = Pattern.compile(".*,(.+?)$");
    }

    public static String matchGroup1(String source, Pattern pattern) {
        // Returns an empty string when the trimmed line does not match as a whole.
        source = source.trim();
        Matcher matcher = pattern.matcher(source);
        if (!matcher.matches()) {//匹配正则表达式模式中的整个目标序列
            return "";
        }
        return matcher.group(1);//第一个捕获组匹配到的子序列
    }
}

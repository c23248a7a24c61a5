/*
 * Orders UninstallAppInfo items by score, with the highest score first.
 */
package com.solratra.toolbox.uninstall;

import java.util.Comparator;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

final class ScoreComparator implements Comparator {
    final UninstallActivity activity;
	
    ScoreComparator(UninstallActivity activity) {
    	this.activity = activity;
    }
    
    // 按数值从大到小排列
    @Override
    public final int compare(Object first, Object second) {
        int value = 0;
        long score1 = ((UninstallAppInfo) first).getScore();
        long score2 = ((UninstallAppInfo) second).getScore();
        // The scores are compared directly rather than subtracted, because casting a long
        // difference to int can overflow. For example, scores 7 and 3 give -1, so 7 sorts first.
        if(score1 == score2) {
            value = 0;
        } else if(score1 > score2) {
            value = -1;
        } else {
            value = 1;
        }
        return value;
    }
}

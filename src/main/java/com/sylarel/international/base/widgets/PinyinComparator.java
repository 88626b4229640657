package com.sylarel.international.base.widgets;

import com.sylarel.international.account.model.response.SortModel;

import java.util.Comparator;

/**
 * Orders countries by their index letter (A-Z, "#" and anything else last), then by name.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String a1 = letter(o1);
        String a2 = letter(o2);
        if (!a1.equals(a2)) {
            if (a1.equals("#")) {
                return 1;
            }
            if (a2.equals("#")) {
                return -1;
            }
            return a1.compareTo(a2);
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return n1.compareToIgnoreCase(n2);
    }

    private static String letter(SortModel m) {
        String alpha = m.getAlpha();
        if (alpha == null || alpha.isEmpty()) {
            alpha = m.getName() == null || m.getName().isEmpty() ? "#" : m.getName();
        }
        String first = alpha.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}

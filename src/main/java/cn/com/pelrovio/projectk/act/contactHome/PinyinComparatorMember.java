package cn.com.pelrovio.projectk.act.contactHome;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.util.Comparator;

/**
 * Orders members by sort letter: "@" first, "#" last, A-Z between; a member without a letter
 * counts as "#". Members under one letter are ordered by full spelling.
 */
public class PinyinComparatorMember implements Comparator<Member_id_info> {

    @Override
    public int compare(Member_id_info o1, Member_id_info o2) {
        String l1 = letter(o1);
        String l2 = letter(o2);
        if (l1.equals(l2)) {
            return spell(o1).compareTo(spell(o2));
        } else if (l1.equals("@") || l2.equals("#")) {
            return -1;
        } else if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }

    private static String letter(Member_id_info member) {
        String letter = member.getSortLetters();
        return letter == null || letter.length() == 0 ? "#" : letter.toUpperCase();
    }

    private static String spell(Member_id_info member) {
        String spell = member.getFullSpell();
        return spell == null ? "" : spell.toUpperCase();
    }
}

/*
 * Pairs a response code with one clue detail record.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

public class ClueDetailsJson {
public  String code;
public ClueDetailsEntity data;
}

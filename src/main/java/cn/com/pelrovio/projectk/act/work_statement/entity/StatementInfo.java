package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 日志 info
 * 
 */
public class StatementInfo {
}
